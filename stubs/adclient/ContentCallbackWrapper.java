// Stand-in for the ad SDK's wrapper around a full-screen content listener.
package adclient;

import adsdk.FullScreenListener;

public final class ContentCallbackWrapper {
  public final FullScreenListener listener;

  public ContentCallbackWrapper(FullScreenListener listener) {
    this.listener = listener;
  }
}
