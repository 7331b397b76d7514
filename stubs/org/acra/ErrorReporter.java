// Stands in for ACRA's ErrorReporter: the installed uncaught-exception handler. It writes one
// report file with the configured fields, then hands the exception on to the previous handler.
package org.acra;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import config.CoreConfigBuilder.CoreConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * On an uncaught exception, writes one report file named by a random id, then passes the exception
 * to the previous handler, if any, even when writing failed; unlike ACRA, nothing is sent
 * anywhere.
 */
public final class ErrorReporter implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final CoreConfig config;
    public final Thread.UncaughtExceptionHandler previous;

    public ErrorReporter(Context context, CoreConfig config, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.config = config;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            writeReport(throwable);
        } catch (Throwable failure) {
            Log.e("ErrorReporter", "Could not write the crash report", failure);
        } finally {
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }

    /** Writes the report as {@code <report id>.json} into the configured folder and returns it. */
    public File writeReport(Throwable throwable) throws Exception {
        String reportId = UUID.randomUUID().toString();
        Map<ReportField, Object> fields = new LinkedHashMap<>();
        for (Object field : config.reportContent) {
            fields.put((ReportField) field, collect((ReportField) field, reportId, throwable));
        }
        File dir = config.logDirectory.getFile(context);
        dir.mkdirs();
        File file = new File(dir, reportId + ".json");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(config.reportFormat.toFormattedString(fields).getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private Object collect(ReportField field, String reportId, Throwable throwable) {
        switch (field) {
            case REPORT_ID:
                return reportId;
            case APP_VERSION_CODE:
                return buildConfigField("VERSION_CODE");
            case APP_VERSION_NAME:
                return buildConfigField("VERSION_NAME");
            case ANDROID_VERSION:
                return Build.VERSION.RELEASE;
            case PHONE_MODEL:
                return Build.MODEL;
            case STACK_TRACE:
                StringWriter text = new StringWriter();
                throwable.printStackTrace(new PrintWriter(text, true));
                return text.toString();
            // Fields other than these six are written as empty strings, whereas ACRA collects
            // them.
            default:
                return "";
        }
    }

    private Object buildConfigField(String name) {
        try {
            return config.buildConfigClass.getField(name).get(null);
        } catch (Exception missing) {
            return null;
        }
    }
}
