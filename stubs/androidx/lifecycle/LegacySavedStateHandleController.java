// Stands in for androidx's LegacySavedStateHandleController (lifecycle-viewmodel-savedstate, an
// AAR): attachHandleIfNeeded attaches the view model's saved state to the owner's registry, once.
package androidx.lifecycle;

import androidx.savedstate.SavedStateRegistry;

public final class LegacySavedStateHandleController {
    private LegacySavedStateHandleController() {
    }

    public static void attachHandleIfNeeded(ViewModel viewModel, SavedStateRegistry registry, Lifecycle lifecycle) {
        if (viewModel.registry == null) {
            viewModel.registry = registry;
        }
    }
}
