/*
 * Settings screen for backups, content filtering and genre blocking, all kept in AppPrefs.
 * onCreate checks and binds the layout, registers three document-picker launchers with their
 * callbacks, and sets both switches and the genre button from saved preferences. It also decides
 * whether the backup button shows. Export opens an output stream to the saved backup URI and hands
 * it to a background ListBackupTask, or falls back to an error dialog whose buttons let the user
 * cancel or choose a new location. Import and change-location only launch ZIP pickers, whose
 * results go to the registered callbacks. Each switch handler writes its preference at once with
 * apply.
 */
package com.gn.anilist.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;

import app.anilist.async.ExportClickListener;
import app.anilist.async.ExportLocationCallback;
import app.anilist.async.ListBackupTask;
import app.anilist.async.MultiChoiceListener;
import app.anilist.async.UriPickCallback;
import app.util.UriChecks;

import base.HostActivity;

import com.gn.anilist.R;

import contracts.DocumentContract;

import java.io.InputStream;
import java.io.OutputStream;

import jobs.ImportJob;

import app.util2.DialogClickListener;

import org.json.JSONArray;
import org.json.JSONException;

import preferences.AppPrefs;

import result.ResultLauncher;

import ui.SettingsBinding;

import util.BackupStorage;

/**
 * Every handler here reads or writes the shared AppPrefs.prefs and AppPrefs.editor, and the two
 * switches are set from the same keys the handlers write.
 */
public class AniSettings extends HostActivity {

    public SettingsBinding binding;

    // Result launchers registered in onCreate.
    public ResultLauncher folderPicker;
    /**
     * exportPicker and importPicker use the same DocumentContract(2) and differ only in the
     * UriPickCallback mode, 0 or 1, that receives the chosen URI; folderPicker alone uses
     * DocumentContract(1).
     */
    public ResultLauncher exportPicker;
    public ResultLauncher importPicker;



    // =========================================================================
    // EXPORT — save app data to a user-chosen location
    // =========================================================================

    // Triggered when the user taps "Change Data Export Locale".
    // Opens a document picker for ZIP files; the result goes to exportPicker's callback.
    public void changeAppDataExportLocale(View v) {
        // Only ZIP documents are offered; the chosen URI is handled by UriPickCallback mode 0.
        String[] mimeTypeFilter = {"application/zip"};
        this.exportPicker.launch(mimeTypeFilter);
    }

    // Triggered when the user taps "Export App Data".
    // Writes the app data to the stored backup location on a background thread,
    // or shows an error dialog when that location cannot be opened.
    public void exportAppData(View v) {
        // The backup location is stored as a URI string. A missing key and a parse failure both
        // leave uri null and end in the mount_error dialog.
        String uriString = AppPrefs.prefs.getString("external_backup_storage_uri", null);
        Uri uri = null;
        if (uriString != null) {
            try {
                uri = Uri.parse(uriString);
            }
            catch (Exception ignored) {}
        }

        // The progress bar is shown before the stream is opened; every failure path below goes
        // through showErrorDialog, which hides it again.
        if (uri != null) {
            ((ProgressBar) binding.progressBar).setVisibility(View.VISIBLE);
            // The job carries the activity, the open stream and an ExportLocationCallback into
            // ListBackupTask mode 5, which runs on its own thread.
            ImportJob job = new ImportJob();
            job.callback = new ExportLocationCallback(this);
            OutputStream stream = null;
            // The stream is opened in write mode "w". Any exception from the resolver is ignored
            // and simply leaves stream null.
            if(UriChecks.isContentDocument(uri)) {
                try {
                    ContentResolver resolver = getContentResolver();
                    stream = resolver.openOutputStream(uri,"w");
                }
                catch (Exception ignored){}

                // The job only gets the activity and stream, and is only started, once the stream
                // has actually been opened.
                if(stream != null) {
                    job.activity = this;
                    job.stream = stream;
                    ListBackupTask exportTask = new ListBackupTask(job,5);
                    Thread runnable = new Thread(exportTask);
                    runnable.start();
                }
                else showErrorDialog(R.string.mount_error);
            }
            else if(UriChecks.isContentDocument(uri)){
                String authority = uri.getAuthority();
                if("com.android.externalstorage.documents".equals(authority)){
                    String docsId = DocumentsContract.getDocumentId(uri);
                    String[] split = docsId.split(":");
                    String volumeId = split[0];
                    if(!"primary".equalsIgnoreCase(volumeId)){
                        try {
                            ContentResolver resolver = getContentResolver();
                            stream = resolver.openOutputStream(uri,"w");
                        }
                        catch (Exception ignored){}

                        if(stream != null){
                            job.activity = this;
                            job.stream = stream;
                            ListBackupTask exportTask = new ListBackupTask(job,5);
                            Thread runnable = new Thread(exportTask);
                            runnable.start();
                        }
                        else showErrorDialog(R.string.external_mount_error);
                    }
                }
            }
            else showErrorDialog(R.string.mount_error);
        }
        else showErrorDialog(R.string.mount_error);
    }

    /**
     * The progress bar is hidden first, because export shows it before trying to open the stream.
     */
    public final void showErrorDialog(int errorMsgId){
        ((ProgressBar) binding.progressBar).setVisibility(View.GONE);
        DialogInterface.OnClickListener onCancel = new ExportClickListener(this,0),
                    onCreateNewDir = new ExportClickListener(this,1);
        // The positive button runs ExportClickListener mode 1 and the negative runs mode 0. The
        // dialog can also be dismissed without either button, since it is cancelable.
        new AlertDialog.Builder(this)
                        .setCancelable(true)
                        .setTitle(R.string.backup_error)
                        .setMessage(errorMsgId)
                        .setPositiveButton(R.string.visible_change_backup_path,onCreateNewDir)
                        .setNegativeButton(2131886391,onCancel)
                        .show();
    }

    // Shows the backup button when a backup location is stored.
    public final void updateBackupState(){
        // Reads the same preference key that exportAppData uses, so the button's visibility
        // reflects the location export would write to.
        String uriString = AppPrefs.prefs.getString("external_backup_storage_uri", null);
        Uri uri = null;
        if (uriString != null) {
            try {
                uri = Uri.parse(uriString);
            }
            catch (Exception ignored) {}
        }
        // When the stored string parses, the button is shown without opening the URI. Otherwise
        // the block below tries to open it for reading and returns without showing the button on
        // any exception.
        if(uri == null){
            uriString = AppPrefs.prefs.getString("external_backup_storage_uri", null);
            if (uriString != null) {
                try {
                    uri = Uri.parse(uriString);
                }
                catch (Exception ignored) {}
            }
            try{
                ContentResolver resolver = getContentResolver();
                InputStream inputStream = resolver.openInputStream(uri);
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            catch(Exception e){
                return;
            }
        }
        ((Button) binding.backupButton).setVisibility(View.VISIBLE);
    }

    // =========================================================================
    // IMPORT — restore app data from a ZIP file
    // =========================================================================

    // Triggered when the user taps "Import App Data".
    // Opens a document picker for ZIP files; the result goes to importPicker's callback.
    public void importAppData(View v) {
        String[] mimeTypeFilter = {"application/zip"};
        this.importPicker.launch(mimeTypeFilter);
    }

    // =========================================================================
    // PREFERENCE TOGGLES
    // =========================================================================

    // Triggered when the user toggles "Show Adult Content".
    // Checked = show adult content; it is saved inverted as "safe_for_work".
    public void showAdultContent(View v) {
        // Checked stores safe_for_work as false and unchecked stores true. onCreate reverses this
        // by setting the switch to the negated preference.
        boolean safeForWork = !((Switch) v).isChecked();
        AppPrefs.editor.putBoolean("safe_for_work",safeForWork);
        AppPrefs.editor.apply();
    }

    // Triggered when the user toggles "Filter Out Genres".
    // Saves the setting and shows or hides the "Block Genres" button.
    public void genresFilter(View v) {
        // The genre button follows the same genres_filter key that onCreate reads, so the screen
        // and the stored value agree after each toggle.
        if (((Switch)v).isChecked()) {
            AppPrefs.editor.putBoolean("genres_filter",true);
            AppPrefs.editor.apply();
            ((Button) binding.genresButton).setVisibility(View.VISIBLE);
        }
        else {
            AppPrefs.editor.putBoolean("genres_filter",false);
            AppPrefs.editor.apply();
            ((Button) binding.genresButton).setVisibility(View.GONE);
        }
    }

    // Triggered when the user taps "Block Genres".
    // Shows an AlertDialog with a multi-choice checklist of all genres,
    // pre-checked from the "blocked_genres" preference.
    public static final String[] GENRES = {
            "Action", "Adventure", "Cars", "Comedy",
            "Cooking", "Crime", "Drama", "Ecchi", "Fantasy", "Harem",
            "Historical", "Horror", "Josei", "Magic", "Martial Arts",
            "Mecha", "Music", "Mystery", "Parody", "Police", "Psychological",
            "Romance", "School", "Sci-Fi", "Seinen", "Shoujo",
            "Shoujo Ai", "Shounen", "Shounen Ai", "Slice of Life", "Space",
            "Sports", "Supernatural", "Thriller", "Vampire", "Yaoi",
            "Yuri", "Hentai", "Mature", "Action-Packed", "Afternoon",
            "Animals", "Award Winning", "Bishounen", "CGDCT", "Childcare",
            "Combat Sports", "Crossdressing", "Delinquents", "Demons", "Detective",
            "Educational", "Environment", "Erotica", "Fairy Tale", "Family",
            "Females Are Strong", "Gag Humor", "Gore", "Gyaru", "Iyashikei",
            "Josei", "Love Triangle", "Lumberjack", "Martial Sports", "Medical",
            "Mecha", "Military", "Monster Girls", "Music", "Office Workers",
            "Otaku Culture", "Parody", "Pirates", "Police", "Post-Apocalyptic",
            "Power Rangers", "Puzzle", "Recorded Music", "Reincarnation", "Reverse Harem",
            "Romance", "Samurai", "School", "Sci-Fi", "Shiritori",
            "Showbiz", "Slice of Life", "Space", "Sports", "Time Travel",
            "Vampire", "Video Game", "Visual Arts", "Workplace"
    };

    /**
     * Each checked[i] lines up with GENRES[i]. The same array is handed to the dialog, to
     * MultiChoiceListener and to DialogClickListener mode 3, so ticks made in the dialog reach the
     * OK handler.
     */
    public void showBlockGenres(View v) {
        boolean[] checked = new boolean[GENRES.length];
        JSONArray blockedGenres = null;
        try {
            // The "[]" default means a missing preference pre-checks nothing.
            blockedGenres = new JSONArray(AppPrefs.prefs.getString("blocked_genres","[]"));
        }
        catch (JSONException ignored){}

        // Every genre is compared with every stored name, so a name listed twice in GENRES is
        // ticked at both positions; e.g. a stored "Mecha" checks both of its entries.
        for (int i=0; i<GENRES.length;++i){
            for (int j=0;j<blockedGenres.length();++j) {
                // Non-string or missing entries give an empty string, which matches no genre.
                if (GENRES[i].equals(blockedGenres.optString(j,"")))
                    checked[i] = true;
            }
        }

        // Cancel has no listener, so closing the dialog that way writes nothing back to the
        // preference.
        new AlertDialog.Builder(this)
                .setTitle(R.string.select_genre)
                .setMultiChoiceItems(GENRES, checked,new MultiChoiceListener(checked))
                .setPositiveButton(R.string.txt_ok, new DialogClickListener(checked,3))
                .setNegativeButton(R.string.cancel,null)
                .show();
    }

    @Override
    public final void onBackPressed() {
        // Always returns RESULT_OK with no data, whether or not any setting changed.
        setResult(RESULT_OK,null);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_settings,null,false);
        // Each required child view is looked up in turn; the first missing id is reported below
        int missingId = 2131361868;
        // Here the root is a ScrollView, and the first child looked up is the LinearLayout kept in
        // the binding. That layout is made visible only after the preferences below are applied.
        LinearLayout layout = (LinearLayout) BackupStorage.findChildViewById(root, 2131361868);
        if (layout != null) {
            missingId = 2131361978;
            Button genresButton = (Button) BackupStorage.findChildViewById(root, 2131361978);
            if (genresButton != null) {
                missingId = 2131361991;
                ProgressBar progressBar = (ProgressBar) BackupStorage.findChildViewById(root, 2131361991);
                if (progressBar != null) {
                    missingId = 2131362010;
                    Switch genresSwitch = (Switch) BackupStorage.findChildViewById(root, 2131362010);
                    if (genresSwitch != null) {
                        missingId = 2131362035;
                        ProgressBar secondProgressBar = (ProgressBar) BackupStorage.findChildViewById(root, 2131362035);
                        if (secondProgressBar != null) {
                            missingId = 2131362220;
                            Button backupButton = (Button) BackupStorage.findChildViewById(root, 2131362220);
                            if (backupButton != null) {
                                missingId = 2131362227;
                                Switch adultSwitch = (Switch) BackupStorage.findChildViewById(root, 2131362227);
                                if (adultSwitch != null) {
                                    ScrollView scrollView = (ScrollView) root;
                                    // The eight views are bound in the order they were looked up,
                                    // with the ScrollView root first.
                                    binding = new SettingsBinding(scrollView, layout, genresButton, progressBar,
                                            genresSwitch, secondProgressBar, backupButton, adultSwitch);
                                    setContentView(scrollView);

                                    // All three launchers are registered inside onCreate, as
                                    // registerForActivityResult requires registration before the
                                    // activity starts. folderPicker's result goes to the same
                                    // ExportLocationCallback type that export jobs use.
                                    folderPicker = registerForActivityResult(new DocumentContract(1), new ExportLocationCallback(this));
                                    exportPicker = registerForActivityResult(new DocumentContract(2), new UriPickCallback(this,0));
                                    importPicker = registerForActivityResult(new DocumentContract(2), new UriPickCallback(this,1));
                                    ((Switch) binding.adultSwitch).setChecked(!AppPrefs.prefs.getBoolean("safe_for_work", true));
                                    ((Switch) binding.genresSwitch).setChecked(AppPrefs.prefs.getBoolean("genres_filter", false));
                                    ((Button) binding.genresButton).setVisibility(AppPrefs.prefs.getBoolean("genres_filter", false) ? View.VISIBLE : View.GONE);
                                    // Runs after binding is set, since it may make backupButton
                                    // visible.
                                    updateBackupState();
                                    ((LinearLayout) binding.layout).setVisibility(View.VISIBLE);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup fails; the message names the resource of the first missing id.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
