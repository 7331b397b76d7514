// Stand-in for the ad SDK's mediation adapter listener: holds the mediation listener (an Na) in h.
package com.google.android.gms.internal.ads;

import mediation.AdapterListener;

public final class lr implements AdapterListener {
  public Object h;
}
