// Stand-in for the ad SDK's full-screen callback holder of a loaded ad.
package adclient;

import android.os.RemoteException;

public final class ContentCallbackHost {
  public ContentCallbackWrapper callback;

  public void setCallback(ContentCallbackWrapper callback) throws RemoteException {
    this.callback = callback;
  }
}
