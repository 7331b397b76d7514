/*
 * Loads a saved list into the AniList activity in two steps chosen by kind. Kind 0 reads the list
 * named by the activity's listName, then posts a kind 1 instance through runOnUiThread, which
 * hides the progress bar and redraws the list.
 */
package app.anilist.async;

import android.view.View;
import android.widget.ProgressBar;

import com.gn.anilist.activity.AniList;

import storage.ListRepository;

public final class AniListLoadRunnable implements Runnable {
    public final int kind;
    public final AniList activity;

    public AniListLoadRunnable(AniList anilist, int i) {
        this.kind = i;
        this.activity = anilist;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AniList act = this.activity;
        switch (kind) {
            case 0:
                act.itemList = ListRepository.loadList(act.listName);
                act.runOnUiThread(new AniListLoadRunnable(act, 1));
                break;
            default:
                ((ProgressBar) act.binding.progressBar).setVisibility(View.GONE);
                act.refreshList();
                break;
        }
    }
}
