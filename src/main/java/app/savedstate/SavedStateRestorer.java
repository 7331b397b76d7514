/*
 * Lifecycle observer that does one of two jobs chosen by kind. Kind 0 waits for ON_CREATE,
 * unregisters itself and reads the restored bundle under the restarter key. For each class name
 * listed there, it loads the class, instantiates it through its no-argument constructor and
 * attaches saved-state handles to the owner's ViewModels. Any other kind cancels pending input
 * events on a ScreenFragment's root view when it stops.
 */
package app.savedstate;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LegacySavedStateHandleController;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import androidx.savedstate.SavedStateRegistry;

import ui.ScreenFragment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

public final class SavedStateRestorer implements LifecycleEventObserver {
    public final int kind;
    public final Object owner;

    /**
     * For kind 0 the owner must also be a ViewModelStoreOwner, and for any other kind a
     * ScreenFragment, because the casts below depend on it.
     */
    public SavedStateRestorer(SavedStateOwner savedStateOwner, int i) {
        this.kind = i;
        this.owner = savedStateOwner;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (this.kind) {
            case 0:
                // Kind 0 must be registered before creation; any first event other than ON_CREATE
                // raises an AssertionError.
                if (event != Lifecycle.Event.ON_CREATE) {
                    throw new AssertionError("Next event must be ON_CREATE");
                }
                // Removing itself means the restore runs at most once per registration.
                source.getLifecycle().removeObserver(this);
                SavedStateOwner savedStateOwner = (SavedStateOwner) this.owner;
                Bundle bundle = savedStateOwner.getSavedStateRegistry().consumeRestoredStateForKey("androidx.savedstate.Restarter");
                // A null bundle means nothing was saved under that key, so nothing is recreated.
                if (bundle != null) {
                    ArrayList<String> stringArrayList = bundle.getStringArrayList("classes_to_restore");
                    if (stringArrayList == null) {
                        throw new IllegalStateException("SavedState with restored state for the component \"androidx.savedstate.Restarter\" must contain list of strings by the key \"classes_to_restore\"");
                    }
                    for (String str : stringArrayList) {
                        Class<? extends RecreatableComponent> asSubclass;
                        try {
                            // Passing false loads the class without running its static
                            // initializers; a name that is not a RecreatableComponent fails in
                            // asSubclass with ClassCastException.
                            asSubclass = Class.forName(str, false, SavedStateRestorer.class.getClassLoader()).asSubclass(RecreatableComponent.class);
                        } catch (ClassNotFoundException e) {
                            throw new RuntimeException("Class " + str + " wasn't found", e);
                        }
                        Constructor<? extends RecreatableComponent> declaredConstructor;
                        try {
                            declaredConstructor = asSubclass.getDeclaredConstructor(new Class[0]);
                        } catch (NoSuchMethodException e2) {
                            throw new IllegalStateException("Class " + asSubclass.getSimpleName() + " must have default constructor in order to be automatically recreated", e2);
                        }
                        // Lets a private or package-private no-argument constructor be invoked.
                        declaredConstructor.setAccessible(true);
                        try {
                            declaredConstructor.newInstance(new Object[0]);
                        } catch (Exception e) {
                            throw new RuntimeException("Failed to instantiate " + str, e);
                        }
                        ViewModelStore viewModelStore = ((ViewModelStoreOwner) savedStateOwner).getViewModelStore();
                        SavedStateRegistry savedStateRegistry = savedStateOwner.getSavedStateRegistry();
                        viewModelStore.getClass();
                        LinkedHashMap<String, ViewModel> linkedHashMap = viewModelStore.map;
                        // Iterates over a snapshot of the keys rather than the live key view of
                        // the store's map.
                        for (String str2 : new HashSet<>(linkedHashMap.keySet())) {
                            ViewModel viewModel = (ViewModel) linkedHashMap.get(str2);
                            if (viewModel != null) {
                                LegacySavedStateHandleController.attachHandleIfNeeded(viewModel, savedStateRegistry, ((LifecycleOwner) savedStateOwner).getLifecycle());
                            }
                        }
                        // Auto-recreate is turned on only when the store holds at least one
                        // ViewModel; an empty store leaves the registry unchanged.
                        if (!new HashSet<>(linkedHashMap.keySet()).isEmpty()) {
                            savedStateRegistry.enableAutoRecreate();
                        }
                    }
                    return;
                }
                return;
            default:
                // Other kinds react only to ON_STOP, and do nothing when the fragment has no root
                // view.
                if (event == Lifecycle.Event.ON_STOP) {
                    ScreenFragment fragment = (ScreenFragment) this.owner;
                    View view = fragment.rootView;
                    if (view != null) {
                        view.cancelPendingInputEvents();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
