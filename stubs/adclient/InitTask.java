// Stand-in for the ad SDK's off-thread init task: runs the initializer's startInit.
package adclient;

import android.content.Context;

public final class InitTask implements Runnable {
  public final AdsInitializer initializer;
  public final Context context;
  public final int kind;

  public InitTask(AdsInitializer initializer, Context context, int kind) {
    this.initializer = initializer;
    this.context = context;
    this.kind = kind;
  }

  @Override
  public void run() {
    initializer.startInit(context);
  }
}
