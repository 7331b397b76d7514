/*
 * Robolectric tests for AdManager's banner placeholder, interstitial and app-open ads and their
 * load retries, driven by launching real app activities. AdManager.instance is shared across
 * tests, so each test rewinds its timestamps or nulls it to reach the state the case needs. The
 * @Before method clears the connectivity flag and the loaders' forced-failure switches so one
 * test's failure cannot leak into the next.
 */
package com.gn.anilist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gn.anilist.activity.AniList;
import com.gn.anilist.activity.AniSearch;
import com.gn.anilist.activity.CustomItem;
import com.gn.anilist.activity.MainActivity;
import com.gn.anilist.activity.WeekSchedule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import app.ads.AdManager;
import interstitial.InterstitialLoader;
import util.BackupStorage;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Before
    public void reset() {
        BackupStorage.online = false;
        InterstitialLoader.failNextLoad = false;
        com.google.android.gms.internal.ads.e6.failNextLoad = false;
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // Every screen with an ad container shows the banner placeholder
    @Test
    public void everyScreenShowsBanner() {
        // The screen's simple name is the assertion message, so a failure names the screen that
        // lacks the placeholder.
        for (Class<? extends Activity> screen : List.of(MainActivity.class, WeekSchedule.class, AniList.class, AniSearch.class, CustomItem.class)) {
            ViewGroup box = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.ad_container);
            assertEquals(screen.getSimpleName(), 1, box.getChildCount());
            assertEquals("Ad", ((TextView) box.getChildAt(0)).getText().toString());
        }
    }

    // Interstitial: shown at most once per 138 s window; a new one is loaded after it is dismissed
    @Test
    public void interstitialOncePerWindow() {
        AdManager manager = AdManager.instance;
        manager.interstitialShowing = false;
        // Both timestamps at now put the interstitial and the app-open ad inside their windows, so
        // this launch must show no dialog of either kind.
        manager.lastAppOpenTime = manager.lastInterstitialTime = System.currentTimeMillis();
        Robolectric.buildActivity(AniSearch.class).setup();
        assertNull(latest());
        // Rewinding by exactly one 138 s window makes the next launch eligible.
        manager.lastInterstitialTime -= 138_000;
        Robolectric.buildActivity(AniSearch.class).setup();
        AlertDialog ad = latest();
        assertEquals("Ad", shadowOf(ad).getMessage().toString());
        assertTrue(manager.interstitialShowing);
        // The window has passed again, but the ad is still showing, so no second dialog is made
        // and the latest stays the same object.
        manager.lastInterstitialTime -= 138_000;
        Robolectric.buildActivity(AniSearch.class).setup();
        assertSame(ad, latest());
        Object shown = manager.interstitialAd;
        ad.dismiss();
        // Dismissal callbacks run on the main looper; idling runs them so the flag clears and a
        // new ad object replaces the shown one.
        ShadowLooper.idleMainLooper();
        assertFalse(manager.interstitialShowing);
        assertNotNull(manager.interstitialAd);
        assertNotSame(shown, manager.interstitialAd);
        // No window has passed since the ad was shown, so this launch adds no new dialog.
        Robolectric.buildActivity(AniSearch.class).setup();
        assertSame(ad, latest());
    }

    // App-open ad: shown when the app comes to the foreground after its window, not within it
    @Test
    public void appOpenAdOnForeground() {
        AdManager manager = AdManager.instance;
        manager.appOpenShowing = false;
        // One window back makes the app-open ad eligible on the first foregrounding.
        manager.lastAppOpenTime = System.currentTimeMillis() - 138_000;
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog ad = latest();
        assertEquals("Ad", shadowOf(ad).getMessage().toString());
        assertTrue(manager.appOpenShowing);
        Object shown = manager.appOpenAd;
        ad.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(manager.appOpenShowing);
        assertNotNull(manager.appOpenAd);
        assertNotSame(shown, manager.appOpenAd);
        // Stopping and restarting brings the app to the foreground again, but inside the window,
        // so no new dialog appears.
        screen.pause().stop();
        screen.start().resume();
        assertSame(ad, latest());
    }

    // A failed load retries later, waiting longer after each failure
    @Test
    public void failedLoadsRetryWithLongerWaits() {
        // Nulling the singleton makes MainActivity create a fresh manager while both failure
        // switches are armed.
        AdManager.instance = null;
        InterstitialLoader.failNextLoad = true;
        com.google.android.gms.internal.ads.e6.failNextLoad = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        AdManager manager = AdManager.instance;
        assertNull(manager.interstitialAd);
        assertNull(manager.appOpenAd);
        // Re-armed so the first retry fails as well and the wait grows.
        InterstitialLoader.failNextLoad = true;
        com.google.android.gms.internal.ads.e6.failNextLoad = true;
        // Within 30 s the first retry runs and fails, leaving each wait at 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(60_000, manager.interstitialRetryDelay);
        assertEquals(60_000, manager.appOpenRetryDelay);
        // At 59 s into the 60 s wait no retry has run, so both ads are still missing; one more
        // second reaches it and the loads succeed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(manager.interstitialAd);
        assertNull(manager.appOpenAd);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(manager.interstitialAd);
        assertNotNull(manager.appOpenAd);
        // Only the interstitial delay is checked for its reset to 0 after success.
        assertEquals(0, manager.interstitialRetryDelay);
    }
}
