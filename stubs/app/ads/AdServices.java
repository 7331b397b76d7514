// Stand-in for the ad SDK's service holder: only the client info.
package app.ads;

import app.client.ClientInfo;

public final class AdServices {
  public static final AdServices instance = new AdServices();

  public final ClientInfo clientInfo = new ClientInfo();
}
