// Stand-in for the ad SDK's network options.
package com.google.android.gms.internal.ads;

public final class o_2 {
  public final int size;

  public o_2(int size) {
    this.size = size;
  }
}
