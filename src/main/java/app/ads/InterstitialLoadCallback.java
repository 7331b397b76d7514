/*
 * Receives the result of loadInterstitialAd. A loaded ad is stored in the manager and the retry
 * delay reset, while a failure clears the stored ad and posts a delayed UiAction on the manager's
 * handler.
 */
package app.ads;

import adload.LoadCallback;

import adsdk.LoadError;

import com.google.android.gms.internal.ads.ba;

import actions.UiAction;

public final class InterstitialLoadCallback extends LoadCallback {
  public final AdManager manager;

  public InterstitialLoadCallback(AdManager adManager) {
    manager = adManager;
  }

  @Override
  public final void onAdFailedToLoad(LoadError error) {
    final InterstitialLoadCallback that = this;
    // The delay grows before posting: 30000 ms, then 60000, then 90000, until a load succeeds.
    manager.interstitialAd = null;
    // Retry later, waiting 30 s longer after each failure
    manager.handler.postDelayed(new UiAction(that, 15), manager.interstitialLock, manager.interstitialRetryDelay += 30000L);
  }

  @Override
  public final void onAdLoaded(Object ad) {
    ba interstitial = (ba) ad;
    manager.interstitialAd = interstitial;
    manager.interstitialRetryDelay = 0;
  }
}
