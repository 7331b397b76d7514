/*
 * Reacts to a full-screen ad being displayed and dismissed, with callbackType choosing the
 * behaviour. Types 0 and 1 update an AdManager's interstitial or app-open state: onShown sets the
 * matching showing flag, and onDismissed clears the stored ad, starts a new load and clears the
 * flag. Any other type requires the main thread and then forwards dismissal as c() and display as
 * s() to the listener's h field.
 */
package app.ads;

import adsdk.FullScreenListener;

import adutil.AdLog;

import android.os.RemoteException;
import android.util.Log;

import checks.ThreadChecks;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.Na;
import com.google.android.gms.internal.ads.lr;

import mediation.AdapterListener;

public final class FullScreenContentCallback extends FullScreenListener {
  public final Object target;
  /**
   * Types 0 and 1 come from AdManager; the adapter constructor always uses 2.
   */
  public final int callbackType;

  public FullScreenContentCallback(AdManager adManager, int type) {
    super();
    callbackType = type;
    target = adManager;
  }

  public FullScreenContentCallback(AbstractAdViewAdapter adapter, AdapterListener listener) {
    super();
    callbackType = 2;
    target = listener;
  }

  @Override
  public final void onDismissed() {
    switch (callbackType) {
      case 0: {
        AdManager am = (AdManager) target;
        // The ad is cleared before the reload so showInterstitial finds null until
        // InterstitialLoadCallback stores the new one.
        am.interstitialAd = null;
        am.loadInterstitialAd();
        am.interstitialShowing = false;
        break;
      }
      case 1: {
        AdManager am = (AdManager) target;
        am.appOpenAd = null;
        am.loadAppOpenAd();
        am.appOpenShowing = false;
        Log.d("AdManager", "on ad dismissed fullscreen content");
        break;
      }
      default: {
        // The cast to lr throws ClassCastException if the listener given to the adapter
        // constructor is not an lr.
        AdapterListener cb = (AdapterListener) target;
        lr adapter = (lr) cb;

        ThreadChecks.requireMainThread("#008 Must be called on the main UI thread.");
        AdLog.debug("Adapter called onAdClosed.");

        // A remote failure is logged and not rethrown.
        try {
          ((Na) adapter.h).c();
        }
        catch (RemoteException e) {
          AdLog.warn("#007 Could not call remote method.", e);
        }
        break;
      }
    }
  }

  @Override
  public final void onShown() {
    switch (callbackType) {
      case 0: {
        AdManager am = (AdManager) target;
        am.interstitialShowing = true;
        break;
      }
      case 1: {
        AdManager am = (AdManager) target;
        am.appOpenShowing = true;
        Log.d("AdManager", "on ad showed fullscreen content");
        break;
      }
      default: {
        AdapterListener cb = (AdapterListener) target;
        lr adapter = (lr) cb;

        ThreadChecks.requireMainThread("#008 Must be called on the main UI thread.");
        AdLog.debug("Adapter called onAdOpened.");

        try {
          ((Na) adapter.h).s();
        }
        catch (RemoteException e) {
          AdLog.warn("#007 Could not call remote method.", e);
        }
        break;
      }
    }
  }
}
