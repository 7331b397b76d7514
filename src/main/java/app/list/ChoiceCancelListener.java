/*
 * When a multi-choice dialog is cancelled after a change, stores the edited array as the item's
 * custom segments, saves the item list, clears the changed flag and shows a toast. If nothing
 * changed, cancelling does nothing.
 */
package app.list;

import android.content.DialogInterface;

import app.model.ListItem;
import app.util.AppUtils;

public final class ChoiceCancelListener implements DialogInterface.OnCancelListener
{
	public final boolean [] checked;
	public final boolean [] original;
	public final ListItem item;
	public final ItemAdapter owner;
	
	public ChoiceCancelListener (ItemAdapter a, boolean [] b, ListItem w, boolean [] c)
	{
		owner	= a;
		checked	= b;
		item	= w;
		original	= c;
	}

	@Override public void onCancel (DialogInterface p1)
	{
		boolean [] flag = checked;

		// Saves the choices if they were changed before the dialog was dismissed
		if (flag [0])
		{
			ListItem	n	= item;

			n.customSegments = original;

			ItemAdapter a = owner;

			a.activity.saveItemList ();

			flag [0] = false;

			AppUtils.showToast
			(
				a.activity,
				2131886165
			);
		}
	}
}
