// Stand-in for the ad SDK's remote flag registry: every flag reads its default (off / matches nothing).
package adclient;

import com.google.android.gms.internal.ads.C7;

public final class FlagRegistry {
  public static final FlagRegistry instance = new FlagRegistry();

  public final Flags flags = new Flags();

  public static final class Flags {
    public Object read(C7 flag) {
      return flag.value;
    }

    public Object get(C7 flag) {
      return flag.value;
    }
  }
}
