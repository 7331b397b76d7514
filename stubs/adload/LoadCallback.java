// Stand-in for the ad SDK's full-screen ad load callback.
package adload;

import adsdk.LoadError;

public abstract class LoadCallback {
  public abstract void onAdLoaded(Object ad);

  public abstract void onAdFailedToLoad(LoadError error);
}
