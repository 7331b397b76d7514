package data;

import java.util.ArrayList;


import app.model.MangaItem;
import app.model.Pagination;

/**
 * One schedule page: its pagination and rows; items is null when the page could not be loaded.
 */
public final class FetchResult {
    public final Pagination info;
    public final ArrayList<MangaItem> items;

    public FetchResult(Pagination info, ArrayList<MangaItem> items) {
        this.info = info;
        this.items = items;
    }
}
