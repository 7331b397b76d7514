// Stand-in for the ad SDK's HTTP network: there is no network here, so nothing is answered.
package com.google.android.gms.internal.ads;

public class pj {
  public final o_2 options;

  public pj(o_2 options) {
    this.options = options;
  }

  public z3_2 d(B3_2 request) {
    return null;
  }
}
