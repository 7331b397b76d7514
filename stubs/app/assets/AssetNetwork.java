// Stand-in for the ad SDK's Play services asset network: there are no such assets here.
package app.assets;

import android.content.Context;

import com.google.android.gms.internal.ads.B3_2;
import com.google.android.gms.internal.ads.z3_2;

public final class AssetNetwork {
  public final Context context;

  public AssetNetwork(Context context) {
    this.context = context;
  }

  public z3_2 d(B3_2 request) {
    return null;
  }
}
