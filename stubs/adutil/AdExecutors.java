// Stand-in for the ad SDK's executors: plain daemon-thread executors.
package adutil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class AdExecutors {
  private static final ThreadFactory DAEMON = r -> {
    Thread thread = new Thread(r, "ads");
    thread.setDaemon(true);
    return thread;
  };

  public static final Executor background = Executors.newSingleThreadExecutor(DAEMON);
  public static final Executor worker = Executors.newCachedThreadPool(DAEMON);
}
