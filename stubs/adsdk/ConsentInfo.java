// Stand-in for the ad SDK's consent information and consent form.
package adsdk;

import android.app.Activity;
import android.app.AlertDialog;

public final class ConsentInfo {
  /** No consent form is offered unless a test turns this on. */
  public static boolean formAvailable;

  public static void showForm(Activity activity) {
    new AlertDialog.Builder(activity)
        .setTitle("Ads")
        .setMessage("This build shows placeholder ads only; nothing is collected.")
        .setPositiveButton("OK", null)
        .show();
  }
}
