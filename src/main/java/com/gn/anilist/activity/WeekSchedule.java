/*
 * Shows an anime schedule for one week, with a spinner to pick the day and buttons for the
 * previous and next pages. onCreate binds the views, preselects today in the spinner and, when
 * BackupStorage.online is set, starts a ScheduleLoader thread with START. The page buttons start
 * loaders with 2 and 1. When offline, each of these shows a short fixed text instead of loading. A
 * banner ad and, if the ad manager reports one, its form are set up after loading starts.
 */
package com.gn.anilist.activity;

import scheduleviews.WeekScheduleViews;

import app.model.Pagination;
import app.util.AppUtils;
import util.BackupStorage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import app.ads.AdManager;


import base.HostActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;

import schedule.ScheduleLoader;
import ui.DaySelectedListener;

import adsdk.BannerView;

/**
 * A list of anime schedule for 1 week.
 */
public class WeekSchedule
        extends HostActivity {

    /**
     * ScheduleLoader argument for the load started in onCreate. loadNextPage passes 1 and
     * loadPreviousPage passes 2.
     */
    public static final int START = 0;
    /**
     * Seven entries, one per day, matching the spinner positions 0 to 6 that are set as
     * selectedDay - 1.
     */
    public final int[] dayNames = new int[]{
            2131886166,
            2131886167,
            2131886168,
            2131886169,
            2131886170,
            2131886171,
            2131886172
    };
    public WeekScheduleViews views;
    /**
     * Day number from 1 to 7. getValue gives Monday 1 through Sunday 7, and value % 7 + 1 then
     * makes Monday 2, Saturday 7 and Sunday 0 + 1 = 1, so position 0 in the spinner is Sunday.
     */
    public int selectedDay = 1;
    public Pagination pagination;
    public AdManager consentManager;
    public BannerView banner;

    @Override
    public final void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131558433, null, false);
        //Look up the required views of the layout
        int missingId = 2131361862;
        // missingId tracks the view being looked up, so the throw below names the first view that
        // is missing.
        if (BackupStorage.findChildViewById(view, 2131361862) != null) {
            missingId = 2131362056;
            ListView listView = (ListView) BackupStorage.findChildViewById(view, 2131362056);
            if (listView != null) {
                missingId = 2131362122;
                if (BackupStorage.findChildViewById(view, 2131362122) != null) {
                    missingId = 2131362133;
                    Button firstButton = (Button) BackupStorage.findChildViewById(view, 2131362133);
                    if (firstButton != null) {
                        missingId = 2131362166;
                        Button secondButton = (Button) BackupStorage.findChildViewById(view, 2131362166);
                        if (secondButton != null) {
                            missingId = 2131362239;
                            Spinner spinner = (Spinner) BackupStorage.findChildViewById(view, 2131362239);
                            if (spinner != null) {
                                LinearLayout root = (LinearLayout) view;
                                views = new WeekScheduleViews(root, listView, firstButton, secondButton, spinner);
                                setContentView(root);

                                //The first day of a week is Monday
                                DayOfWeek dayOfWeek = LocalDate.now()
                                        .getDayOfWeek();
                                //But we start here with Sunday
                                selectedDay = ((dayOfWeek.getValue() % (dayNames.length)) + 1);
                                // A one-element array serves as a mutable flag shared with
                                // DaySelectedListener. It starts true and is handed over before
                                // setSelection preselects today.
                                boolean[] firstTime = new boolean[1];
                                firstTime[0] = true;
                                ((Spinner) views.daySpinner).setOnItemSelectedListener(
                                        new DaySelectedListener(this, firstTime));
                                ((Spinner) views.daySpinner).setSelection(selectedDay - 1);
                                //Load data
                                if (BackupStorage.online) {
                                    // The loader runs off the main thread, so onCreate continues
                                    // straight to the ad setup.
                                    new Thread(
                                            new ScheduleLoader(
                                                    this,
                                                    START
                                            )
                                    ).start();
                                } else {
                                    // When offline, nothing is loaded and only a short fixed text
                                    // is shown.
                                    AppUtils.showText(this, "\ud83d\udcf5");
                                }

                                //Load ads
                                consentManager = AdManager.getInstance(this);
                                banner = consentManager.loadBanner(this, null);
                                // showForm is called only when the ad manager reports a form as
                                // available.
                                if (consentManager.isFormAvailable()) {
                                    consentManager.showForm(this);
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        banner.destroy();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        banner.pause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        banner.resume();
    }

    /**
     * Uses the same online check as onCreate. The loader gets 2 here and 1 in loadNextPage.
     */
    public void loadPreviousPage(View anchor) {
        if (BackupStorage.online) {
            new Thread(
                    new ScheduleLoader(
                            this,
                            2
                    )
            ).start();
        } else {
            AppUtils.showText(this, "\ud83d\udcf5");
        }
    }

    public void loadNextPage(View anchor) {
        if (BackupStorage.online) {
            new Thread(
                    new ScheduleLoader(
                            this,
                            1
                    )
            ).start();
        } else {
            AppUtils.showText(this, "\ud83d\udcf5");
        }
    }

}
