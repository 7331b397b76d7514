/*
 * Dialog button handler for the settings screen that starts one of two pickers, chosen by mode:
 * mode 0 launches exportPicker with a zip MIME filter, and any other mode launches folderPicker
 * with a suggested file name.
 */
package app.anilist.async;

import android.content.DialogInterface;

import com.gn.anilist.activity.AniSettings;

public final class ExportClickListener implements DialogInterface.OnClickListener {
   public final int mode;
   public final AniSettings settings;

   public ExportClickListener(AniSettings settings, int mode) {
      this.mode = mode;
      this.settings = settings;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.mode) {
      case 0:
         this.settings.exportPicker.launch(new String[]{"application/zip"});
         break;
      default:
         this.settings.folderPicker.launch("anilist_backup.zip");
      }

   }
}
