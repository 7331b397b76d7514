/*
 * Dispatches on switchId to one of several small jobs, casting target to the type that case
 * expects and reading argument as an int whose meaning depends on the case. A target of the wrong
 * type fails with ClassCastException when run.
 */
package app.util;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.model.Pagination;
import com.gn.anilist.R;
import com.gn.anilist.activity.AniSettings;
import com.gn.anilist.activity.WeekSchedule;
import com.google.android.material.sidesheet.SideSheetBehavior;

import actions.UiAction;
import base.HostActivity;
import data.FetchResult;
import jobs.ImportJob;
import network.CatalogueApi;
import schedule.ScheduleLoader;

import java.util.ArrayList;

public final class SecondaryTaskRunnable implements Runnable {

    /**
     * Selects the branch taken in run(); values without a case fall to the toast branch.
     */
    public final int switchId;
    public final Object target;
    public final int argument;

    public SecondaryTaskRunnable(int arg, int switchId, Object target) {
        this.switchId = switchId;
        this.target = target;
        this.argument = arg;
    }

    @Override
    public final void run() {
        switch (switchId) {
            case 0:
                ((ColorSupport) target).onTypefaceFailed(argument);
                break;
            case 1:
                SideSheetBehavior sideSheet = (SideSheetBehavior) target;
                View from = sideSheet.viewRef.get();
                // If get() returns null, the call to startSettling is skipped.
                if (from == null) {
                    return;
                }
                // argument is passed on as the settle target.
                sideSheet.startSettling(from, argument, false);
                break;

            case 2:
                // Fetches page 1 of that day's schedule on the calling thread, then posts the
                // pagination update and either the item list or, when items is null, UiAction 14,
                // each through runOnUiThread.
                ScheduleLoader loader = (ScheduleLoader) target;
                WeekSchedule schedule = loader.activity;
                // argument indexes dayNames; the lowercased day name is passed on.
                String weekDay = schedule.getString(schedule.dayNames[argument]).toLowerCase();
                FetchResult page = CatalogueApi.fetchSchedule(weekDay, 1);
                Pagination pagination = page.info;
                schedule.runOnUiThread(new UiTaskRunnable(schedule, 4, pagination));
                ArrayList animes = page.items;
                if (animes == null) {
                    schedule.runOnUiThread(new UiAction(loader, 14));
                } else {
                    schedule.runOnUiThread(new UiTaskRunnable(loader, 5, animes));
                }
                break;
            case 10:
                // The export has ended: argument 120 reports success, any other value failure.
                AniSettings settings = (AniSettings) ((ImportJob) target).activity;
                ((ProgressBar) settings.binding.progressBar).setVisibility(View.GONE);
                AppUtils.showMessage(settings, argument == 120 ? R.string.export_done : R.string.export_failed);
                break;
            // Any other switchId shows argument as a string resource id in a short toast.
            default:
                Toast.makeText((HostActivity) target, argument, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
