/*
 * Tests the search screen under Robolectric: text search by keyboard action and by button, paging,
 * blank and offline queries, genre and adult-content filtering, adding a result to a list with or
 * without its cover, and the long-press and synopsis actions. setUp saves an empty anime list
 * named Watch and opens the search screen for it. Every search or page change goes through await,
 * which waits for a new adapter, a hidden progress bar and all rows laid out. Preferences and the
 * online flag are changed inside single tests.
 */
package com.gn.anilist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gn.anilist.activity.AniList;
import com.gn.anilist.activity.AniSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.model.ListItem;
import app.util2.ListEntry;
import preferences.AppPrefs;
import storage.ListRepository;
import util.BackupStorage;

/**
 * The tall screen keeps every result row of a page on screen as a child view, which titles() and
 * await rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SearchTest {
    private AniSearch search;

    @Before
    public void setUp() throws Exception {
        TestSupport.api();
        app.ads.AdManager.instance = null;
        ListEntry list = new ListEntry();
        list.name = "Watch";
        list.type = "anime";
        list.fileName = "watch.json";
        ListRepository.save(list);
        // request_from_list names the list that results are added to, so Watch has to be saved
        // before the screen opens.
        search = open(new Intent().putExtra("request_from_list", "Watch").putExtra("search_type", 14));
    }

    private static AniSearch open(Intent intent) {
        AniSearch activity = Robolectric.buildActivity(AniSearch.class, intent).setup().get();
        // The target list loads in the background, and saveList is set once it has loaded.
        TestSupport.waitFor(() -> activity.saveList != null);
        return activity;
    }

    private ListView results() {
        return (ListView) search.binding.resultsList;
    }

    /**
     * Waiting for a different adapter avoids reading the previous results. The second wait covers
     * rows that the ListView has not yet laid out.
     */
    private void await(ListAdapter before) {
        TestSupport.waitFor(() -> results().getAdapter() != before
                && ((View) search.binding.progressBar).getVisibility() == View.GONE);
        TestSupport.waitFor(() -> results().getChildCount() == results().getAdapter().getCount());
    }

    private void find(String query) {
        ListAdapter before = results().getAdapter();
        ((EditText) search.binding.searchInput).setText(query);
        ((ViewGroup) ((View) search.binding.searchInput).getParent()).getChildAt(1).performClick();
        await(before);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < results().getChildCount(); i++) {
            titles.add(((TextView) results().getChildAt(i).findViewById(R.id.title_text)).getText().toString());
        }
        return titles;
    }

    private void page(Object button) {
        ListAdapter before = results().getAdapter();
        ((Button) button).performClick();
        await(before);
    }

    private AlertDialog addFirstResult() {
        results().getChildAt(0).findViewById(R.id.add_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // changed is set once the addition has been handled, so callers can read the saved list
        // right after.
        TestSupport.waitFor(() -> search.changed);
        return dialog;
    }

    // Search by text (keyboard and button), rows with cover, shortened title and synopsis, paging.
    @Test
    public void searchShowsResultsAndPages() {
        ListAdapter before = results().getAdapter();
        ((EditText) search.binding.searchInput).setText("seven");
        ((EditText) search.binding.searchInput).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(before);
        View row = results().getChildAt(0);
        // The title is cut to its first 57 characters with "..." appended, 60 characters in all.
        assertEquals(List.of("Seven Moons Over the Paper City and the Girl Who Folded t..."), titles());
        String synopsis = ((TextView) row.findViewById(R.id.synopsis_text)).getText().toString();
        // The synopsis is shortened to 282 characters, the last three being "...".
        assertEquals(282, synopsis.length());
        assertTrue(synopsis.endsWith("..."));
        ImageView cover = row.findViewById(R.id.cover_image);
        TestSupport.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable);
        // A single page of results leaves the next button invisible.
        assertEquals(View.INVISIBLE, ((View) search.binding.nextButton).getVisibility());

        find("e");
        assertEquals(List.of("Lantern Keepers of Hollow Bay", "Pocket Comet Express", "The Quiet Forge"), titles());
        // On page 1 resultsButton, which pages back, is invisible while the next button is
        // visible.
        assertEquals(View.INVISIBLE, ((View) search.binding.resultsButton).getVisibility());
        assertEquals(View.VISIBLE, ((View) search.binding.nextButton).getVisibility());
        page(search.binding.nextButton);
        assertEquals("Racket Rivals!", titles().get(0));
        assertEquals(View.VISIBLE, ((View) search.binding.resultsButton).getVisibility());
        page(search.binding.resultsButton);
        assertEquals("Lantern Keepers of Hollow Bay", titles().get(0));
        // Paging back leaves the pager at page 1, with the same first title as before.
        assertEquals(1, search.pager.page);
    }

    // Blank and whitespace-only queries, offline (network lost) search and paging, back without additions.
    @Test
    public void blankQueriesAndOfflineGiveMessages() {
        // The last case uses an em space and an ideographic space, so Unicode whitespace counts as
        // blank too.
        for (String blank : new String[]{"", "   ", "\u2003\u3000"}) {
            ((EditText) search.binding.searchInput).setText(blank);
            // The handler is called with a null View, which it accepts.
            search.search(null);
            TestSupport.waitFor(() -> true);
            assertEquals(search.getString(R.string.invalid_query), ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        // Reports network loss to every callback the activity registered, which makes the activity
        // treat itself as offline.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(search.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        ((EditText) search.binding.searchInput).setText("seven");
        // Search, next page and previous page all refuse with the same offline toast, and none of
        // them changes the page or sets an adapter.
        for (Runnable action : new Runnable[]{() -> search.search(null), () -> search.loadNextPage(null),
                () -> search.loadPreviousPage(null)}) {
            action.run();
            TestSupport.waitFor(() -> true);
            assertEquals(search.getString(R.string.offline_forbidden), ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        assertEquals(1, search.pager.page);
        assertNull(results().getAdapter());
        // No entry was added, so back reports RESULT_CANCELED.
        search.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
    }

    // Adult titles stay out by default; blocked genres and themes drop results.
    @Test
    public void blockedGenresAndThemesAndAdultContentAreFiltered() {
        find("velvet");
        // With default preferences the adult title is filtered out, which leaves an empty adapter
        // rather than a null one.
        assertEquals(0, results().getAdapter().getCount());
        // commit() writes synchronously, so the next search already sees the new filter settings.
        AppPrefs.editor.putBoolean("safe_for_work", false).putBoolean("genres_filter", true)
                .putString("blocked_genres", "[\"Mythology\",\"Comedy\"]").commit();
        find("e");
        // With Mythology and Comedy blocked, the first page for "e" keeps only The Quiet Forge out
        // of the three titles seen without the filter.
        assertEquals(List.of("The Quiet Forge"), titles());
        find("velvet");
        assertEquals(List.of("Velvet Afterhours"), titles());
    }

    // Add a result from AniList's add button; cover downloaded, entry saved, AniList reloads.
    @Test
    public void addedResultIsSavedWithCoverAndShownInList() {
        AniList list = Robolectric.buildActivity(AniList.class, new Intent().putExtra("list_name", "Watch")).setup().get();
        // itemList is set once AniList has loaded Watch in the background.
        TestSupport.waitFor(() -> list.itemList != null);
        ((Button) list.binding.actionButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // AniList asks for a result with request code 24, and the search screen is then built from
        // that same intent.
        assertEquals(24, started.requestCode);
        search = open(started.intent);
        find("pocket");
        AlertDialog dialog = addFirstResult();
        // The confirmation dialog's title quotes the result's full title.
        assertEquals("Add \"Pocket Comet Express\" to the list?", shadowOf(dialog).getTitle().toString());
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(search.getString(R.string.cover_downloaded), ShadowToast.getTextOfLatestToast());
        ListItem item = ListRepository.loadList("Watch").items.get(0);
        assertEquals(1002, item.id);
        // Online, the saved item gets the result's id, a segments array of 24 entries and a
        // downloaded cover file that is not empty.
        assertEquals(24, item.segments.length);
        assertTrue(new File(BackupStorage.imagesDir(), item.image).length() > 0);
        search.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // Passing the search's result intent back makes AniList reload and show the new item.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        ListView rows = (ListView) list.binding.listView;
        TestSupport.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Pocket Comet Express", ((TextView) rows.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
    }

    // Offline, the result is added without a cover; no count leaves no segments.
    @Test
    public void offlineAddSavesWithoutCover() {
        find("seven");
        // Cleared after the search has already returned results, so only the add runs offline.
        BackupStorage.online = false;
        addFirstResult();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(search.getString(R.string.added_without_cover), ShadowToast.getTextOfLatestToast());
        ListItem item = ListRepository.loadList("Watch").items.get(0);
        assertEquals(1005, item.id);
        assertNull(item.image);
        // No cover is saved, segments stays null and the images directory stays empty.
        assertNull(item.segments);
        assertEquals(0, BackupStorage.imagesDir().list().length);
    }

    // Long-press for the enlarged cover, copying the title and sharing; tapping the synopsis.
    @Test
    public void longPressActionsAndFullSynopsis() {
        find("seven");
        View row = results().getChildAt(0);
        String title = "Seven Moons Over the Paper City and the Girl Who Folded the Sky Back Together";
        // Long-pressing the cover opens a dialog titled with the full title.
        row.findViewById(R.id.cover_image).performLongClick();
        AlertDialog zoom = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(zoom).getTitle().toString());
        TestSupport.waitForScreenSize((ImageView) shadowOf(zoom).getView());
        row.findViewById(R.id.title_text).performLongClick();
        // Long-pressing the title copies the full title to the clipboard and then toasts
        // title_copied.
        assertEquals(title, search.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(search.getString(R.string.title_copied), ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.synopsis_text).performLongClick();
        // The long-press starts a chooser, and the share intent it wraps is in its EXTRA_INTENT
        // extra.
        Intent share = shadowOf(search).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String synopsis = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the whole synopsis, longer than the 282 characters shown in the row.
        assertTrue(synopsis.length() > 282);
        AppPrefs.editor.putBoolean("full_synopsis", false).commit();
        ((BaseAdapter) results().getAdapter()).notifyDataSetChanged();
        TestSupport.waitFor(() -> true);
        results().getChildAt(0).findViewById(R.id.synopsis_text).performClick();
        // With full_synopsis off, tapping the synopsis shows the whole text in a dialog, equal to
        // the text that was shared.
        assertEquals(synopsis, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
