/*
 * Robolectric tests for the dialog helpers: an error dialog with a help link, the dialog built
 * from an ad result, a single-choice gesture dialog wired to GestureChoiceDialog, and a name
 * dialog's cancel. Most tests run a helper, drain the main looper so posted dialogs appear, then
 * read the latest AlertDialog through Robolectric shadows.
 */
package com.gn.anilist;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.internal.ads.Ul;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicInteger;

import app.ads.AdResult;
import app.util2.*;
import dialogs.NameDialog;

@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own started Activity
     * and chooser.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final GestureChoiceDialog chooser = new GestureChoiceDialog();

    /**
     * Idles the main looper first because helpers may post their dialogs; yields null when no
     * AlertDialog has been shown in this test.
     */
    private AlertDialog shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The selection counter is shared by the item listener and ShakeChoiceListener, so the row
     * tapped here is what OK acts on; initial is both the preselected row and the value a change
     * is compared against.
     */
    private void choose(int initial, int row, int button) {
        AtomicInteger selection = new AtomicInteger(initial);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(new String[]{"None", "Shake", "Flick", "Other"}, initial, new DialogClickListener(selection, 0))
                .setPositiveButton("OK", new ShakeChoiceListener(chooser, selection, initial, 1, 2))
                .setNegativeButton("Cancel", new DialogClickListener(chooser, 1))
                .setOnCancelListener(new CancelListener(chooser, 0)).show();
        // Set so the tests can check that every way of closing the dialog clears it.
        chooser.dialog = dialog;
        shadowOf(dialog).clickOnItem(row);
        // Android's button constants are negative (positive is -1, negative -2), so 0 cannot
        // collide with one and serves as the back-key case.
        if (button == 0) {
            dialog.cancel();
        } else {
            dialog.getButton(button).performClick();
        }
        shown();
    }

    // MessageDialogRunnable's Learn More opens the help page (DialogClickListener tag 2).
    @Test
    public void errorDialogLearnMore() {
        new MessageDialogRunnable(activity, "No ad", true, false).run();
        AlertDialog dialog = shown();
        assertEquals("Dismiss", dialog.getButton(BUTTON_NEGATIVE).getText());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        shown();
        Uri help = Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push");
        assertTrue(new Intent(Intent.ACTION_VIEW, help).filterEquals(shadowOf(activity).getNextStartedActivity()));
    }

    // AdResultCallback shows a result as an error with Dismiss alone.
    @Test
    public void adResultDialog() {
        // A null result must show no dialog at all.
        new AdResultCallback(null, activity).onResult(null);
        assertNull(shown());
        new AdResultCallback(null, activity).onResult(new AdResult("No fill"));
        AlertDialog dialog = shown();
        assertEquals("Error: No fill", shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        assertEquals("Dismiss", dialog.getButton(BUTTON_NEUTRAL).getText());
        assertEquals(View.GONE, dialog.getButton(BUTTON_POSITIVE).getVisibility());
    }

    // ShakeChoiceListener stores a changed choice; Cancel (tag 1) and back (CancelListener 0) close.
    @Test
    public void gestureChoice() {
        choose(0, 1, BUTTON_POSITIVE);
        assertEquals(Ul.SHAKE, chooser.gestureSettings.gesture);
        assertNull(chooser.dialog);
        choose(0, 2, BUTTON_POSITIVE);
        // Initial and chosen row are both 1, so nothing counts as changed and the Flick stored
        // just before remains, as the Flick assertion below confirms.
        choose(1, 1, BUTTON_POSITIVE);
        choose(0, 1, BUTTON_NEGATIVE);
        assertNull(chooser.dialog);
        choose(0, 1, 0);
        assertNull(chooser.dialog);
        assertEquals(Ul.FLICK, chooser.gestureSettings.gesture);
        // Row 3, labelled Other, maps to Ul.NONE.
        choose(0, 3, BUTTON_POSITIVE);
        assertEquals(Ul.NONE, chooser.gestureSettings.gesture);
    }

    // DialogClickListener's default (a name dialog's Cancel) dismisses.
    @Test
    public void nameDialogCancel() {
        NameDialog names = new NameDialog(activity, "Name") {
            @Override
            public void onSubmit(String text) {
            }
        };
        names.dialog.show();
        // Tag 7 is none of the tags used above, so the call reaches the default branch; onClick is
        // called directly with the dialog rather than through a button.
        new DialogClickListener(names, 7).onClick(names.dialog, BUTTON_NEGATIVE);
        assertFalse(names.dialog.isShowing());
    }
}
