/*
 * Checks what CustomApplication sets up at start. Crash reporting must write a JSON report for an
 * uncaught exception and then pass the exception on to the handler that was installed before.
 * Connectivity callbacks must switch BackupStorage.online, which WeekSchedule reads when it opens.
 * The first test swaps the default uncaught handler and restores it in finally, so later tests
 * keep the original.
 */
package com.gn.anilist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;
import android.widget.ListView;

import com.gn.anilist.activity.WeekSchedule;

import config.PluginConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import reporting.CrashReporter;
import util.BackupStorage;

@RunWith(RobolectricTestRunner.class)
public class CustomApplicationTest {

    // Start: crash reporting is ready; an uncaught exception leaves a JSON report and reaches the previous handler
    @Test
    public void crashLeavesReportAndReachesPreviousHandler() throws Exception {
        // Robolectric has already created the application before the test, so its start-up log
        // must already contain the initializer's info line.
        assertTrue(ShadowLog.getLogsForTag("AcraInitializer").stream().anyMatch(l -> l.type == Log.INFO));
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> reached = new ArrayList<>();
        // A recording handler is installed before onCreate runs again, so the crash reporter
        // captures it as the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> reached.add(error));
        try {
            ((CustomApplication) app).onCreate();
            // The reporter's plugin list must be exactly dialog then mail, in that order.
            assertEquals(List.of("dialog", "mail"), CrashReporter.errorReporter.config.pluginConfigurations.stream()
                    .map(plugin -> ((PluginConfig) plugin).plugin).collect(Collectors.toList()));
            RuntimeException crash = new IllegalStateException("boom");
            // Calls the installed handler directly instead of crashing a thread, which keeps the
            // test process alive.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // The same exception reached the recorder, so the reporter chains to the previous
            // handler.
            assertEquals(List.of(crash), reached);
            File[] reports = app.getExternalCacheDir().listFiles((dir, name) -> name.endsWith(".json"));
            assertEquals(1, reports.length);
            JSONObject report = new JSONObject(Files.readString(reports[0].toPath()));
            // The report file is named after its REPORT_ID.
            assertEquals(reports[0].getName(), report.getString("REPORT_ID") + ".json");
            assertEquals(1, report.getInt("APP_VERSION_CODE"));
            assertEquals("1.0", report.getString("APP_VERSION_NAME"));
            assertTrue(report.getString("STACK_TRACE").contains("IllegalStateException: boom"));
            assertNotNull(report.getString("ANDROID_VERSION"));
            assertNotNull(report.getString("PHONE_MODEL"));
            assertTrue(report.has("LOGCAT"));
        } finally {
            // Restores the handler captured before the test, whatever the assertions did.
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }

    // Connectivity available / lost switches the online flag the schedule reads
    @Test
    public void connectivitySwitchesOnlineFlag() {
        TestSupport.api();
        // These callbacks exist only if the application registered them during start-up.
        Set<ConnectivityManager.NetworkCallback> callbacks =
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).getNetworkCallbacks();
        Network network = ShadowNetwork.newInstance(1);
        callbacks.forEach(callback -> callback.onLost(network));
        assertFalse(BackupStorage.online);
        Robolectric.buildActivity(WeekSchedule.class).setup();
        // Opening the schedule while offline shows the offline toast.
        assertEquals("\ud83d\udcf5", ShadowToast.getTextOfLatestToast());
        callbacks.forEach(callback -> callback.onAvailable(network));
        assertTrue(BackupStorage.online);
        WeekSchedule schedule = Robolectric.buildActivity(WeekSchedule.class).setup().get();
        // Once online again, the schedule loads and its list gets an adapter. waitFor polls until
        // that happens.
        TestSupport.waitFor(() -> ((ListView) schedule.views.listView).getAdapter() != null);
    }
}
