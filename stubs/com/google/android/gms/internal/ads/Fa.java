// Stand-in for the ad SDK's adapter provider (empty).
package com.google.android.gms.internal.ads;

public final class Fa {}
