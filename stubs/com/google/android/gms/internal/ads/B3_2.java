// Stand-in for the ad SDK's network request: method and URL.
package com.google.android.gms.internal.ads;

public final class B3_2 {
  public final int h;
  public final String i;

  public B3_2(int method, String url) {
    h = method;
    i = url;
  }
}
