/*
 * Handles a click on a list row, with the action picked by mode. Mode 0 opens a naming dialog
 * built from a ListEntryAdapter whose items field holds the MainActivity. Any other mode shows the
 * adapter's details dialog for the search result at this row's position.
 */
package app.list;

import android.app.AlertDialog;
import android.view.View;
import android.widget.BaseAdapter;

import app.anilist.async.ListEntryAdapter;
import app.anilist.async.ListNameCallback;
import app.anilist.async.ResultAdapter;
import app.model.SearchResult;
import com.gn.anilist.activity.MainActivity;

public final class AdapterClickListener implements View.OnClickListener
{
	public final BaseAdapter	adapter;
	public final int			position;
	/**
	 * 0 selects the naming dialog; any other value selects the details dialog.
	 */
	public final int			 mode;

	public AdapterClickListener (BaseAdapter a, int position, int mode)
	{
		this.mode 		= mode;
		this.adapter	= a;
		this.position	= position;
	}

	@Override public void onClick (View v)
	{
		switch (mode)
		{
			case 0:
			{
				// In this branch the adapter must be a ListEntryAdapter, or the cast throws.
				AlertDialog dialog =
					(AlertDialog) new ListNameCallback
					(
						(ListEntryAdapter) adapter,
						(MainActivity) ((ListEntryAdapter) adapter).items,
						((MainActivity) ((ListEntryAdapter) adapter).items).getString (2131886221),
						position
					).dialog;
				
				dialog.show ();
			}
			break;
			
			default:
			{
				((ResultAdapter) adapter).showDetailsDialog
				(
					((SearchResult []) ((ResultAdapter) adapter).data) [position]
				);
			}
			break;
		}
	}
}
