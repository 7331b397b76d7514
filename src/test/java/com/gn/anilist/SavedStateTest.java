/*
 * Tests SavedStateRestorer and SavedStateRestarter against a hand-built Owner that is a lifecycle,
 * a saved-state owner and a view-model store owner at once. owner() builds the restored Bundle
 * that holds the class names to recreate. send() moves the state and notifies observers, and
 * create() registers a restorer and fires ON_CREATE. The static counter made records how many
 * Remade instances the restorer builds, so a test sets it to zero before counting.
 */
package com.gn.anilist;

import static androidx.lifecycle.Lifecycle.Event.*;
import static org.junit.Assert.*;

import android.os.Bundle;

import androidx.lifecycle.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import app.restore.SavedStateRestarter;
import app.savedstate.*;
import androidx.savedstate.SavedStateRegistry;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {
    static int made;

    public static class Remade implements RecreatableComponent {
        Remade() {
            made++;
        }
    }

    /**
     * State changes only through send(), which sets the event's target state before any observer
     * sees the event.
     */
    static final class Owner extends Lifecycle implements SavedStateOwner, ViewModelStoreOwner {
        final List<LifecycleObserver> observers = new ArrayList<>();
        final ViewModelStore store = new ViewModelStore();
        final SavedStateRegistry registry;
        State state = State.INITIALIZED;

        Owner(Bundle restored) { registry = new SavedStateRegistry(restored); }
        @Override public Lifecycle getLifecycle() { return this; }
        @Override public SavedStateRegistry getSavedStateRegistry() { return registry; }
        @Override public ViewModelStore getViewModelStore() { return store; }
        @Override public void addObserver(LifecycleObserver o) { observers.add(o); }
        @Override public void removeObserver(LifecycleObserver o) { observers.remove(o); }
        @Override public State getCurrentState() { return state; }

        void send(Event event) {
            state = event.getTargetState();
            // Iterates over a copy because an observer may remove itself while handling the event.
            // restoresOnCreate expects the restorer to be gone afterwards.
            for (LifecycleObserver o : new ArrayList<>(observers)) {
                ((LifecycleEventObserver) o).onStateChanged(this, event);
            }
        }
    }

    private static Owner owner(String... classes) {
        Bundle restarter = new Bundle();
        // The restorer reads the class names from this key, inside the bundle stored under the
        // Restarter key.
        restarter.putStringArrayList("classes_to_restore", new ArrayList<>(List.of(classes)));
        Bundle state = new Bundle();
        state.putBundle("androidx.savedstate.Restarter", restarter);
        return new Owner(state);
    }

    private static Owner create(Owner owner) {
        owner.addObserver(new SavedStateRestorer(owner, 0));
        owner.send(ON_CREATE);
        return owner;
    }

    // SavedStateRestorer recreates listed classes on ON_CREATE.
    @Test
    public void restoresOnCreate() {
        Owner owner = owner(Remade.class.getName());
        ViewModel model = new ViewModel() { };
        owner.store.map.put("model", model);
        made = 0;
        create(owner);
        assertEquals(1, made);
        assertSame(owner.registry, model.registry);
        // autoRecreate is set and the restorer has unregistered itself once ON_CREATE is handled.
        assertTrue(owner.registry.autoRecreate && owner.observers.isEmpty());
    }

    // First event, unknown class, no view model.
    @Test
    public void restoreRules() {
        Owner early = owner();
        // A restorer whose first event is not ON_CREATE fails with an AssertionError.
        assertThrows(AssertionError.class, () -> new SavedStateRestorer(early, 0).onStateChanged(early, ON_START));
        assertEquals("Class no.Such wasn't found", assertThrows(RuntimeException.class, () -> create(owner("no.Such"))).getMessage());
        // With no view model in the store, autoRecreate stays false even though the class is
        // restored.
        assertFalse(create(owner(Remade.class.getName())).registry.autoRecreate);
    }

    // SavedStateRestarter attaches while INITIALIZED; active ON_START to ON_STOP.
    @Test
    public void restarterAttachesAndFollowsStartStop() {
        Owner owner = owner();
        L_2 registry = new L_2();
        SavedStateRestarter restarter = new SavedStateRestarter(owner, registry);
        restarter.attach();
        // A second attach on the same restarter throws.
        assertThrows(IllegalStateException.class, restarter::attach);
        assertTrue(registry.attached && owner.observers.size() == 1);
        // ON_STOP and ON_RESUME before any ON_START leave the restarter inactive, so it is
        // ON_START that turns it on.
        owner.send(ON_STOP);
        owner.send(ON_RESUME);
        assertFalse(restarter.active);
        owner.send(ON_START);
        assertTrue(restarter.active);
        L_2 late = new L_2();
        // The owner is now STARTED rather than INITIALIZED, so a new restarter refuses to attach.
        // Its attached flag stays false and the observer count stays at one.
        assertThrows(IllegalStateException.class, new SavedStateRestarter(owner, late)::attach);
        assertFalse(late.attached || owner.observers.size() > 1);
    }
}
