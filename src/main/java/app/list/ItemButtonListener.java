/*
 * Handles taps on the row buttons built by ItemAdapter and picks its behaviour from the action
 * code fixed at construction. Code 0 asks for confirmation, 1 and 2 swap the item one step up or
 * down in the activity's itemList with wrap-around, 3 asks for a target position, and any other
 * code shows a two-choice menu. Swaps are saved through ListRepository, then the adapter attached
 * to the activity's list view is refreshed. Dialog results go on to DialogClickListener or
 * PositionDialogListener, which are given this listener and so reach its adapter and item.
 */
package app.list;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.gn.anilist.activity.AniList;

import java.util.ArrayList;
import java.util.Collections;

import app.util2.DialogClickListener;
import app.util.AppUtils;
import storage.ListRepository;
import app.model.ListItem;

public final class ItemButtonListener implements View.OnClickListener {
    public final int action;
    public final ItemAdapter adapter;
    public final ListItem item;

    public ItemButtonListener(ItemAdapter adapter, ListItem item, int action) {
        this.action = action;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Only a positive button is set. The dialog is cancelable, so back or a tap
                // outside dismisses it, and confirming passes code 5 to DialogClickListener.
                new AlertDialog.Builder(adapter.activity)
                        .setCancelable(true)
                        .setTitle(adapter.activity.getString(2131886173) + " " + "\"" + item.name + "\"" + "?")
                        .setPositiveButton(2131886158, new DialogClickListener(this, 5))
                        .show();
                return;

            case 1:
                AniList activity = adapter.activity;
                int currentIndex = activity.itemList.indexOf(item.id);
                ArrayList itemList = activity.itemList.items;
                // Moves up one step and wraps from the first slot to the last: with 3 items, index
                // 0 gives -1, which becomes 2, so items 0 and 2 swap.
                int nextIndex = currentIndex - 1;
                if (nextIndex < 0)
                    nextIndex = itemList.size() - 1;

                // With a single item the wrap lands on the same index (0 gives -1, which becomes
                // 0), so only a toast is shown and nothing is saved.
                if (currentIndex == nextIndex) {
                    AppUtils.showToast(activity, 2131886272);
                    return;
                }

                Collections.swap(itemList, currentIndex, nextIndex);
                // The new order is saved before the refresh, so storage and the list show the same
                // order.
                ListRepository.save(activity.itemList);
                ((ItemAdapter) ((ListView) activity.binding.listView).getAdapter()).notifyDataSetChanged();
                return;

            case 2:
                AniList activity2 = adapter.activity;
                int currentIndex2 = activity2.itemList.indexOf(item.id);
                ArrayList itemList2 = activity2.itemList.items;
                // Moves down one step and wraps past the end to 0: with 3 items, index 2 gives 3,
                // which is past the last index, so items 2 and 0 swap. A single item again maps to
                // itself and only gets the toast.
                int nextIndex2 = currentIndex2 + 1;
                if (nextIndex2 > itemList2.size() - 1)
                    nextIndex2 = 0;

                if (currentIndex2 == nextIndex2) {
                    AppUtils.showToast(activity2, 2131886272);
                    return;
                }

                Collections.swap(itemList2, currentIndex2, nextIndex2);
                ListRepository.save(activity2.itemList);
                ((ItemAdapter) ((ListView) activity2.binding.listView).getAdapter()).notifyDataSetChanged();
                return;

            case 3:
                EditText editText = new EditText(adapter.activity);
                // The plain number class lets no minus sign be typed. The dialog listener still
                // range-checks the value.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The hint shows the valid range taken from the adapter's size, e.g. "0 - 4" for
                // five items.
                editText.setHint("0 - " + (adapter.items.size() - 1));

                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity)
                        .setCancelable(true)
                        .setView(editText)
                        .setTitle(2131886274);

                StringBuilder sb = new StringBuilder();
                sb.append(adapter.activity.getString(2131886214));
                sb.append(" ");
                // The message shows the item's current index in adapter.entry.
                sb.append(adapter.entry.indexOf(item.id));

                // The positive button runs PositionDialogListener in mode 0 (swap) and the
                // negative button in mode 1 (move).
                builder.setMessage(sb.toString())
                        .setPositiveButton(2131886398, new PositionDialogListener(this, editText, item, 0))
                        .setNegativeButton(2131886370, new PositionDialogListener(this, editText, item, 1))
                        .show();
                return;

            // Action 4 from the noFilter button, and any unknown code, end up here. The chosen
            // menu entry goes to DialogClickListener with code 6.
            default:
                String[] items = new String[]{
                        adapter.activity.getString(2131886112),
                        adapter.activity.getString(2131886406)
                };

                new AlertDialog.Builder(adapter.activity)
                        .setCancelable(true)
                        .setAdapter(new ArrayAdapter<>(adapter.activity, android.R.layout.simple_list_item_1, items), new DialogClickListener(this, 6))
                        .show();
        }
    }
}
