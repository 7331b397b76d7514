// Stands in for ACRA's entry point (ACRA.init / ACRA.errorReporter).
package reporting;

import android.app.Application;

import config.CoreConfigBuilder.CoreConfig;

import org.acra.ErrorReporter;

public final class CrashReporter {
    /** The installed reporter; null before init. */
    public static ErrorReporter errorReporter;

    private CrashReporter() {
    }

    /**
     * Installs the reporter as the default uncaught-exception handler. A second init replaces the
     * earlier reporter instead of chaining onto it.
     */
    public static void init(Application application, CoreConfig config) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof ErrorReporter) {
            previous = ((ErrorReporter) previous).previous;
        }
        errorReporter = new ErrorReporter(application, config, previous);
        Thread.setDefaultUncaughtExceptionHandler(errorReporter);
    }
}
