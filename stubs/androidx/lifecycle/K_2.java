// Stands in for androidx's obfuscated saved-state handle helper (K_2.d = attach the view model's
// saved state to the owner's registry, once).
package androidx.lifecycle;

import registry.StateRegistry;

public final class K_2 {
    private K_2() {
    }

    public static void d(ViewModel viewModel, StateRegistry registry, Lifecycle lifecycle) {
        if (viewModel.registry == null) {
            viewModel.registry = registry;
        }
    }
}
