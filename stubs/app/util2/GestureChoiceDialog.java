// Stand-in for the ad SDK's debug gesture chooser: the stored gesture and closing its dialog.
package app.util2;

import android.app.Dialog;

import com.google.android.gms.internal.ads.Ul;

public final class GestureChoiceDialog {
  public final GestureSettings gestureSettings = new GestureSettings();
  public Dialog dialog;

  public void close() {
    if (dialog != null) dialog.dismiss();
    dialog = null;
  }

  public static final class GestureSettings {
    public Ul gesture = Ul.NONE;

    public void setGesture(Ul gesture, boolean save) {
      this.gesture = gesture;
    }
  }
}
