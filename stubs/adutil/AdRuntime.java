// Stand-in for the ad SDK's runtime holder.
package adutil;

import com.google.android.gms.internal.ads.Ut;

public final class AdRuntime {
  public static final Ut current = new Ut();
}
