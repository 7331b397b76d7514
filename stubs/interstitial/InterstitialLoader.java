// Stand-in for the ad SDK's interstitial loader: answers at once with a placeholder ad.
package interstitial;

import adload.LoadCallback;

import adsdk.LoadError;
import adsdk.LoadRequest;

import android.content.Context;

import com.google.android.gms.internal.ads.ba;

public final class InterstitialLoader {
  /** Test hook: when set, the next load fails (and the flag clears). */
  public static boolean failNextLoad;

  public static void load(Context context, String adUnitId, LoadRequest request, LoadCallback callback) {
    if (failNextLoad) {
      failNextLoad = false;
      callback.onAdFailedToLoad(new LoadError("No fill."));
    } else {
      callback.onAdLoaded(new ba());
    }
  }
}
