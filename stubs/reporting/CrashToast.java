// Stands in for ACRA's toast helper: UiTaskRunnable case 1 shows its message with this context.
package reporting;

import android.content.Context;

public final class CrashToast {
    public final Context context;

    public CrashToast(Context context) {
        this.context = context;
    }
}
