/*
 * Tests the settings screen under Robolectric: the content filter switches, exporting to a ZIP
 * document and importing one back. setUp saves a Watch list with one item and a three-byte cover
 * image, so an export has one list file and one image to pack. Document pickers are never really
 * shown. picker reads the intent the activity started, answer passes a URI straight to
 * onActivityResult, and the shadow ContentResolver serves the streams registered for those URIs.
 * Dialogs add up over a test, so awaitDialog takes the running total of dialogs expected so far.
 */
package com.gn.anilist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.gn.anilist.activity.AniSearch;
import com.gn.anilist.activity.AniSettings;
import com.gn.anilist.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.model.ListItem;
import app.util2.ListEntry;
import preferences.AppPrefs;
import storage.ListRepository;
import util.BackupStorage;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private AniSettings settings;

    @Before
    public void setUp() throws Exception {
        TestSupport.api();
        app.ads.AdManager.instance = null;
        ListEntry list = new ListEntry();
        list.name = "Watch";
        list.type = "anime";
        list.fileName = "watch.json";
        ListItem item = new ListItem();
        item.id = 1002;
        item.name = "Pocket Comet Express";
        item.image = "cover.png";
        list.items.add(item);
        ListRepository.save(list);
        // Writes the cover file that the item names, which the export later packs as
        // image/cover.png.
        Files.write(new File(BackupStorage.imagesDir(), "cover.png").toPath(), new byte[]{1, 2, 3});
    }

    private AniSettings start() {
        settings = Robolectric.buildActivity(AniSettings.class).setup().get();
        return settings;
    }

    private void tap(int text) {
        ArrayList<View> found = new ArrayList<>();
        settings.getWindow().getDecorView().findViewsWithText(found, settings.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view showing that string, so the first match wins if several views show
        // it.
        found.get(0).performClick();
    }

    private ShadowActivity.IntentForResult picker(String action, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    private void answer(ShadowActivity.IntentForResult started, Uri uri) {
        // Calls the result handler directly with RESULT_OK and the URI as data, as if the user had
        // picked it.
        settings.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private String awaitDialog(int count) {
        // The shown-dialog list grows over the whole test, so count is the total number of dialogs
        // expected by this point, not a count for one step.
        TestSupport.waitFor(() -> ShadowAlertDialog.getShownDialogs().size() >= count);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().trim();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        TestSupport.waitFor(() -> true);
    }

    /**
     * Lists entry names in archive order, which the export test checks exactly.
     */
    private static List<String> entries(byte[] zip) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                names.add(e.getName());
            }
        }
        return names;
    }

    /**
     * Arguments alternate entry name and UTF-8 text, so zip("a", "x") holds one entry named a that
     * contains x. The count of arguments has to be even.
     */
    private static byte[] zip(String... nameAndText) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < nameAndText.length; i += 2) {
                out.putNextEntry(new ZipEntry(nameAndText[i]));
                out.write(nameAndText[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    private String importZip(byte[] zip, int dialogs) {
        // The dialog count makes each URI distinct, so a stream registered by an earlier import in
        // the same test is not reused.
        Uri uri = Uri.parse("content://docs/import" + dialogs + ".zip");
        shadowOf(settings.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(zip));
        tap(R.string.import_data);
        // Import uses ACTION_OPEN_DOCUMENT with request code 0x7A02.
        answer(picker(Intent.ACTION_OPEN_DOCUMENT, 0x7A02), uri);
        return awaitDialog(dialogs);
    }

    private int search(String query) {
        AniSearch search = Robolectric.buildActivity(AniSearch.class, new Intent().putExtra("request_from_list", "Watch")).setup().get();
        ListView results = (ListView) search.binding.resultsList;
        ((EditText) search.binding.searchInput).setText(query);
        // Runs the search directly, and the helper returns only the number of results.
        search.performSearch();
        TestSupport.waitFor(() -> results.getAdapter() != null);
        return results.getAdapter().getCount();
    }

    // Adult-content and genre-filter switches, the block-genres dialog, and search honouring them.
    @Test
    public void switchesAndBlockedGenresAreStoredAndUsedBySearch() {
        start();
        ((Switch) settings.binding.adultSwitch).performClick();
        ((Switch) settings.binding.genresSwitch).performClick();
        assertFalse(AppPrefs.prefs.getBoolean("safe_for_work", true));
        assertTrue(AppPrefs.prefs.getBoolean("genres_filter", false));
        assertEquals(View.VISIBLE, ((Button) settings.binding.genresButton).getVisibility());
        int comedy = Arrays.asList(AniSettings.GENRES).indexOf("Comedy");
        ((Button) settings.binding.genresButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking Comedy at its index in AniSettings.GENRES checks it, and the positive button
        // saves the checked names as a JSON array string.
        shadowOf(dialog).clickOnItem(comedy);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[\"Comedy\"]", AppPrefs.prefs.getString("blocked_genres", null));
        ((Button) settings.binding.genresButton).performClick();
        TestSupport.waitFor(() -> true);
        // Reopening the dialog shows the stored choice as checked.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getListView().isItemChecked(comedy));
        // A new search screen reads these preferences: the adult title now appears, and the Comedy
        // block leaves no result for pocket.
        assertEquals(1, search("velvet"));
        assertEquals(0, search("pocket"));
        ((Switch) settings.binding.genresSwitch).performClick();
        assertFalse(AppPrefs.prefs.getBoolean("genres_filter", true));
        // Switching the filter off hides the button with GONE, not INVISIBLE.
        assertEquals(View.GONE, ((Button) settings.binding.genresButton).getVisibility());
    }

    // On first use Export leads to a created document that is exported; a chosen one that cannot be opened says so.
    @Test
    public void exportGoesToTheChosenDocument() throws Exception {
        start();
        assertEquals(View.VISIBLE, ((Button) settings.binding.backupButton).getVisibility());
        ((Button) settings.binding.backupButton).performClick();
        // With no backup location stored, the first export shows mount_error and leaves the
        // progress bar hidden.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.mount_error), shadowOf(error).getMessage().toString());
        assertEquals(View.GONE, ((View) settings.binding.progressBar).getVisibility());
        // The positive button on that error leads to creating a new document with request code
        // 0x7A00.
        press(error, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult create = picker(Intent.ACTION_CREATE_DOCUMENT, 0x7A00);
        // The suggested file name comes in EXTRA_TITLE.
        assertEquals("anilist_backup.zip", create.intent.getStringExtra(Intent.EXTRA_TITLE));
        Uri created = Uri.parse("content://docs/anilist_backup.zip");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        shadowOf(settings.getContentResolver()).registerOutputStream(created, zip);
        answer(create, created);
        // The export_done dialog is the second one shown, after the error.
        assertEquals(settings.getString(R.string.export_done), awaitDialog(2));
        // The archive holds the index first, then each list file under list/, then the cover
        // images under image/.
        assertEquals(List.of("saved_lists_database.json", "list/watch.json", "image/cover.png"), entries(zip.toByteArray()));
        // The created document's URI is kept as the backup location for later exports.
        assertEquals(created.toString(), AppPrefs.prefs.getString("external_backup_storage_uri", null));
        tap(R.string.change_backup_location);
        // No stream is registered for gone.zip, so the location is accepted with a toast, but
        // opening it at export fails with mount_error.
        answer(picker(Intent.ACTION_OPEN_DOCUMENT, 0x7A01), Uri.parse("content://docs/gone.zip"));
        assertEquals(settings.getString(R.string.backup_file_selected), ShadowToast.getTextOfLatestToast());
        ((Button) settings.binding.backupButton).performClick();
        assertEquals(settings.getString(R.string.mount_error), awaitDialog(3));
    }

    // The other error button, Drive locations, cancelled pickers and a failing write.
    @Test
    public void exportLocationRulesAndFailure() {
        start();
        settings.showErrorDialog(R.string.mount_error);
        // The error dialog's negative button opens an existing document instead, with request code
        // 0x7A01.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult open = picker(Intent.ACTION_OPEN_DOCUMENT, 0x7A01);
        // A cancelled picker, with null data, stores no location.
        settings.onActivityResult(open.requestCode, Activity.RESULT_CANCELED, null);
        assertNull(AppPrefs.prefs.getString("external_backup_storage_uri", null));
        settings.folderPicker.launch("anilist_backup.zip");
        // This provider authority is refused with unsupported_location_message, and again nothing
        // is stored.
        answer(picker(Intent.ACTION_CREATE_DOCUMENT, 0x7A00), Uri.parse("content://com.google.android.apps.docs.storage/document/1"));
        assertEquals(settings.getString(R.string.unsupported_location_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(AppPrefs.prefs.getString("external_backup_storage_uri", null));
        Uri broken = Uri.parse("content://docs/full.zip");
        // Every write to this stream throws, so the export fails after the document has been
        // chosen.
        shadowOf(settings.getContentResolver()).registerOutputStream(broken, new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        });
        settings.folderPicker.launch("anilist_backup.zip");
        answer(picker(Intent.ACTION_CREATE_DOCUMENT, 0x7A00), broken);
        assertEquals(settings.getString(R.string.export_failed), awaitDialog(3));
        // A file: URI stored as the location also ends in mount_error, and the progress bar is
        // hidden again.
        AppPrefs.editor.putString("external_backup_storage_uri", "file:///sdcard/backup.zip").apply();
        ((Button) settings.binding.backupButton).performClick();
        assertEquals(settings.getString(R.string.mount_error), awaitDialog(4));
        assertEquals(View.GONE, ((View) settings.binding.progressBar).getVisibility());
    }

    // Import a ZIP: new lists and images, missing entries merged, paths outside kept out, summary.
    @Test
    public void importMergesListsAndImages() throws Exception {
        start();
        // The index names two lists: Watch already exists with item 1002, and Read is new.
        String index = "[{\"list_name\":\"Watch\",\"list_type\":0,\"list_file_name\":\"watch.json\"},"
                + "{\"list_name\":\"Read\",\"list_type\":1,\"list_file_name\":\"read.json\"}]";
        String watch = "{\"list_name\":\"Watch\",\"list_type\":\"anime\",\"list_items\":["
                + "{\"item_id\":1002,\"item_name\":\"Pocket Comet Express\"},{\"item_id\":1003,\"item_name\":\"The Quiet Forge\"}]}";
        String read = "{\"list_name\":\"Read\",\"list_type\":\"manga\",\"list_items\":[{\"item_id\":2001,\"item_name\":\"Iron Orchard\"}]}";
        // The entries with .. in the path and the one outside list/ and image/ are there to check
        // that they are not written.
        String summary = importZip(zip("saved_lists_database.json", index, "list/watch.json", watch, "list/read.json", read,
                "image/new.png", "png", "image/../escaped.txt", "x", "list/../../escaped.txt", "x", "other/file.txt", "x"), 1);
        assertEquals(settings.getString(R.string.import_finished), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Watch gains only item 1003, The Quiet Forge, because 1002 is already there, and the
        // summary reports that merge as Watch <- The Quiet Forge.
        assertTrue(summary, summary.contains("Watch <- The Quiet Forge"));
        // Only Read counts as an imported list because Watch was merged into, and new.png is the
        // one imported image.
        assertTrue(summary, summary.contains("1 " + settings.getString(R.string.lists_imported)));
        assertTrue(summary, summary.contains("1 " + settings.getString(R.string.images_imported)));
        assertEquals(2, ListRepository.loadList("Watch").items.size());
        assertEquals("Iron Orchard", ListRepository.loadList("Read").items.get(0).name);
        assertTrue(new File(BackupStorage.imagesDir(), "new.png").isFile());
        File files = settings.getExternalFilesDir(null);
        // Neither traversal entry landed in the files directory or in its parent.
        assertFalse(new File(files, "escaped.txt").exists() || new File(files.getParentFile(), "escaped.txt").exists());
        assertFalse(new File(files, "other").exists());
    }

    // An empty, an empty-index and a broken archive.
    @Test
    public void emptyOrBrokenArchivesSaySo() throws Exception {
        start();
        String nothing = settings.getString(R.string.nothing_imported);
        // An archive with no entries and one whose index is an empty array both report
        // nothing_imported.
        assertEquals(nothing, importZip(zip(), 1));
        assertEquals(nothing, importZip(zip("saved_lists_database.json", "[]"), 2));
        // Cut to its first 40 bytes, the archive cannot be read to its end.
        byte[] broken = Arrays.copyOf(zip("list/x.json", "{\"list_name\":\"X\"}"), 40);
        importZip(broken, 3);
        TestSupport.waitFor(() -> ShadowAlertDialog.getShownDialogs().size() == 4);
        // This import shows two dialogs, and the first of them, the third in the test, is titled
        // import_error.
        assertEquals(settings.getString(R.string.import_error), shadowOf(ShadowAlertDialog.getShownDialogs().get(2)).getTitle().toString());
        assertEquals(View.GONE, ((View) settings.binding.progressBar).getVisibility());
    }

    // Back from settings returns RESULT_OK and the main screen reloads its lists.
    @Test
    public void backFromSettingsReloadsMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lists = (ListView) main.views.listView;
        TestSupport.waitFor(() -> lists.getAdapter() != null);
        // At first the main screen shows only the Watch list from setUp.
        assertEquals(1, lists.getAdapter().getCount());
        ListEntry read = new ListEntry();
        read.name = "Read";
        read.type = "manga";
        read.fileName = "read.json";
        // Read is saved without the main screen knowing, so it appears only after a reload.
        ListRepository.save(read);
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, main.getString(R.string.settings), View.FIND_VIEWS_WITH_TEXT);
        // The view showing the settings text opens AniSettings for a result.
        found.get(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        settings = Robolectric.buildActivity(AniSettings.class, started.intent).setup().get();
        settings.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        // Receiving RESULT_OK from settings makes the main screen reload, now with two lists.
        TestSupport.waitFor(() -> lists.getAdapter().getCount() == 2);
    }
}
