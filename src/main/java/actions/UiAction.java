package actions;

import app.ads.AppOpenLoadCallback;
import app.ads.InterstitialLoadCallback;
import app.list.ItemAdapter;
import app.list.ItemButtonListener;
import app.util.AppUtils;
import app.util2.DialogClickListener;

import com.gn.anilist.R;
import com.gn.anilist.activity.AniSearch;

import schedule.ScheduleLoader;
import storage.ListRepository;

/**
 * kind picks the action: 11 loads the list a search adds to, 14 reports a schedule that did not
 * load, 15 and 16 retry the interstitial and app-open loads, 17 saves and redraws a list after an
 * entry was refreshed.
 */
public final class UiAction implements Runnable {
    public final Object target;
    public final int kind;

    public UiAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 11:
                AniSearch search = (AniSearch) target;
                search.saveList = ListRepository.loadList(search.requestedList);
                break;
            case 14:
                AppUtils.showToast(((ScheduleLoader) target).activity, R.string.schedule_load_failed);
                break;
            case 15:
                ((InterstitialLoadCallback) target).manager.loadInterstitialAd();
                break;
            case 16:
                ((AppOpenLoadCallback) target).manager.loadAppOpenAd();
                break;
            default:
                ItemAdapter adapter = ((ItemButtonListener) ((DialogClickListener) target).target).adapter;
                adapter.activity.saveItemList();
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
