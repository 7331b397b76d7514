/*
 * Runs one of three UI updates on the AniList activity held as a ListBackupTask's target, chosen
 * by kind. Kind 0 reports the saved list and closes the activity, and kind 1 shows both buttons
 * and labels the action button by list type. Any other kind hides the progress bar and redraws the
 * list.
 */
package app.anilist.async;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.gn.anilist.R;
import com.gn.anilist.activity.AniList;

import app.util.AppUtils;

public final class AniListUiRunnable implements Runnable {
    public final int kind;
    public final ListBackupTask holder;

    public AniListUiRunnable(ListBackupTask callback, int i) {
        this.kind = i;
        this.holder = callback;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ListBackupTask callback = this.holder;
        switch (i) {
            case 0:
                // The message is the saved-list text, a space, then the list name; finish() is
                // called only after the message call returns.
                AppUtils.showMessage((AniList) callback.target, ((AniList) callback.target).getString(R.string.saving_list_done) + " " + ((AniList) callback.target).listName);
                ((AniList) callback.target).finish();
                return;
            case 1:
                ((Button) ((AniList) callback.target).binding.actionButton).setVisibility(View.VISIBLE);
                ((Button) ((AniList) callback.target).binding.secondButton).setVisibility(View.VISIBLE);
                String str = ((AniList) callback.target).itemList.type;
                // getClass() throws NullPointerException when the list type is null, before any
                // label is chosen.
                str.getClass();
                if (!str.equals("anime")) {
                    // "manga" gets the manga label; every other type gets the clipboard label.
                    if (!str.equals("manga")) {
                        ((Button) ((AniList) callback.target).binding.actionButton).setText(R.string.list_to_clipboard);
                        return;
                    } else {
                        ((Button) ((AniList) callback.target).binding.actionButton).setText(R.string.mangas_import_mal);
                        return;
                    }
                }
                ((Button) ((AniList) callback.target).binding.actionButton).setText(R.string.animes_import_mal);
                return;
            default:
                ((ProgressBar) ((AniList) callback.target).binding.progressBar).setVisibility(View.GONE);
                ((AniList) callback.target).refreshList();
                return;
        }
    }
}
