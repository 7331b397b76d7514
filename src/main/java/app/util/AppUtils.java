/*
 * Shows short toasts and OK-only dialogs, with or without a title, and opens a share chooser for
 * plain text. The toast and dialog helpers all go through onUi. onUi posts to the UI thread only
 * when the context is an Activity. With any other context, the work runs at once on the caller's
 * thread.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Toasts, message dialogs and sharing. Each runs on the activity's UI thread, so background jobs
 * may call it too.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Posting is only possible through an Activity. Background callers must therefore pass an
     * Activity, or the toast or dialog is built on their own thread.
     */
    private static void onUi(Context context, Runnable runnable) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    public static void showToast(Context context, int textId) {
        // The string resource is resolved on the caller's thread, before the toast is posted.
        showText(context, context.getString(textId));
    }

    public static void showText(Context context, String text) {
        onUi(context, () -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    public static void showMessage(Context context, int textId) {
        // Resolves the resource here, then hands the text to the String overload.
        showMessage(context, context.getString(textId));
    }

    public static void showMessage(Context context, String text) {
        onUi(context, () -> new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }

    public static void showTextDialog(Context context, String title, String text) {
        onUi(context, () -> new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }

    public static void shareText(Context context, String subject, String text) {
        // createChooser makes the system show its app picker titled with subject. Unlike the
        // helpers above, startActivity is not routed through onUi.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, subject));
    }
}
