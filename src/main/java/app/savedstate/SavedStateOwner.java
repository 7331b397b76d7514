package app.savedstate;

import androidx.lifecycle.LifecycleOwner;

import registry.StateRegistry;

/**
 * A lifecycle owner that also exposes the registry holding its restored state bundles.
 */
public interface SavedStateOwner extends LifecycleOwner {
    StateRegistry getSavedStateRegistry();
}
