// Stand-in for the ad SDK's runtime (empty).
package com.google.android.gms.internal.ads;

public final class Ut {}
