// Stand-in for the ad SDK's flag: only its default value.
package com.google.android.gms.internal.ads;

public final class C7 {
  public final Object value;

  public C7(Object value) {
    this.value = value;
  }
}
