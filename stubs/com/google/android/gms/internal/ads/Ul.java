// Stand-in for the ad SDK's debug gesture choice.
package com.google.android.gms.internal.ads;

public enum Ul {
  NONE,
  SHAKE,
  FLICK
}
