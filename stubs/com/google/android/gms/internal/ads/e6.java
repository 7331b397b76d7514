// Stand-in for the ad SDK's app-open ad: a(...) loads at once; b(Activity) opens a plain "Ad" dialog.
package com.google.android.gms.internal.ads;

import adload.LoadCallback;

import adsdk.AdDialog;
import adsdk.FullScreenListener;
import adsdk.LoadError;
import adsdk.LoadRequest;

import android.app.Activity;
import android.content.Context;

public final class e6 {
  /** Test hook: when set, the next load fails (and the flag clears). */
  public static boolean failNextLoad;

  /** b.g is the full-screen listener. */
  public final Listeners b = new Listeners();

  public static void a(Context context, String adUnitId, LoadRequest request, LoadCallback callback) {
    if (failNextLoad) {
      failNextLoad = false;
      callback.onAdFailedToLoad(new LoadError("No fill."));
    } else {
      callback.onAdLoaded(new e6());
    }
  }

  public void b(Activity activity) {
    AdDialog.show(activity, b.g);
  }

  public static final class Listeners {
    public FullScreenListener g;
  }
}
