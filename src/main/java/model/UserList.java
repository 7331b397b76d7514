/*
 * Keeps an ordered index of list entries, looked up by exact name.
 */
package model;

import java.util.ArrayList;

import app.model.AnimeItem;

/**
 * The index of the user's lists, in display order.
 */
public final class UserList {
    public final ArrayList<AnimeItem> entries = new ArrayList<>();

    /**
     * A case-sensitive linear scan. add does not call it, so callers must prevent duplicate names
     * themselves.
     */
    public final boolean contains(String name) {
        for (AnimeItem entry : entries) {
            if (entry.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public final void add(String name, int type, String fileName) {
        entries.add(new AnimeItem(name, type, fileName));
    }
}
