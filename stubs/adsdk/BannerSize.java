// Stand-in for the ad SDK's banner size: width and height in dp.
package adsdk;

public final class BannerSize {
  public static final BannerSize DEFAULT = new BannerSize(320, 50);
  public static final BannerSize INVALID = new BannerSize(-1, -1);

  public final int width;
  public final int height;
  public boolean adaptive;

  public BannerSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
