/*
 * Receives the result of loadAppOpenAd. A loaded ad is stored in the manager and the retry delay
 * reset, while a failure clears the stored ad and posts a delayed UiAction on the manager's
 * handler.
 */
package app.ads;

import adload.LoadCallback;

import adsdk.LoadError;

import com.google.android.gms.internal.ads.e6;

import actions.UiAction;

public final class AppOpenLoadCallback extends LoadCallback {
  public final AdManager manager;

  public AppOpenLoadCallback(AdManager adManager) {
    manager = adManager;
  }

  @Override
  public final void onAdFailedToLoad(LoadError error) {
    AppOpenLoadCallback that = this;
    // The delay grows before posting: 30000 ms, then 60000, then 90000, until a load succeeds.
    manager.appOpenAd = null;
    // Retry later, waiting 30 s longer after each failure
    manager.handler.postDelayed(new UiAction(that, 16), manager.appOpenLock, manager.appOpenRetryDelay += 30000L);
  }

  @Override
  public final void onAdLoaded(Object ad) {
    e6 appOpen = (e6) ad;
    manager.appOpenAd = appOpen;
    manager.appOpenRetryDelay = 0;
  }
}
