/*
 * Unit checks for small helper classes, one test each. Covered are ordinal-based enum lists, value
 * equality of RangeStats and ResourcesThemeKey, and Parcel round trips. Also covered are binder
 * wrapping, android:onClick-style lookup, numbered task kinds in ListBackupTask, UiTaskRunnable
 * and SecondaryTaskRunnable, TaskQueue hand-off and the ad request queue. Tests that post work
 * drive the main looper by hand with idle(), so posted steps run before the assertions.
 */
package com.gn.anilist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.*;
import android.view.*;
import android.widget.Button;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.*;

import app.anilist.async.ListBackupTask;
import app.drag.DragHelper;
import app.list.ButtonClickListener;
import app.sheet.SettleTracker;
import app.sync.SyncRequest;
import app.util.*;
import app.util2.*;
import base.TaskQueue;
import collections.EnumEntriesList;
import reporting.CrashToast;
import service.TelemetryOptions;
import telemetry.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Three constants give ordinals 0 to 2 for the EnumEntriesList lookups.
     */
    enum Size { S, M, L }

    /**
     * A public onTap(View) on a ContextWrapper lets ButtonClickListener find the handler by
     * walking the button's context chain. The tapped view is recorded to prove the call.
     */
    public static class Host extends ContextWrapper {
        View tapped;

        public Host(Context base) {
            super(base);
        }

        public void onTap(View view) {
            tapped = view;
        }
    }

    // EnumEntriesList contains / get / indexOf by ordinal.
    @Test
    public void enumEntriesByOrdinal() {
        // shorter holds only S, so entries past its length are not found.
        EnumEntriesList list = new EnumEntriesList(Size.values()), shorter = new EnumEntriesList(new Enum[]{Size.S});
        assertEquals(Size.M, list.get(1));
        assertTrue(list.contains(Size.L));
        assertEquals(2, list.lastIndexOf(Size.L));
        // Thread.State.NEW shares ordinal 0 with S but is still not contained, so a lookup must
        // match the entry itself, not only the ordinal.
        assertFalse(list.contains(Thread.State.NEW) || list.contains("L") || shorter.contains(Size.L));
        assertEquals(-1, list.indexOf(Thread.State.BLOCKED));
        assertEquals(-1, shorter.indexOf(Size.M));
        assertEquals("index: 3, size: 3", assertThrows(IndexOutOfBoundsException.class, () -> list.get(3)).getMessage());
    }

    // RangeStats equals, hashCode and toString.
    @Test
    public void rangeStatsValue() {
        RangeStats stats = new RangeStats("load", 1, 2, 0.5, 3);
        assertEquals(stats, new RangeStats("load", 1, 2, 0.5, 3));
        assertEquals(stats.hashCode(), new RangeStats("load", 1, 2, 0.5, 3).hashCode());
        // Changing any single field, or comparing with another type, must break equality.
        assertFalse(stats.equals(new RangeStats("save", 1, 2, 0.5, 3)) || stats.equals(new RangeStats("load", 0, 2, 0.5, 3))
                || stats.equals(new RangeStats("load", 1, 3, 0.5, 3)) || stats.equals(new RangeStats("load", 1, 2, 0.2, 3))
                || stats.equals(new RangeStats("load", 1, 2, 0.5, 4)) || stats.equals("load"));
        // The int bounds print as doubles, such as 1.0.
        assertEquals("RangeStats{name=load, minBound=1.0, maxBound=2.0, percent=0.5, count=3}", stats.toString());
    }

    // ItemParcel written and read back through its CREATOR.
    @Test
    public void itemParcelRoundTrip() {
        Parcel parcel = Parcel.obtain();
        new ItemParcel("Naruto", 42).writeToParcel(parcel, 0);
        // A null name is written here; the expected text below shows it reads back as an empty
        // string, giving two spaces before 7.
        new ItemParcel(null, 7).writeToParcel(parcel, 0);
        // Rewinds so the reads start at the first written item.
        parcel.setDataPosition(0);
        ItemParcel first = ItemParcel.CREATOR.createFromParcel(parcel), second = ItemParcel.CREATOR.createFromParcel(parcel);
        assertEquals("Naruto 42,  7", first.name + " " + first.itemId + ", " + second.name + " " + second.itemId);
        // Both reads together consume exactly the bytes written.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    // ResourcesThemeKey equals / hashCode.
    @Test
    public void resourcesThemeKeyEquality() {
        Resources res = context.getResources();
        Resources.Theme theme = res.newTheme(), styled = res.newTheme();
        styled.applyStyle(android.R.style.Theme_Material, true);
        ResourcesThemeKey key = new ResourcesThemeKey(res, theme);
        assertEquals(key, new ResourcesThemeKey(res, theme));
        assertEquals(key.hashCode(), new ResourcesThemeKey(res, theme).hashCode());
        assertNotEquals(key, new ResourcesThemeKey(res, styled));
        assertNotEquals(key, new ResourcesThemeKey(res, null));
        // A different Resources object over the same assets is a different key, as is a null or
        // different theme.
        assertNotEquals(key, new ResourcesThemeKey(new Resources(res.getAssets(), null, null), theme));
    }

    // TelemetryServiceClient wraps a binder in its proxy unless it holds one.
    @Test
    public void telemetryServiceInterface() {
        TelemetryServiceClient client = new TelemetryServiceClient(context, null, null, new TelemetryOptions(), null, null);
        Binder remote = new Binder(), other = new Binder();
        // A binder with no local interface is wrapped in a new proxy that returns the binder
        // itself.
        TelemetryServiceProxy proxy = (TelemetryServiceProxy) client.createServiceInterface(remote);
        assertSame(remote, proxy.asBinder());
        // Once the proxy is attached under the client's descriptor, the lookup returns it instead
        // of wrapping again.
        remote.attachInterface(proxy, client.getServiceDescriptor());
        other.attachInterface(() -> other, client.getServiceDescriptor());
        assertSame(proxy, client.createServiceInterface(remote));
        // other's local interface is not a proxy, so it is wrapped anew around other.
        assertSame(other, ((TelemetryServiceProxy) client.createServiceInterface(other)).asBinder());
        assertNull(client.createServiceInterface(null));
    }

    // ButtonClickListener mode 2 finds and calls a handler, or names the missing one.
    @Test
    public void onClickHandler() {
        Host host = new Host(context);
        // The theme wrapper sits between the button and Host, so the handler lookup must walk up
        // through base contexts.
        Button button = new Button(new ContextThemeWrapper(host, android.R.style.Theme_Material));
        button.setOnClickListener(new ButtonClickListener(button, "onTap"));
        button.performClick();
        assertSame(button, host.tapped);
        Button plain = new Button(context);
        plain.setId(R.id.number_input);
        // The application context has no onTap. The error names the method, the view class and the
        // id's entry name.
        assertEquals("Could not find method onTap(View) in a parent or ancestor Context for android:onClick attribute defined on view class android.widget.Button with id 'number_input'",
                assertThrows(IllegalStateException.class, () -> new ButtonClickListener(plain, "onTap").onClick(plain)).getMessage());
    }

    // ListBackupTask kind 3 calls the listener under the request's lock.
    @Test
    public void syncUnderLock() {
        // Array holders let the lambda refer to the request while it is still being constructed.
        SyncRequest[] request = new SyncRequest[1];
        boolean[] held = new boolean[1];
        request[0] = new SyncRequest(() -> held[0] = Thread.holdsLock(request[0].lock));
        new ListBackupTask(request[0], 3).run();
        assertTrue(held[0]);
    }

    // ListBackupTask kind 4 settles step by step, then sets the state.
    @Test
    public void settleSteps() {
        BottomSheetBehavior sheet = new BottomSheetBehavior();
        sheet.L = 2;
        // The drag helper reports two remaining steps, so settling takes more than one posted
        // pass.
        sheet.M_3 = new DragHelper();
        sheet.M_3.remainingSteps = 2;
        SettleTracker tracker = new SettleTracker(sheet);
        tracker.settleTo(4);
        // Running the posted steps drains the helper to zero before the state changes to the
        // target 4.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sheet.M_3.remainingSteps);
        assertEquals(4, sheet.L);
        sheet.L = 1;
        tracker.settleTo(3);
        shadowOf(Looper.getMainLooper()).idle();
        // With no steps left, a second settle from state 1 leaves the state at 1.
        assertEquals(1, sheet.L);
    }

    // UiTaskRunnable 0, 1 and SecondaryTaskRunnable 0, 1 reach their targets.
    @Test
    public void runnableCases() {
        ColorSupport support = new ColorSupport();
        new UiTaskRunnable(support, 0, Typeface.MONOSPACE).run();
        new SecondaryTaskRunnable(-3, 0, support).run();
        assertSame(Typeface.MONOSPACE, support.typeface);
        assertEquals(-3, support.failReason);
        SideSheetBehavior sheet = new SideSheetBehavior(), empty = new SideSheetBehavior();
        View view = new View(context);
        sheet.viewRef = new WeakReference<>(view);
        new SecondaryTaskRunnable(5, 1, sheet).run();
        // A sheet with no view reference keeps state 0 instead of taking 3.
        new SecondaryTaskRunnable(3, 1, empty).run();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(0, empty.state);
        new UiTaskRunnable(new CrashToast(context), 1, "The app crashed").run();
        // A CrashToast without a context must not throw, and it shows no toast, so the latest
        // toast stays the first text.
        new UiTaskRunnable(new CrashToast(null), 1, "lost").run();
        assertEquals("The app crashed", ShadowToast.getTextOfLatestToast());
    }

    // UiTaskRunnable 2 runs queued tasks in turn, even past a failing one.
    @Test
    public void taskQueueRunsInTurn() {
        List<Runnable> handed = new ArrayList<>();
        StringBuilder ran = new StringBuilder();
        // The executor only collects handed runnables, so the test decides when each one runs.
        TaskQueue queue = new TaskQueue(handed::add);
        queue.execute(() -> {
            ran.append("first ");
            throw new IllegalStateException();
        });
        queue.execute(() -> ran.append("second"));
        // A second task queued while the first is pending is not handed over yet.
        assertEquals(1, handed.size());
        // The first task's exception reaches the caller, yet the queue still hands over the next
        // task.
        assertThrows(IllegalStateException.class, () -> handed.remove(0).run());
        handed.remove(0).run();
        assertEquals("first second", ran.toString());
    }

    // CachedNetwork: a started queue caching under admob_volley; requests that are no asset go to the network
    @Test
    public void cachedNetworkQueue() {
        app.ads.AdRequestQueue queue = CachedNetwork.newRequestQueue(context);
        assertTrue(queue.started);
        assertEquals(new java.io.File(context.getCacheDir(), "admob_volley"), queue.cache.root);
        // A request that is not an asset gets a null result from the queue's network.
        assertNull(queue.network.d(new com.google.android.gms.internal.ads.B3_2(0, "https://ads.invalid/a")));
    }
}
