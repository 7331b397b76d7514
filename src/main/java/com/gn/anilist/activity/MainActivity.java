/*
 * Shows the main list, which MainActivityLoader loads on a background thread, with the progress
 * bar made visible before each load. onCreate binds the views and starts the first load, and
 * returning from AniSettings with RESULT_OK reloads the list. Buttons open a category dialog or
 * the week schedule, and a banner ad follows the activity's pause, resume and destroy calls.
 */
package com.gn.anilist.activity;

import util.BackupStorage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.ads.AdManager;

import com.gn.anilist.R;

import model.CategoryItem;

import mainviews.MainViews;

import base.HostActivity;

import app.anilist.async.MainActivityLoader;
import app.anilist.async.ListEntryAdapter;

import adsdk.BannerView;

/**
 * The main window.
 */
public class MainActivity
        extends HostActivity {

    /**
     * Passed to MainActivityLoader as its second argument by loadList.
     */
    public static final int NONE = 0;
    public MainViews views;
    public BannerView banner;

    /**
     * Builds a dialog that lists two fixed categories, each with its own icon. ListEntryAdapter
     * receives this activity as both of its first two arguments, and the dialog itself gets no
     * click listener.
     */
    public void createNewList(View anchor) {
        CategoryItem[] categoryItems = new CategoryItem[2];
        categoryItems[0] = new CategoryItem(
                getString(R.string.manga),
                R.drawable.baseline_library_books_24);
        categoryItems[1] = new CategoryItem(
                getString(R.string.video),
                R.drawable.baseline_ondemand_video_24);
        //Adapter with the categories
        ListEntryAdapter listEntryAdapter = new ListEntryAdapter(
                this,
                this,
                categoryItems);

        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(R.string.selected_category)
                .setAdapter(
                        listEntryAdapter,
                        null
                )
                .show();
    }

    @Override
    public final void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        super.onActivityResult(
                requestCode,
                resultCode,
                data);
        // 1001 is the request code used by openAniSettings. Only a successful return from there
        // reloads the list, and the progress bar is shown before the load starts.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            ((ProgressBar) views.progressBar).setVisibility(View.VISIBLE);
            loadList();
        }
    }

    @Override
    public final void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131558432, null, false);
        //Look up the required views of the layout
        int missingId = 2131361862;
        // missingId tracks the view being looked up, so the throw below names the first view that
        // is missing.
        if (BackupStorage.findChildViewById(view, 2131361862) != null) {
            missingId = 2131362056;
            ListView listView = (ListView) BackupStorage.findChildViewById(view, 2131362056);
            if (listView != null) {
                missingId = 2131362167;
                ProgressBar progressBar = (ProgressBar) BackupStorage.findChildViewById(view, 2131362167);
                if (progressBar != null) {
                    LinearLayout root = (LinearLayout) view;
                    views = new MainViews(root, listView, progressBar);
                    setContentView(root);
                    ((ProgressBar) views.progressBar).setVisibility(View.VISIBLE);
                    // loadList runs on its own thread, so onCreate goes on to set up the banner
                    // without waiting for the list.
                    loadList();

                    //Load ads
                    AdManager adManager = AdManager.getInstance(this);
                    banner = adManager.loadBanner(this, null);
                    return;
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

    public void openAniSettings(View anchor) {
        startActivityForResult(
                new Intent(
                        this,
                        AniSettings.class),
                1001);
    }

    /**
     * Each call starts a new thread, and nothing here waits for or cancels a load started earlier.
     */
    public final void loadList() {
        new Thread(
                new MainActivityLoader(this, NONE))
                .start();
    }

    public void weekSchedule(View anchor) {
        startActivity(new Intent(this, WeekSchedule.class));
    }

}
