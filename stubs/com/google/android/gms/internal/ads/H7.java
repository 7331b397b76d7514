// Stand-in for the ad SDK's flag table: the two flags the app reads, both off.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class H7 {
  public static final C7 Na = new C7(Boolean.FALSE);
  /** URL pattern for Play services assets: matches nothing. */
  public static final C7 p4 = new C7("a^");

  public static void a(Context context) {}
}
