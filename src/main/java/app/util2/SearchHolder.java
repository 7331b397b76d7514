/*
 * Handles a dialog button whose target and payload types depend on kind. Kind 1 starts a
 * ListBackupTask on a new thread with this holder. Kind 2 expects a FilterDialogClickListener and
 * a boolean[]. Any other kind expects a DialogClickListener wrapping an ItemButtonListener, with
 * an EditText as payload.
 */
package app.util2;

import android.content.DialogInterface;
import android.widget.EditText;

import app.anilist.async.ListBackupTask;
import app.list.FilterDialogClickListener;
import app.list.ItemAdapter;
import app.list.ItemButtonListener;
import app.model.ListItem;
import app.util.AppUtils;

import com.gn.anilist.R;

/**
 * Dialog buttons that carry a payload. Kind 1 adds a search result to the list, kind 2 stores the
 * checked segments, kind 3 gives an entry the number of custom segments typed in payload.
 */
public final class SearchHolder implements DialogInterface.OnClickListener {
    /**
     * Despite the name, this holds whatever target the kind needs, and result holds the payload.
     */
    public final Object adapter;
    public final int kind;
    public final Object result;

    public SearchHolder(Object target, int kind, Object payload) {
        this.adapter = target;
        this.kind = kind;
        this.result = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1:
                // Runs off the UI thread; the task receives this holder to reach adapter and
                // result.
                new Thread(new ListBackupTask(this, 1)).start();
                break;
            case 2: {
                FilterDialogClickListener listener = (FilterDialogClickListener) adapter;
                listener.item.setSegments((boolean[]) result);
                listener.owner.activity.saveItemList();
                AppUtils.showToast(listener.owner.activity, 2131886165);
                // The listener's one-element flag is cleared only after the save.
                listener.checked[0] = false;
                break;
            }
            default: {
                ItemButtonListener listener = (ItemButtonListener) ((DialogClickListener) adapter).target;
                ItemAdapter itemAdapter = listener.adapter;
                int count;
                try {
                    // Blank, non-numeric or too-large text throws NumberFormatException and
                    // becomes 0, which the range check then rejects.
                    count = Integer.parseInt(((EditText) result).getText().toString().trim());
                } catch (NumberFormatException e) {
                    count = 0;
                }
                // The same range as a custom item's segment count.
                if (count < 1 || count > 9999) {
                    // For example, "0" or "10000" stops here without saving, while " 12 " is
                    // trimmed to 12 and accepted.
                    AppUtils.showToast(itemAdapter.activity, R.string.invalid_value);
                    return;
                }
                ListItem item = listener.item;
                // A new array starts every custom mark unset and drops any previous marks.
                item.customSegments = new boolean[count];
                itemAdapter.activity.saveItemList();
                // Redraws the rows after saving so the new count shows.
                itemAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
