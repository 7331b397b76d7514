// Stand-in for the ad SDK's full-screen ad screen: a plain dialog showing "Ad".
package adsdk;

import android.app.Activity;
import android.app.AlertDialog;

public final class AdDialog {
  /** Shows the dialog, reports onShown, and onDismissed once the dialog goes away. */
  public static void show(Activity activity, FullScreenListener listener) {
    AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("Ad").setPositiveButton("Close", null).create();
    if (listener != null) dialog.setOnDismissListener(d -> listener.onDismissed());
    dialog.show();
    if (listener != null) listener.onShown();
  }
}
