// Stands in for androidx's ViewModel: it only remembers the state registry it was attached to.
package androidx.lifecycle;

import androidx.savedstate.SavedStateRegistry;

public abstract class ViewModel {
    public SavedStateRegistry registry;
}
