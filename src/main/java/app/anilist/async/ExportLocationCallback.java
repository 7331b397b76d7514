/*
 * Takes the Uri chosen for the external backup location. If its authority is neither of the two
 * rejected provider authorities, it keeps access to the Uri, stores it in preferences, refreshes
 * the backup state and starts an export at once. A rejected Uri instead opens a cancelable dialog
 * and nothing is stored.
 */
package app.anilist.async;

import android.app.AlertDialog;
import android.net.Uri;

import com.gn.anilist.activity.AniSettings;

import pickers.PickCallback;
import preferences.AppPrefs;

public final class ExportLocationCallback implements PickCallback {
   public final AniSettings settings;

   public ExportLocationCallback(AniSettings settings) {
      this.settings = settings;
   }

   @Override
   public void onUriPicked(Object result) {
      Uri uri = (Uri)result;
      // A null result is ignored.
      if (uri != null) {
         String auth = uri.getAuthority();
         boolean googleCheck = "com.google.android.apps.docs.storage".equals(auth);
         AniSettings settings = this.settings;
         // Google Drive document providers are not accepted as backup location
         if (!googleCheck && !"com.google.android.apps.docs.storage.legacy".equals(auth)) {
            // Flag 3 is read plus write grant (1 | 2), so access to the Uri persists across
            // restarts.
            settings.getContentResolver().takePersistableUriPermission(uri, 3);
            AppPrefs.editor.putString("external_backup_storage_uri", uri.toString());
            AppPrefs.editor.apply();
            // The preference is applied before exportAppData(null) runs, so the stored Uri is
            // already in place when the export starts.
            settings.updateBackupState();
            settings.exportAppData(null);
            return;
         }

         new AlertDialog.Builder(settings).setCancelable(true).setTitle(2131886194).setMessage(2131886195).show();
      }
   }
}
