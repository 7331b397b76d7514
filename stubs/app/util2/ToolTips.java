// Stand-in for the ad SDK's UI helpers: a dialog builder and opening a link.
package app.util2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class ToolTips {
  public static AlertDialog.Builder createDialogBuilder(Context context) {
    return new AlertDialog.Builder(context);
  }

  public static void openUri(Context context, Uri uri) {
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // No browser: nothing to open it with.
    }
  }
}
