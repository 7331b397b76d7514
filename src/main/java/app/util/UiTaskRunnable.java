/*
 * Dispatches on switchId to short jobs that update views, show toasts or advance a task queue,
 * casting target and payload to the types that case expects. Cases 4 and 5 are posted by the
 * schedule job in SecondaryTaskRunnable. Case 6 fetches the item text through CatalogueApi itself
 * and posts its own follow-up with runOnUiThread. A target or payload of the wrong type fails with
 * ClassCastException.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gn.anilist.activity.AniList;
import com.gn.anilist.activity.AniSearch;
import com.gn.anilist.activity.MainActivity;
import com.gn.anilist.activity.WeekSchedule;

import actions.UiAction;
import base.HostActivity;
import base.TaskQueue;
import core.ItemParser;
import network.CatalogueApi;
import app.model.Pagination;
import app.util2.DialogClickListener;
import app.util2.ListEntry;
import app.util2.SearchHolder;
import storage.ListRepository;
import app.util.AppUtils;
import util.BackupStorage;
import app.list.ItemAdapter;
import app.list.ItemButtonListener;
import app.model.ListItem;
import preferences.AppPrefs;
import reporting.CrashToast;
import app.anilist.async.ListBackupTask;
import app.anilist.async.ListEntryAdapter;
import app.anilist.async.ResultAdapter;
import schedule.ScheduleLoader;

import java.util.ArrayList;

public final class UiTaskRunnable implements Runnable {

    public final int switchId;
    public final Object target;
    public final Object payload;

    public UiTaskRunnable(Object target, int switchId, Object payload) {
        this.switchId = switchId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (switchId) {
            case 0:
                ((ColorSupport) target).onTypefaceRetrieved((Typeface) payload);
                break;
            case 1:
                CrashToast crashToast = (CrashToast) target;
                String message = (String) payload;
                Context context = (Context) crashToast.context;
                // Creating a toast can throw a RuntimeException, for example on a thread without a
                // Looper; it is logged so that showing the message cannot throw out of run().
                try {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                } catch (RuntimeException runtimeException) {
                    AppPrefs.warn("Could not send crash Toast", runtimeException);
                }
                break;
            case 2:
                TaskQueue uiHandler = (TaskQueue) target;
                Runnable runnable = (Runnable) payload;
                // runNext sits in finally so the queue moves on even when the task throws; the
                // exception still propagates.
                try {
                    runnable.run();
                } finally {
                    uiHandler.runNext();
                }
                break;
            case 3:
                MainActivity activity = (MainActivity) target;
                ResultAdapter adapter = (ResultAdapter) payload;
                ((ProgressBar) activity.views.progressBar).setVisibility(View.GONE);
                ((ListView) activity.views.listView).setAdapter(adapter);
                break;
            case 4:
                WeekSchedule weekSchedule = (WeekSchedule) target;
                // The pagination is stored on the screen before the buttons are set from it.
                weekSchedule.pagination = (Pagination) payload;
                // Previous is hidden only on page 1 and Next shown only while hasNextPage is set:
                // page 1 with more pages gives Previous gone, Next visible.
                if (weekSchedule.pagination.currentPage == 1) {
                    ((Button) weekSchedule.views.previousButton).setVisibility(View.GONE);
                } else {
                    ((Button) weekSchedule.views.previousButton).setVisibility(View.VISIBLE);
                }
                if (weekSchedule.pagination.hasNextPage) {
                    ((Button) weekSchedule.views.nextButton).setVisibility(View.VISIBLE);
                } else {
                    ((Button) weekSchedule.views.nextButton).setVisibility(View.GONE);
                }
                break;
            case 5:
                ScheduleLoader loader = (ScheduleLoader) target;
                ArrayList animes = (ArrayList) payload;
                // A fresh adapter over the list replaces whatever the ListView showed.
                WeekSchedule w = loader.activity;
                ((ListView) w.views.listView).setAdapter(new ListEntryAdapter(w, animes));
                break;
            case 6:
                DialogClickListener dialogClickListener = (DialogClickListener) target;
                ListItem oldItem = (ListItem) payload;
                int id = oldItem.id;
                ItemAdapter itemAdapter = ((ItemButtonListener) dialogClickListener.target).adapter;
                ListItem item = null;
                // A media type of "anime" uses the anime lookup with parser mode 0. Anything else
                // uses the manga lookup with mode 1. When BackupStorage.online is false, item
                // stays null and the failure toast is shown.
                if (itemAdapter.entry.type.equals("anime")) {
                    ListItem anime;
                    if (BackupStorage.online) {
                        anime = ItemParser.parse(CatalogueApi.fetchText(CatalogueApi.API + "anime/" + id), 0);
                        if (anime != null) {
                            anime.id = id;
                        }
                        item = anime;
                    }
                } else {
                    ListItem manga;
                    if (BackupStorage.online) {
                        manga = ItemParser.parse(CatalogueApi.fetchText(CatalogueApi.API + "manga/" + id), 1);
                        if (manga != null) {
                            manga.id = id;
                        }
                        item = manga;
                    }
                }
                // A null item, from being offline or a failed parse, shows the same message as a
                // missing entry below.
                if (item == null) {
                    AppUtils.showToast(itemAdapter.activity, 2131886213);
                } else {
                    // The old image is carried over onto the refreshed item.
                    item.image = oldItem.image;
                    ListEntry entry = itemAdapter.entry;
                    AniList aniList = itemAdapter.activity;
                    // The entry is looked up by id only now, so an item removed meanwhile gives
                    // index < 0 and a failure message instead of a replacement.
                    int index = entry.indexOf(oldItem.id);
                    if (index >= 0) {
                        entry.items.set(index, item);
                        AppUtils.showToast(aniList, 2131886215);
                        aniList.runOnUiThread(new UiAction(dialogClickListener, 17));
                    } else {
                        AppUtils.showToast(aniList, 2131886213);
                    }
                }
                break;
            case 19:
                // The downloaded item joins the list the search was opened for.
                AniSearch search = (AniSearch) ((ResultAdapter) ((SearchHolder) ((ListBackupTask) target).target).adapter).activity;
                ((ArrayList) search.saveList.items).add(payload);
                // The list is saved right after the add, and changed marks the search screen as
                // having modified it.
                ListRepository.save(search.saveList);
                search.changed = true;
                break;
            default:
                // Any other switchId shows payload as text in a short toast.
                Toast.makeText((HostActivity) target, (String) payload, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
