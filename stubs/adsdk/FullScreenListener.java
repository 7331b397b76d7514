// Stand-in for the ad SDK's full-screen content callback (shown / dismissed).
package adsdk;

public abstract class FullScreenListener {
  public abstract void onShown();

  public abstract void onDismissed();
}
