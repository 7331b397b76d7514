/*
 * Reads the index typed into the dialog's EditText when one of the position dialog's buttons is
 * pressed, checks it and rewrites the list order. Swaps work on the activity's itemList and
 * refresh the adapter attached to its list view. Moves edit adapter.entry and refresh the owning
 * adapter. Both save through ListRepository, report bad or unchanged input with a toast, and
 * dismiss the dialog on every path.
 */
package app.list;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.gn.anilist.activity.AniList;

import java.util.ArrayList;
import java.util.Collections;

import app.util2.ListEntry;
import app.util.AppUtils;
import storage.ListRepository;
import app.model.ListItem;

/**
 * Buttons of the position dialog. Mode 0 swaps the item with the one at the entered index. Any
 * other mode moves the item there in adapter.entry, shifting the items in between.
 */
public final class PositionDialogListener implements DialogInterface.OnClickListener {
    /**
     * 0 comes from the positive button and 1 from the negative button, as set up in
     * ItemButtonListener.
     */
    public final int mode;
    public final ItemButtonListener parent;
    public final EditText input;
    public final ListItem item;

    public PositionDialogListener(ItemButtonListener parent, EditText input, ListItem item, int mode) {
        this.mode = mode;
        this.parent = parent;
        this.input = input;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText editText = input;
        ListItem listItem = item;
        ItemAdapter adapter = parent.adapter;

        switch (mode) {
            case 0:
                try {
                    // Empty or non-numeric text throws NumberFormatException, which is caught
                    // below and gets the same toast as an out-of-range number.
                    int position = Integer.parseInt(editText.getText().toString());
                    // The valid range is 0 to adapter.items.size() - 1, matching the hint shown in
                    // the dialog.
                    if (position <= -1 || position >= adapter.items.size()) {
                        AppUtils.showToast(adapter.activity, 2131886209);
                    } else {
                        // Entering the item's current index only shows a toast and saves nothing.
                        if (adapter.entry.indexOf(listItem.id) == position) {
                            AppUtils.showToast(adapter.activity, 2131886381);

                        } else {
                            AniList activity = adapter.activity;
                            int itemPosition = listItem.id;
                            ArrayList dataList = activity.itemList.items;
                            int swappedPosition = activity.itemList.indexOf(itemPosition);
                            // Example: with [A, B, C, D] and A at 0, entering 2 gives [C, B, A,
                            // D].
                            if (itemPosition != -1 && position > -1 && position < dataList.size()) {
                                Collections.swap(dataList, swappedPosition, position);
                            }

                            // The save and the refresh run even when the check above skips the
                            // swap.
                            ListRepository.save(activity.itemList);
                            ((ItemAdapter) ((ListView) activity.binding.listView).getAdapter()).notifyDataSetChanged();
                        }
                    }
                } catch (NumberFormatException e) {
                    AppUtils.showToast(adapter.activity, 2131886209);
                }
                // The dialog is dismissed after every outcome, parse errors included.
                dialog.dismiss();
                return;

            default:
                try {
                    int position = Integer.parseInt(editText.getText().toString());
                    ListEntry entry = adapter.entry;
                    // Also turns away a list of one item, where no move is possible.
                    if (position <= -1 || position >= adapter.items.size() || adapter.items.size() <= 1) {
                        AppUtils.showToast(adapter.activity, 2131886209);
                    } else {
                        // check if new position is same as current position
                        if (entry.indexOf(listItem.id) == position) {
                            AppUtils.showToast(adapter.activity, 2131886381);

                        } else {
                            int targetPosition = listItem.id;
                            ArrayList dataList = entry.items;
                            if (dataList.size() < 2 ||
                                    position > dataList.size() - 1 || position < 0) {
                                // do nothing
                            } else {
                                // Removing and then inserting shifts the items in between: moving
                                // A to 2 in [A, B, C, D] gives [B, C, D], then [B, C, A, D];
                                // moving D to 0 gives [D, A, B, C].
                                ListItem removedItem = (ListItem) dataList.remove(entry.indexOf(targetPosition));
                                if (position > dataList.size()) {
                                    dataList.add(removedItem);
                                } else {
                                    dataList.add(position, removedItem);
                                }
                            }

                            ListRepository.save(entry);
                            // This path refreshes the owning adapter directly, while the swap path
                            // refreshes the adapter found on the activity's list view.
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (NumberFormatException e) {
                    AppUtils.showToast(adapter.activity, 2131886209);
                }
                dialog.dismiss();
        }
    }
}
