// Stands in for Material's bottom sheet StateSettlingTracker: settleTo posts one settle step
// (ListBackupTask kind 4) on the main thread unless one is already posted.
package app.sheet;

import android.os.Handler;
import android.os.Looper;

import app.anilist.async.ListBackupTask;

public final class SettleTracker {
    public final Object behavior;
    public int targetState;
    public boolean posted;

    public SettleTracker(Object behavior) {
        this.behavior = behavior;
    }

    public void settleTo(int state) {
        targetState = state;
        if (!posted) {
            posted = true;
            new Handler(Looper.getMainLooper()).post(new ListBackupTask(this, 4));
        }
    }
}
