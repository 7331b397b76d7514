package app.list;

import android.view.View;
import android.widget.ListView;

import app.model.ListItem;
import app.util.AppUtils;

import java.util.Arrays;

/**
 * Clears (mode 0) or checks (any other mode) every selection choice, then saves at once.
 */
public final class SelectionClickListener
	implements View.OnClickListener
{
	public final ListView						list;
	public final FilterDialogClickListener	owner;

	public final int mode;

	public SelectionClickListener (FilterDialogClickListener l, ListView list, int m)
	{
		mode		= m;
		owner	= l;
		this.list	= list;
	}

	@Override public void onClick (View v)
	{
		switch (mode)
		{
			case 0:
			{
				FilterDialogClickListener	l = owner;
				ItemAdapter	a	= l.owner;
				int count = list.getCount ();

				for (int i = 0; i < count; i ++)
				{
					list.setItemChecked (i, false);
				}

				// Clears the item's own array: the open dialog shows it and hands it to OK.
				ListItem item = l.item;
				Arrays.fill (item.segments, false);

				a.activity.saveItemList ();

				// Reset because the state is already saved; a later cancel then does not save it
				// again.
				l.checked [0] = false;

				AppUtils.showToast
				(
					a.activity,
					2131886165
				);
			}
			break;
			
			default:
			{
				// Same as mode 0 except every box is checked and the item's array is all true.
				final FilterDialogClickListener	l = owner;
				final ItemAdapter	a	= l.owner;

				int count = list.getCount ();

				for (int i = 0; i < count; i ++)
				{
					list.setItemChecked (i, true);
				}

				ListItem item = l.item;
				Arrays.fill (item.segments, true);

				a.activity.saveItemList ();

				l.checked [0] = false;

				AppUtils.showToast
				(
					a.activity,
					2131886165
				);
			}
			break;
		}
	}
}
