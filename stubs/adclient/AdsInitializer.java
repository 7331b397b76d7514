// Stand-in for the ad SDK's initializer: start-up state and a client that only records registrations.
package adclient;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.Fa;

public final class AdsInitializer {
  private static final AdsInitializer INSTANCE = new AdsInitializer();

  public final Object initLock = new Object();
  public final Object settingLock = new Object();
  public boolean initStarted;
  public boolean initDone;
  public Client client;

  public static AdsInitializer getInstance() {
    return INSTANCE;
  }

  public void prepareClient(Context context) {
    if (client == null) client = new Client();
  }

  /** Nothing to start here: the stand-in is ready at once. */
  public void startInit(Context context) {
    synchronized (initLock) {
      initDone = true;
    }
  }

  public static final class Client {
    public InitListener listener;
    public Fa provider;

    public void registerListener(InitListener listener) throws RemoteException {
      this.listener = listener;
    }

    public void registerProvider(Fa provider) throws RemoteException {
      this.provider = provider;
    }
  }
}
