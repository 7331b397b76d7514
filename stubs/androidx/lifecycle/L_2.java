// Stands in for androidx's obfuscated saved-state registry controller (L_2.b = perform the
// registry's attach, allowed once).
package androidx.lifecycle;

public final class L_2 {
    public boolean attached;

    public void b() {
        if (attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }
        attached = true;
    }
}
