package paging;

import android.view.View;
import android.widget.ProgressBar;

import com.gn.anilist.activity.AniSearch;

import app.anilist.async.JsonFetchTask;
import network.CatalogueApi;
import preferences.AppPrefs;

/**
 * The search's query and page for one type ("anime" or "manga").
 */
public final class SearchPager {
    public final AniSearch activity;
    public final String type;
    public int page = 1;
    /**
     * URL-encoded.
     */
    public String query = "";

    public SearchPager(AniSearch activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * With safe_for_work on (the default), adult titles are left out of the results.
     */
    public final String buildUrl() {
        String url = CatalogueApi.API + type + "?q=" + query + "&page=" + page;
        return AppPrefs.prefs.getBoolean("safe_for_work", true) ? url + "&sfw=true" : url;
    }

    public final void load(String url) {
        ((ProgressBar) activity.binding.progressBar).setVisibility(View.VISIBLE);
        new Thread(new JsonFetchTask(activity, url, 0)).start();
    }
}
