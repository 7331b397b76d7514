/*
 * Keeps SavedStateRestarter.active in step with the owner's lifecycle: ON_START sets it true,
 * ON_STOP sets it false, and every other event leaves it unchanged.
 */
package app.restore;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class StartStopObserver implements LifecycleEventObserver {
  public final SavedStateRestarter restarter;

  public StartStopObserver(SavedStateRestarter r) {
    restarter = r;
  }

  @Override
  public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    if (event == Lifecycle.Event.ON_START) {
      restarter.active = true;
    } else if (event == Lifecycle.Event.ON_STOP) {
      restarter.active = false;
    }
  }
}
