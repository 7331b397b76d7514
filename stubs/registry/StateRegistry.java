// Stands in for androidx's SavedStateRegistry: restored bundles by key, each handed out once.
package registry;

import android.os.Bundle;

public final class StateRegistry {
    private Bundle restored;
    public boolean autoRecreate;

    public StateRegistry(Bundle restoredState) {
        this.restored = restoredState;
    }

    /** The bundle restored under key, or null; a second call for the same key gives null. */
    public Bundle getRestoredState(String key) {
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
