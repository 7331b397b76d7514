// Stands in for androidx's ProcessLifecycleOwner (obfuscated D_2; n = the instance, l = its
// Lifecycle, l.a = addObserver). It follows the Application's started activities: ON_START goes
// to the observers when the first activity starts (the app comes to the foreground), ON_STOP when
// the last one stops.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class D_2 implements LifecycleOwner, Application.ActivityLifecycleCallbacks {
    public static final D_2 n = new D_2();

    public final ProcessLifecycle l = new ProcessLifecycle();
    private Application application;
    private int started;

    private D_2() {
        attach();
    }

    @Override
    public Lifecycle getLifecycle() {
        return l;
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
        l.state = Lifecycle.State.CREATED;
        l.observers.clear();
        current.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++started == 1) {
            l.moveTo(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            l.moveTo(Lifecycle.Event.ON_STOP);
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

        public void a(LifecycleObserver observer) {
            addObserver(observer);
        }

        /** A new observer is brought up to the current state (ON_CREATE, then ON_START if started). */
        @Override
        public void addObserver(LifecycleObserver observer) {
            n.attach();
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
                    callbacks.onCreate(n);
                } else if (event == Event.ON_START) {
                    callbacks.onStart(n);
                } else if (event == Event.ON_STOP) {
                    callbacks.onStop(n);
                }
            }
            if (observer instanceof LifecycleEventObserver) {
                ((LifecycleEventObserver) observer).onStateChanged(n, event);
            }
        }
    }
}
