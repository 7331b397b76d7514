/*
 * Handles two picker results on the settings screen. Mode 0 keeps access to the picked Uri, stores
 * it as the external backup location, refreshes the backup state and confirms with a toast. Any
 * other mode opens the picked file for import and shows the progress bar. It makes sure the backup
 * and temp folders exist, then starts an ImportJob on a new thread through ListBackupTask mode 6.
 * A null Uri does nothing in either mode.
 */
package app.anilist.async;

import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import callbacks.ImportCallback;

import com.gn.anilist.activity.AniSettings;

import pickers.PickCallback;
import preferences.AppPrefs;
import app.util.AppUtils;
import util.BackupStorage;
import jobs.ImportJob;

import java.io.File;
import java.io.InputStream;

public final class UriPickCallback implements PickCallback {
   public final int mode;
   public final AniSettings settings;

   public UriPickCallback(AniSettings settings, int mode) {
      this.mode = mode;
      this.settings = settings;
   }

   @Override
   public final void onUriPicked(Object result) {
      AniSettings settings = this.settings;
      Uri uri;
      switch(this.mode) {
      case 0:
         uri = (Uri)result;
         if (uri != null) {
            // Flag 3 is read plus write grant (1 | 2), so access to the Uri persists across
            // restarts.
            settings.getContentResolver().takePersistableUriPermission(uri, 3);
            AppPrefs.editor.putString("external_backup_storage_uri", uri.toString());
            AppPrefs.editor.apply();
            settings.updateBackupState();
            AppUtils.showToast(settings, 2131886135);
         }
         break;
      default:
         uri = (Uri)result;
         if (uri != null) {
            // openInputStream can throw or return null, and both cases end in the same toast
            // below.
            InputStream inputStream = null;

            try {
               inputStream = settings.getContentResolver().openInputStream(uri);
            } catch (Exception e) {
               // a stream that cannot be opened is reported below
            }

            if (inputStream == null) {
               AppUtils.showToast(settings, 2131886401);
            } else {
               ((ProgressBar)settings.binding.progressBar).setVisibility(View.VISIBLE);
               // The job gets the settings screen and the open stream before its thread starts.
               ImportJob job = new ImportJob();
               job.activity = settings;
               job.stream = inputStream;
               File backupFolder = BackupStorage.getBackupDir();
               // mkdir creates only the last folder level, so the parent must already exist.
               if (!backupFolder.exists()) {
                  backupFolder.mkdir();
               }

               File tempFolder = BackupStorage.getTempDir();
               if (!tempFolder.exists()) {
                  tempFolder.mkdir();
               }

               // The callback is set before the thread starts, so the job has it from the
               // beginning.
               job.callback = new ImportCallback(this);
               (new Thread(new ListBackupTask(job, 6))).start();
            }
         }
      }

   }
}
