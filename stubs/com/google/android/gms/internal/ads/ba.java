// Stand-in for the ad SDK's loaded interstitial ad: show opens a plain "Ad" dialog.
package com.google.android.gms.internal.ads;

import adclient.ContentCallbackHost;
import adclient.ContentCallbackWrapper;

import adsdk.AdDialog;

import android.app.Activity;

public final class ba {
  public final ContentCallbackHost c = new ContentCallbackHost();

  public void b(Activity activity) {
    ContentCallbackWrapper wrapper = c.callback;
    AdDialog.show(activity, wrapper == null ? null : wrapper.listener);
  }
}
