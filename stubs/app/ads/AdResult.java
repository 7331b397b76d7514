// Stand-in for the ad SDK's debug result: a message.
package app.ads;

public final class AdResult {
  public final String message;

  public AdResult(String message) {
    this.message = message;
  }
}
