package app.util2;

import java.util.ArrayList;

import app.model.ListItem;

/**
 * One saved list: its name, type ("anime" or "manga"), items and file, and the last id given to a
 * custom item.
 */
public final class ListEntry {
    public String name;
    public String type;
    public ArrayList<ListItem> items = new ArrayList<>();
    public String fileName;
    public int customItemId = -1;

    /**
     * The position of the item with this id, or -1.
     */
    public final int indexOf(int itemId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == itemId) {
                return i;
            }
        }
        return -1;
    }
}
