/*
 * Runs on a background thread to fetch a week schedule page and post the outcome to the screen.
 * Mode 0 hands the first-page work to SecondaryTaskRunnable with a zero-based day index. Other
 * modes fetch here, post the pagination, then post either the rows or a failure toast.
 */
package schedule;

import com.gn.anilist.activity.WeekSchedule;

import app.util.SecondaryTaskRunnable;
import app.util.UiTaskRunnable;
import actions.UiAction;
import data.FetchResult;
import network.CatalogueApi;

/**
 * Loads the schedule of the selected day off the UI thread: mode 0 its first page, 1 the next
 * page, 2 the previous one.
 */
public final class ScheduleLoader implements Runnable {
    public final WeekSchedule activity;
    public final int mode;

    public ScheduleLoader(WeekSchedule activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            new SecondaryTaskRunnable(activity.selectedDay - 1, 2, this).run();
            return;
        }
        // selectedDay counts from 1, so day 1 reads dayNames[0]; the name is lower-cased for the
        // API filter.
        String day = activity.getString(activity.dayNames[activity.selectedDay - 1]).toLowerCase();
        // From page 3, mode 1 asks for page 4 and any other non-zero mode asks for page 2.
        int page = activity.pagination.currentPage + (mode == 1 ? 1 : -1);
        FetchResult result = CatalogueApi.fetchSchedule(day, page);
        // Posted even on failure, when the result keeps the requested page with no next page.
        activity.runOnUiThread(new UiTaskRunnable(activity, 4, result.info));
        if (result.items == null) {
            activity.runOnUiThread(new UiAction(this, 14));
        } else {
            activity.runOnUiThread(new UiTaskRunnable(this, 5, result.items));
        }
    }
}
