// Stand-in for the ad SDK's message dialogs: shows one on the main thread.
package app.util2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MessageDialogs {
  public static void show(Context context, String message, boolean isError, boolean neutralOnly) {
    new Handler(Looper.getMainLooper()).post(new MessageDialogRunnable(context, message, isError, neutralOnly));
  }
}
