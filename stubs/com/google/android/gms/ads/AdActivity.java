// Stand-in for the ad SDK's full-screen ad activity (empty).
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {}
