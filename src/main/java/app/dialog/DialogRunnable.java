/*
 * Builds an OK-only summary dialog for a finished import and hides the settings screen's progress
 * bar, so it must be posted to the UI thread. It expects job.activity to be the settings screen.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import com.gn.anilist.activity.AniSettings;

import jobs.ImportJob;

/**
 * Ends an import on the UI thread: hides the progress bar and shows the summary.
 */
public final class DialogRunnable implements Runnable {
    public final ImportJob job;
    public final String title;
    public final String message;

    public DialogRunnable(ImportJob job, String title, String message) {
        this.job = job;
        this.title = title;
        this.message = message;
    }

    @Override
    public final void run() {
        // Any other screen in job.activity makes this cast throw ClassCastException.
        AniSettings settings = (AniSettings) job.activity;
        ((ProgressBar) settings.binding.progressBar).setVisibility(View.GONE);
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(settings)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
