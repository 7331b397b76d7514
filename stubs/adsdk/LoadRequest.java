// Stand-in for the ad SDK's ad request: only keeps the callback it was built with.
package adsdk;

import callbacks.ImportCallback;

public final class LoadRequest {
  public final ImportCallback callback;

  public LoadRequest(ImportCallback callback) {
    this.callback = callback;
  }
}
