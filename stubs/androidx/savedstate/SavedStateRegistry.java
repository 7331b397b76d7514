// Stands in for androidx's SavedStateRegistry (savedstate, served only as an AAR): restored
// bundles by key, each handed out once.
package androidx.savedstate;

import android.os.Bundle;

public final class SavedStateRegistry {
    private Bundle restored;
    public boolean autoRecreate;

    public SavedStateRegistry(Bundle restoredState) {
        this.restored = restoredState;
    }

    /** The bundle restored under key, or null; a second call for the same key gives null. */
    public Bundle consumeRestoredStateForKey(String key) {
        if (restored == null) {
            return null;
        }
        Bundle state = restored.getBundle(key);
        restored.remove(key);
        if (restored.isEmpty()) {
            restored = null;
        }
        return state;
    }

    public void enableAutoRecreate() {
        autoRecreate = true;
    }
}
