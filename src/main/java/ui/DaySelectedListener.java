package ui;

import android.view.View;
import android.widget.AdapterView;

import com.gn.anilist.activity.WeekSchedule;

import app.util.AppUtils;
import schedule.ScheduleLoader;
import util.BackupStorage;

/**
 * The week-day spinner. The first call, for the day chosen in onCreate, only clears the flag;
 * later ones load the picked day.
 */
public final class DaySelectedListener implements AdapterView.OnItemSelectedListener {
    public final WeekSchedule activity;
    public final boolean[] firstTime;

    public DaySelectedListener(WeekSchedule activity, boolean[] firstTime) {
        this.activity = activity;
        this.firstTime = firstTime;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (firstTime[0]) {
            firstTime[0] = false;
            return;
        }
        activity.selectedDay = position + 1;
        if (BackupStorage.online) {
            new Thread(new ScheduleLoader(activity, WeekSchedule.START)).start();
        } else {
            AppUtils.showText(activity, "\ud83d\udcf5");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
