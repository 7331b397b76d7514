// Stand-in for the ad SDK's result callback base.
package app.ads;

public abstract class ResultCallbackStub {
  public abstract void onResult(AdResult result);
}
