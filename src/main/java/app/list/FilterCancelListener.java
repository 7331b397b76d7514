/*
 * When the filter dialog is cancelled after a change, writes the edited choices into the item
 * through setSegments, saves the item list, clears the changed flag and shows a toast.
 */
package app.list;

import android.content.DialogInterface;

import app.util.AppUtils;

public final class FilterCancelListener
	implements DialogInterface.OnCancelListener
{
	public final boolean [] checked;
	public final FilterDialogClickListener owner;
	
	public FilterCancelListener (FilterDialogClickListener l, boolean [] a)
	{
		owner	= l;
		checked	= a;
	}
	
	@Override public void onCancel (DialogInterface p1)
	{
		FilterDialogClickListener l = owner;

		ItemAdapter a = l.owner;
		
		// The changed flag lives on the filter listener, not in this listener's own array.
		boolean [] flag = l.checked;

		// Saves the choices if they were changed before the dialog was dismissed
		if (flag [0])
		{
			l.item.setSegments (checked);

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
