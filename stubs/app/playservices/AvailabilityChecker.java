// Stand-in for the Play services availability check: Play services is missing here (result 1).
package app.playservices;

import android.content.Context;

public final class AvailabilityChecker {
  public static final AvailabilityChecker instance = new AvailabilityChecker();

  public int check(Context context, int minVersion) {
    return 1;
  }
}
