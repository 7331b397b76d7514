/*
 * Runs once at process start to set up crash reporting and app-wide services. It first builds an
 * ACRA core configuration: JSON reports, chosen report fields and a log directory. It then adds a
 * dialog plugin and a mail plugin and starts the crash reporter. Any failure there is logged and
 * startup carries on. After that it hands the context to backup storage and keeps shared
 * preferences in static holders. It also registers a network callback, subscribes the ad manager
 * to lifecycle events and makes sure a .nomedia marker exists.
 */
package com.gn.anilist;

import config.CoreConfigBuilder;
import config.DialogConfigBuilder;
import config.MailConfigBuilder;
import config.PluginConfig;
import config.PropertyDelegate;

import util.BackupStorage;

import kotlin.collections.CollectionsKt;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.AdManager;

import preferences.AppPrefs;

import kotlin.jvm.internal.Intrinsics;

import network.ConnectivityCallback;

import java.io.File;
import java.util.List;

import reflect.Property;

import reporting.BuildInfo;
import reporting.CrashReporter;

import org.acra.ReportField;
import org.acra.data.StringFormat;
import org.acra.file.Directory;

public class CustomApplication extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();

        try {
            CoreConfigBuilder config = new CoreConfigBuilder();
            // The plugin delegate is kept in a local because it is set twice below, first with the
            // dialog plugin and then with both plugins.
            PropertyDelegate pluginConfigurations = config.pluginConfigurations;
            PropertyDelegate buildConfigClass = config.buildConfigClass;
            Property[] properties = CoreConfigBuilder.PROPERTIES;
            buildConfigClass.setValue(properties[14], BuildInfo.class);
            StringFormat format = StringFormat.JSON;
            Intrinsics.checkNotNullParameter(format, "reportFormat");
            config.reportFormat.setValue(properties[24], format);
            List reportContent = CollectionsKt.listOf(new ReportField[]{ReportField.REPORT_ID, ReportField.APP_VERSION_CODE,
                    ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL,
                    ReportField.STACK_TRACE, ReportField.LOGCAT});
            config.reportContent.setValue(properties[5], reportContent);
            Directory directory = Directory.EXTERNAL_CACHE;
            config.logDirectory.setValue(properties[17], directory);

            DialogConfigBuilder dialogBuilder = new DialogConfigBuilder();
            Property[] dialogProperties = DialogConfigBuilder.PROPERTIES;
            // The dialog title, text and button labels are read from string resources by numeric
            // id, so they follow the device locale.
            dialogBuilder.title.setValue(dialogProperties[8], getString(2131886405));
            dialogBuilder.text.setValue(dialogProperties[7], getString(2131886179));
            dialogBuilder.positiveButtonText.setValue(dialogProperties[2], getString(2131886392));
            dialogBuilder.negativeButtonText.setValue(dialogProperties[3], getString(2131886134));
            List dialogPlugins = CollectionsKt.listOf(new PluginConfig[]{dialogBuilder.build()});
            pluginConfigurations.setValue(properties[27], dialogPlugins);

            MailConfigBuilder mailBuilder = new MailConfigBuilder();
            mailBuilder.mailTo = "reports@mailbox.example";
            Property[] mailProperties = MailConfigBuilder.PROPERTIES;
            mailBuilder.reportAsFile.setValue(mailProperties[1], Boolean.TRUE);
            mailBuilder.reportFileName.setValue(mailProperties[2], "bug_report.json");
            mailBuilder.subject.setValue(mailProperties[3], getString(2131886133));
            // plus returns a new list with the dialog plugin followed by the mail plugin. Setting
            // it replaces the single-plugin list, so the built config carries both plugins.
            List mailPlugins = CollectionsKt.plus(dialogPlugins, mailBuilder.build());
            pluginConfigurations.setValue(properties[27], mailPlugins);

            // The config is built only after every setter has run, so init sees the final plugin
            // list.
            CrashReporter.init(this, config.build());
            Log.i("AcraInitializer", "ACRA inicializado com sucesso.");

        } catch (Exception ex) {
            // Any exception from building the config or from init is logged and swallowed. The app
            // then runs without crash reporting instead of failing to start.
            Log.e("AcraInitializer", "Erro ao inicializar o ACRA", ex);
        }

        // The application context is kept statically so backup code can reach it without an
        // activity.
        BackupStorage.context = this;

        getSharedPreferences("list_manager_preferences", MODE_PRIVATE).edit();

        // The assignment to prefs yields the instance that creates the editor, so both static
        // fields point at the same preferences file.
        AppPrefs.editor = (AppPrefs.prefs = getSharedPreferences("app_general_preferences", MODE_PRIVATE)).edit();

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkRequest networkRequest = new NetworkRequest.Builder().build();

        // This class registers the callback but never unregisters it, so it stays active for the
        // life of the process.
        connectivityManager.registerNetworkCallback(networkRequest, new ConnectivityCallback());

        // The ad manager is registered both for per-activity callbacks and as a process lifecycle
        // observer, so it sees activity changes and app foreground or background changes.
        registerActivityLifecycleCallbacks(AdManager.getInstance(this));

        ProcessLifecycleOwner.get().getLifecycle().addObserver(AdManager.getInstance(this));

        // A .nomedia file tells media scanners to skip media in this directory.
        File nomediaFile = new File(getExternalFilesDir(null), ".nomedia");
        if (!nomediaFile.exists()) {
            try {
                // A failure to create the marker is ignored because startup does not depend on it.
                nomediaFile.createNewFile();
            } catch (Exception ignored) {
            }
        }
    }
}
