// Stand-in for the ad SDK's init-status listener; the stand-in SDK never calls it.
package adclient;

public final class InitListener {
  public final AdsInitializer initializer;
  public final int kind;

  public InitListener(AdsInitializer initializer, int kind) {
    this.initializer = initializer;
    this.kind = kind;
  }
}
