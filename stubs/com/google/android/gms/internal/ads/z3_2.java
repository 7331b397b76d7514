// Stand-in for the ad SDK's network response (empty).
package com.google.android.gms.internal.ads;

public final class z3_2 {}
