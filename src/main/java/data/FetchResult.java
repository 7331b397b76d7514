package data;

import java.util.ArrayList;

import com.google.android.gms.internal.ads.Ue;

import app.model.MangaItem;

/**
 * One schedule page: its pagination and rows; items is null when the page could not be loaded.
 */
public final class FetchResult {
    public final Ue info;
    public final ArrayList<MangaItem> items;

    public FetchResult(Ue info, ArrayList<MangaItem> items) {
        this.info = info;
        this.items = items;
    }
}
