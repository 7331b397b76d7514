/*
 * Drives the main list screen under Robolectric against list files written straight into the app's
 * external files directory. It checks creating, naming, renaming, deleting, reordering and opening
 * lists. Helpers seed the index and list files, start the activity and wait until its progress bar
 * is gone, and read rows back by asking the list adapter for each view. Actions that reload the
 * screen go through reload, which waits for a fresh adapter, while moves are checked right after
 * the click. Most tests end by starting a new activity to show that the change was saved to disk.
 */
package com.gn.anilist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gn.anilist.activity.AniList;
import com.gn.anilist.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.HashSet;

import storage.ListRepository;
import util.BackupStorage;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before every test, so each one starts with BackupStorage's online flag cleared,
     * whatever an earlier test set.
     */
    @Before
    public void offline() {
        BackupStorage.online = false;
    }

    private static File dir() {
        return BackupStorage.context.getExternalFilesDir(null);
    }

    /**
     * Creates any missing parent folders first, so paths such as list/Name.json can be written
     * into an empty directory.
     */
    private static void write(String path, String text) throws Exception {
        File file = new File(dir(), path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /**
     * Writes an index with one entry per name and an empty list file for each. Even positions get
     * index type 0 and file type anime, and odd ones get type 1 and manga, so seed("Watching",
     * "Reading") yields one anime list and one manga list.
     */
    private static void seed(String... names) throws Exception {
        JSONArray index = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            index.put(new JSONObject().put("list_name", names[i]).put("list_type", i % 2).put("list_file_name", names[i] + ".json"));
            write("list/" + names[i] + ".json", new JSONObject().put("list_name", names[i]).put("list_type", i % 2 == 0 ? "anime" : "manga")
                    .put("custom_item_id", -1).put("list_items", new JSONArray()).toString());
        }
        write(ListRepository.INDEX, index.toString());
    }

    /**
     * setup() takes the activity through create, start and resume. The wait then covers the lists
     * loading in the background, which ends when the progress bar is gone.
     */
    private static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> ((View) a.views.progressBar).getVisibility() == View.GONE);
        return a;
    }

    /**
     * Keeps the current adapter and waits for a different one, so the check cannot pass on the old
     * rows before the action's reload has finished.
     */
    private static void reload(MainActivity a, Runnable action) {
        ListView list = (ListView) a.views.listView;
        Object before = list.getAdapter();
        action.run();
        TestSupport.waitFor(() -> list.getAdapter() != before && ((View) a.views.progressBar).getVisibility() == View.GONE);
    }

    /**
     * Builds the row view from the adapter rather than reading ListView children, so it works
     * whether or not the row has been laid out.
     */
    private static View row(MainActivity a, int i) {
        ListView list = (ListView) a.views.listView;
        return list.getAdapter().getView(i, null, list);
    }

    private static List<String> names(MainActivity a) {
        List<String> names = new ArrayList<>();
        ListView list = (ListView) a.views.listView;
        // A null adapter, as on the empty start screen, yields an empty list instead of a
        // NullPointerException.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(a, i).findViewById(R.id.name_text)).getText().toString());
        }
        return names;
    }

    private static void submit(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void create(MainActivity a, int category, String name) {
        ((ViewGroup) ((ViewGroup) a.views.root).getChildAt(0)).getChildAt(0).performClick();
        ListView categories = ShadowAlertDialog.getLatestAlertDialog().getListView();
        categories.getAdapter().getView(category, null, categories).performClick();
        submit(name);
    }

    private static boolean shows(View row, int drawable) {
        ImageView icon = row.findViewById(R.id.cover_image);
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // The shown bitmap may be scaled to fit the ImageView, so the expected drawable is decoded
        // and scaled to the same width and height before sameAs compares the pixels.
        return shown.sameAs(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(icon.getResources(), drawable),
                shown.getWidth(), shown.getHeight(), true));
    }

    private static String text(int id) {
        return BackupStorage.context.getString(id);
    }

    // Start: the empty notice without data; with lists one row each, with its name and type icon
    @Test
    public void showsEmptyNoticeOrOneRowPerList() throws Exception {
        MainActivity a = start();
        // With no index on disk, the screen toasts no_lists and sets no adapter at all.
        assertEquals(text(R.string.no_lists), ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) a.views.listView).getAdapter());
        seed("Watching", "Reading");
        a = start();
        assertEquals(List.of("Watching", "Reading"), names(a));
        assertTrue(shows(row(a, 0), R.drawable.ic_type_anime));
        assertTrue(shows(row(a, 1), R.drawable.ic_type_manga));
    }

    // New list: the picked category gives the list's type; the list is shown and kept
    @Test
    public void createsListOfPickedCategory() {
        MainActivity a = start();
        // Picker position 0 makes a manga list and position 1 makes an anime list, as the type
        // checks below confirm.
        reload(a, () -> create(a, 0, "Reading"));
        assertEquals(text(R.string.list_created), ShadowToast.getTextOfLatestToast());
        reload(a, () -> create(a, 1, "Watching"));
        assertEquals(List.of("Reading", "Watching"), names(a));
        assertEquals("manga", ListRepository.loadList("Reading").type);
        assertEquals("anime", ListRepository.loadList("Watching").type);
        MainActivity again = start();
        assertEquals(List.of("Reading", "Watching"), names(again));
        assertTrue(shows(row(again, 0), R.drawable.ic_type_manga));
        assertTrue(shows(row(again, 1), R.drawable.ic_type_anime));
    }

    // New list and rename: blank, whitespace-only, too long and taken names are refused
    @Test
    public void refusesBadNames() throws Exception {
        seed("Taken", "Other");
        MainActivity a = start();
        // The em-space case shows that Unicode whitespace counts as blank, and " Taken " shows
        // that the name is trimmed before the taken-name check. A 41-character name is refused
        // while the 40-character one below is accepted, so 40 is the limit.
        String[][] cases = {{"", text(R.string.empty_name)}, {"   ", text(R.string.empty_name)},
                {"\u2003\u2003", text(R.string.empty_name)}, {"x".repeat(41), text(R.string.name_too_long)},
                {" Taken ", text(R.string.list_exists)}};
        for (String[] c : cases) {
            create(a, 0, c[0]);
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
            // The same bad name is also tried as a rename of row 1, "Other".
            row(a, 1).findViewById(R.id.rename_button).performClick();
            submit(c[0]);
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // A freshly started activity shows that none of the refused attempts reached the saved
        // index.
        assertEquals(List.of("Taken", "Other"), names(start()));
        reload(a, () -> create(a, 1, "y".repeat(40)));
        assertEquals(text(R.string.list_created), ShadowToast.getTextOfLatestToast());
    }

    // Rename a list: the new name replaces the old one, for good
    @Test
    public void renamesList() throws Exception {
        seed("Old", "Kept");
        MainActivity a = start();
        reload(a, () -> {
            row(a, 0).findViewById(R.id.rename_button).performClick();
            submit("New");
        });
        assertEquals(text(R.string.list_renamed), ShadowToast.getTextOfLatestToast());
        // Compared as sets because the test does not fix where the renamed list lands in the
        // order.
        assertEquals(Set.of("New", "Kept"), new HashSet<>(names(a)));
        assertEquals(Set.of("New", "Kept"), new HashSet<>(names(start())));
        // The list file keeps its old name, and only the list_name changes.
        assertEquals("Old.json", ListRepository.loadList("New").fileName);
    }

    // Delete a list: gone from the screen and the index, with its list file and cover images
    @Test
    public void deletesListWithFiles() throws Exception {
        seed("Gone", "Kept");
        JSONArray items = new JSONArray();
        for (String image : new String[]{"c1.png", "c2.png"}) {
            // Item ids become 1 and 2 from the array's current length. Each item names an image
            // file written next to it, so the delete has two covers to remove.
            items.put(new JSONObject().put("item_id", items.length() + 1).put("item_name", image).put("item_image", image));
            write("image/" + image, "png");
        }
        write("list/Gone.json", new JSONObject().put("list_name", "Gone").put("list_type", "anime").put("list_items", items).toString());
        MainActivity a = start();
        reload(a, () -> {
            row(a, 0).findViewById(R.id.delete_list_button).performClick();
            // Deletion happens only after the confirmation dialog's positive button is clicked.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
        assertEquals(text(R.string.removed_completed), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Kept"), names(a));
        assertFalse(new File(dir(), "list/Gone.json").exists());
        assertFalse(new File(dir(), "image/c1.png").exists());
        assertFalse(new File(dir(), "image/c2.png").exists());
        assertTrue(new File(dir(), "list/Kept.json").exists());
        assertEquals(List.of("Kept"), names(start()));
    }

    // Move a list up or down, wrapping at the ends; the order is kept
    @Test
    public void movesListsWithWrapAround() throws Exception {
        seed("A", "B", "C");
        MainActivity a = start();
        // Moving up from the top wraps by swapping with the last row, so A,B,C becomes C,B,A.
        row(a, 0).findViewById(R.id.move_up_button).performClick();
        assertEquals(List.of("C", "B", "A"), names(a));
        // Moving down from the bottom swaps A back with the top row, giving A,B,C again. These
        // checks run straight after the click, so moves update the adapter without a reload.
        row(a, 2).findViewById(R.id.move_down_button).performClick();
        assertEquals(List.of("A", "B", "C"), names(a));
        // Down on row 0 gives B,A,C, then up on row 2 swaps C with A, giving B,C,A.
        row(a, 0).findViewById(R.id.move_down_button).performClick();
        row(a, 2).findViewById(R.id.move_up_button).performClick();
        assertEquals(List.of("B", "C", "A"), names(a));
        assertEquals(List.of("B", "C", "A"), names(start()));
    }

    // Tap a list: AniList opens with its list_name
    @Test
    public void tapOpensList() throws Exception {
        seed("Mine");
        MainActivity a = start();
        row(a, 0).performClick();
        // The click starts AniList directly, and Robolectric records the intent instead of
        // launching it.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AniList.class.getName(), intent.getComponent().getClassName());
        assertEquals("Mine", intent.getStringExtra("list_name"));
    }
}
