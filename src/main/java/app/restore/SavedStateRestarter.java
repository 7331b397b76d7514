/*
 * Ties a saved-state registry to an owner's lifecycle. attach checks that the owner is still
 * INITIALIZED and not yet attached, calls the registry's b method, then registers a
 * StartStopObserver that keeps active in step with start and stop events. attach must run once,
 * during the owner's initialization; a second or later call throws IllegalStateException.
 */
package app.restore;

import android.os.Bundle;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.L_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.LinkedHashMap;

import app.savedstate.SavedStateOwner;

public final class SavedStateRestarter {
  public final Object owner;
  public final L_2 savedStateRegistry;

  public boolean active = true;
  public boolean attached = false;
  public boolean restored = false;
  public Bundle restoredState = null;

  public final SafeIterableMap pending = new SafeIterableMap();
  public final LinkedHashMap savedValues = new LinkedHashMap();

  public SavedStateRestarter(SavedStateOwner savedStateOwner, L_2 savedStateRegistry) {
    this.owner = savedStateOwner;
    this.savedStateRegistry = savedStateRegistry;
  }

  public final void attach() {
    // The owner is stored as a SavedStateOwner but must also be a LifecycleOwner, or this cast
    // throws.
    Lifecycle.State state = ((LifecycleOwner) owner).getLifecycle().getCurrentState();
    if (state != Lifecycle.State.INITIALIZED) {
      throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
    }

    if (attached) {
      throw new IllegalStateException("SavedStateRegistry was already attached.");
    }

    savedStateRegistry.b();

    ((LifecycleOwner) owner).getLifecycle().addObserver(new StartStopObserver(this));

    // Set only after every step succeeds, so an exception above leaves the restarter unattached.
    attached = true;
  }
}
