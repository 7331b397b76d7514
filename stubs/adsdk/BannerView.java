// Stand-in for the ad SDK's banner view: a plain view showing "Ad".
package adsdk;

import adclient.BannerListener;

import android.content.Context;
import android.view.Gravity;

import android.widget.TextView;

public final class BannerView extends TextView {
  public String adUnitId;
  public BannerSize adSize;
  public BannerListener adListener;

  public BannerView(Context context) {
    super(context);
    setText("Ad");
    setGravity(Gravity.CENTER);
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdSize(BannerSize size) {
    adSize = size;
    if (size.height > 0) {
      setMinHeight(Math.round(size.height * getResources().getDisplayMetrics().density));
    }
  }

  public BannerListener getAdListener() {
    return adListener;
  }

  public void setAdListener(BannerListener listener) {
    adListener = listener;
  }

  /** Nothing to fetch: the view already shows its placeholder. */
  public void load(LoadRequest request) {}

  public void pause() {}

  public void resume() {}

  public void destroy() {
    adListener = null;
  }
}
