package com.gn.anilist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gn.anilist.activity.WeekSchedule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.BackupStorage;

@RunWith(RobolectricTestRunner.class)
public class WeekScheduleTest {
    private static final String[] FIRST = {"Ghost Lights in the Rice Field", "Lantern Keepers of Hollow Bay",
            "Brass Heart Division", "Noodle Shop at World's End", "Tidecaller Saga", "Midnight Chorus", "Velvet Afterhours"};
    /**
     * Catalogue id of each day's first title, with the same indexing; longPressActions checks the
     * shared link ends with it.
     */
    private static final int[] IDS = {1012, 1001, 1006, 1007, 1009, 1010, 1011};
    /**
     * getValue gives 1 for Monday through 7 for Sunday, so % 7 turns Sunday into 0 and leaves the
     * rest: on a Wednesday TODAY is 3.
     */
    private static final int TODAY = LocalDate.now().getDayOfWeek().getValue() % 7;

    /**
     * Runs before every test, so the online flag and API address that offlineAndFailedLoads
     * changes are reset for the next test.
     */
    @Before
    public void online() {
        TestSupport.api();
    }

    private static WeekSchedule open() {
        // setup takes the activity through create, start and resume, so its first load is already
        // started; results land only once the main looper is idled.
        return Robolectric.buildActivity(WeekSchedule.class).setup().get();
    }

    private static WeekSchedule openLoaded() throws Exception {
        WeekSchedule w = open();
        waitFirst(w, FIRST[TODAY]);
        return w;
    }

    /**
     * Comparing toast counts stops a toast left from an earlier step from passing; the text must
     * match the notice shown when opening offline.
     */
    private static void notice(Runnable action) {
        int before = ShadowToast.shownToastCount();
        action.run();
        assertTrue(ShadowToast.shownToastCount() > before);
        assertEquals("\ud83d\udcf5", ShadowToast.getTextOfLatestToast());
    }

    private static View row(WeekSchedule w, int i) {
        ListView list = (ListView) w.views.listView;
        // A null convertView asks the adapter for a new row, so any position can be read, not only
        // the rows laid out.
        return list.getAdapter().getView(i, null, list);
    }

    private static List<String> titles(WeekSchedule w) {
        List<String> titles = new ArrayList<>();
        ListView list = (ListView) w.views.listView;
        // The adapter is checked on each pass, so an unloaded list gives an empty result instead
        // of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) row(w, i).findViewById(R.id.title_text)).getText().toString());
        }
        return titles;
    }

    // Robolectric's spinner reports a day twice, so this also waits until no load is left running.
    private static void waitFirst(WeekSchedule w, String title) {
        TestSupport.waitFor(() -> {
            boolean done = Thread.getAllStackTraces().values().stream().noneMatch(stack ->
                    Arrays.stream(stack).anyMatch(f -> f.getClassName().equals("schedule.ScheduleLoader")));
            // Idling after the thread scan lets a result posted by a load that just ended reach
            // the list before the titles are read.
            ShadowLooper.idleMainLooper();
            return done && !titles(w).isEmpty() && titles(w).get(0).equals(title);
        });
    }

    private static int visibility(Object button) {
        // Takes Object so the views fields can be passed as they are.
        return ((View) button).getVisibility();
    }

    private static void pick(WeekSchedule w, int day) {
        ((Spinner) w.views.daySpinner).setSelection(day);
        // Idling runs the spinner's selection callback, which starts the day's load, before pick
        // returns.
        ShadowLooper.idleMainLooper();
    }

    // Opening shows today's day and its titles (cover, title, synopsis); another day loads that day
    @Test
    public void showsTodayThenChosenDay() throws Exception {
        WeekSchedule w = openLoaded();
        assertEquals(TODAY, ((Spinner) w.views.daySpinner).getSelectedItemPosition());
        View row = ((ListView) w.views.listView).getChildAt(0);
        assertEquals(FIRST[TODAY], ((TextView) row.findViewById(R.id.title_text)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.synopsis_text)).getText().length() > 0);
        ImageView cover = row.findViewById(R.id.cover_image);
        TestSupport.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getHeight() == cover.getLayoutParams().height);
        // Adding 3 modulo 7 always gives another day: TODAY 5 gives 1.
        int other = (TODAY + 3) % 7;
        pick(w, other);
        waitFirst(w, FIRST[other]);
    }

    // Previous / next page load the day's other pages; previous hides on page 1, next on the last page
    @Test
    public void pagesThroughDay() throws Exception {
        WeekSchedule w = openLoaded();
        // Day 1 is picked whatever today is, because its data spans three pages: two titles on
        // page 2, one on page 3.
        pick(w, 1);
        waitFirst(w, FIRST[1]);
        // GONE rather than INVISIBLE, so the button takes no space on page 1.
        assertEquals(View.GONE, visibility(w.views.previousButton));
        assertEquals(View.VISIBLE, visibility(w.views.nextButton));
        ((View) w.views.nextButton).performClick();
        waitFirst(w, "The Quiet Forge");
        assertEquals(List.of("The Quiet Forge", "Racket Rivals!"), titles(w));
        assertEquals(View.VISIBLE, visibility(w.views.previousButton));
        assertEquals(View.VISIBLE, visibility(w.views.nextButton));
        ((View) w.views.nextButton).performClick();
        waitFirst(w, "Seven Moons Over the Paper City and the Girl Who Folded the Sky Back Together");
        assertEquals(1, titles(w).size());
        // On the last page only next hides; previous stays usable for the step below.
        assertEquals(View.GONE, visibility(w.views.nextButton));
        ((View) w.views.previousButton).performClick();
        waitFirst(w, "The Quiet Forge");
    }

    // Offline: opening, paging and choosing a day show the offline notice and load nothing; a failed load says so
    @Test
    public void offlineAndFailedLoads() throws Exception {
        // Cleared before opening, so even the first load is refused.
        BackupStorage.online = false;
        WeekSchedule w = open();
        assertEquals("\ud83d\udcf5", ShadowToast.getTextOfLatestToast());
        notice(() -> ((View) w.views.nextButton).performClick());
        notice(() -> ((View) w.views.previousButton).performClick());
        notice(() -> pick(w, (TODAY + 1) % 7));
        // Gives any load that did start time to post, so a null adapter shows nothing was loaded.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(((ListView) w.views.listView).getAdapter());
        BackupStorage.online = true;
        network.CatalogueApi.API = TestSupport.api().baseUrl() + "missing/";
        WeekSchedule failed = open();
        TestSupport.waitFor(() -> w.getString(R.string.schedule_load_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) failed.views.listView).getAdapter());
        // After a failed load next stays hidden and no list is set.
        assertEquals(View.GONE, visibility(failed.views.nextButton));
    }

    // Long-press on a row: enlarged cover, copy the title, share the link
    @Test
    public void longPressActions() throws Exception {
        WeekSchedule w = openLoaded();
        View row = row(w, 0);
        row.findViewById(R.id.cover_image).performLongClick();
        AlertDialog zoom = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(FIRST[TODAY], shadowOf(zoom).getTitle().toString());
        TestSupport.waitForScreenSize((ImageView) shadowOf(zoom).getView());
        row.findViewById(R.id.title_text).performLongClick();
        assertEquals(FIRST[TODAY], w.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(w.getString(R.string.title_copied), ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.synopsis_text).performLongClick();
        // The started intent wraps the share intent under EXTRA_INTENT, so it is unwrapped before
        // its extras are checked.
        Intent send = shadowOf(w).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FIRST[TODAY], send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/anime/" + IDS[TODAY]));
    }
}
