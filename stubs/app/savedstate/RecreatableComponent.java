// Stands in for androidx's SavedStateRegistry.AutoRecreated: marks a class SavedStateRestorer may
// recreate through its no-argument constructor.
package app.savedstate;

public interface RecreatableComponent {
}
