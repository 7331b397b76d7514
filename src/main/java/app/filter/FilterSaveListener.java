/*
 * Handles OK in the custom segments dialog by writing the chosen marks into the item and saving
 * the owning adapter's whole list. It then shows a toast and resets a flag it shares with the code
 * that built the dialog.
 */
package app.filter;

import android.content.DialogInterface;

import app.list.ItemAdapter;
import app.model.ListItem;
import app.util.AppUtils;

/**
 * OK of the custom segments dialog: stores the marks, saves the list and clears the changed flag.
 */
public final class FilterSaveListener implements DialogInterface.OnClickListener {
    public final ItemAdapter owner;
    public final boolean[] changed;
    public final ListItem item;
    public final boolean[] marks;

    public FilterSaveListener(ItemAdapter owner, boolean[] changed, ListItem item, boolean[] marks) {
        this.owner = owner;
        this.changed = changed;
        this.item = item;
        this.marks = marks;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The array is stored by reference, so later edits to marks also change the item.
        item.customSegments = marks;
        owner.activity.saveItemList();
        AppUtils.showToast(owner.activity, 2131886165);
        // A one-element array lets the code sharing it see this reset.
        changed[0] = false;
    }
}
