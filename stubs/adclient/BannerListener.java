// Stand-in for the app's banner ad listener: keeps what it was built with; the stand-in banner never fails.
package adclient;

import adsdk.BannerView;

import android.app.Activity;

import app.ads.AdManager;

public final class BannerListener {
  public final AdManager manager;
  public final Activity activity;
  public final BannerView banner;

  public BannerListener(AdManager manager, Activity activity, BannerView banner) {
    this.manager = manager;
    this.activity = activity;
    this.banner = banner;
  }
}
