// Stand-in for the ad SDK's request queue: keeps its cache and network; nothing is ever queued.
package app.ads;

import com.google.android.gms.internal.ads.M3_2;
import com.google.android.gms.internal.ads.pj;

public final class AdRequestQueue {
  public final M3_2 cache;
  public final pj network;
  public boolean started;

  public AdRequestQueue(M3_2 cache, pj network) {
    this.cache = cache;
    this.network = network;
  }

  public void start() {
    started = true;
  }
}
