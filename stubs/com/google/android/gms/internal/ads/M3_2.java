// Stand-in for the ad SDK's disk cache: only its folder.
package com.google.android.gms.internal.ads;

import java.io.File;

public final class M3_2 {
  public final File root;

  public M3_2(File root) {
    this.root = root;
  }
}
