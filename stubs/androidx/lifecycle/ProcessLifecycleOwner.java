// Stands in for androidx's ProcessLifecycleOwner (lifecycle-process, served only as an AAR). It
// follows the Application's started activities: ON_START goes to the observers when the first
// activity starts (the app comes to the foreground), ON_STOP when the last one stops.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ProcessLifecycleOwner implements LifecycleOwner, Application.ActivityLifecycleCallbacks {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private final ProcessLifecycle lifecycle = new ProcessLifecycle();
    private Application application;
    private int started;

    private ProcessLifecycleOwner() {
        attach();
    }

    public static LifecycleOwner get() {
        return INSTANCE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Registers with the running Application (found through ActivityThread.currentApplication).
     * When a new Application has replaced the one followed so far (a test host makes one per
     * test), the process starts over: no activity started, no observers.
     */
    void attach() {
        Application current;
        try {
            current = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            current = null;
        }
        if (current == null || current == application) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = current;
        started = 0;
        lifecycle.state = Lifecycle.State.CREATED;
        lifecycle.observers.clear();
        current.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++started == 1) {
            lifecycle.moveTo(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            lifecycle.moveTo(Lifecycle.Event.ON_STOP);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /** The process Lifecycle: CREATED while in the background, STARTED in the foreground. */
    public static final class ProcessLifecycle extends Lifecycle {
        final List<LifecycleObserver> observers = new ArrayList<>();
        State state = State.CREATED;

        /** A new observer is brought up to the current state (ON_CREATE, then ON_START if started). */
        @Override
        public void addObserver(LifecycleObserver observer) {
            INSTANCE.attach();
            if (observers.contains(observer)) {
                return;
            }
            observers.add(observer);
            dispatch(observer, Event.ON_CREATE);
            if (state == State.STARTED) {
                dispatch(observer, Event.ON_START);
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void moveTo(Event event) {
            state = event.getTargetState();
            for (LifecycleObserver observer : new ArrayList<>(observers)) {
                dispatch(observer, event);
            }
        }

        private static void dispatch(LifecycleObserver observer, Event event) {
            if (observer instanceof DefaultLifecycleObserver) {
                DefaultLifecycleObserver callbacks = (DefaultLifecycleObserver) observer;
                if (event == Event.ON_CREATE) {
                    callbacks.onCreate(INSTANCE);
                } else if (event == Event.ON_START) {
                    callbacks.onStart(INSTANCE);
                } else if (event == Event.ON_STOP) {
                    callbacks.onStop(INSTANCE);
                }
            }
            if (observer instanceof LifecycleEventObserver) {
                ((LifecycleEventObserver) observer).onStateChanged(INSTANCE, event);
            }
        }
    }
}
