// Stand-in for the ad SDK's mediation ad listener (closed / opened).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface Na {
  void c() throws RemoteException;

  void s() throws RemoteException;
}
