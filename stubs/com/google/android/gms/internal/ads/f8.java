// Stand-in for the ad SDK's switches that pick the init thread: both off.
package com.google.android.gms.internal.ads;

public final class f8 {
  public static final f8 a = new f8();
  public static final f8 b = new f8();

  public Object p() {
    return Boolean.FALSE;
  }
}
