// Stands in for androidx's ViewModel: it only remembers the state registry it was attached to.
package androidx.lifecycle;

import registry.StateRegistry;

public abstract class ViewModel {
    public StateRegistry registry;
}
