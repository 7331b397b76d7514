/*
 * Handles a click on a list row by mode. Mode 0 starts the AniList activity with the row's name as
 * the "list_name" extra. Any other mode asks for confirmation in a dialog titled with the name in
 * quotes, whose positive button hands this listener to a DialogClickListener with code 4.
 */
package app.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.anilist.async.ResultAdapter;
import app.model.AnimeItem;
import app.util2.DialogClickListener;
import com.gn.anilist.activity.AniList;
import com.gn.anilist.activity.MainActivity;

public final class ListItemClickListener implements View.OnClickListener
{
	public final int	mode;
	public final ResultAdapter	adapter;
	public final AnimeItem	item;

	public ListItemClickListener (ResultAdapter a, AnimeItem i, int mode)
	{
		this.mode = mode;
		adapter = a;
		item = i;
	}

	@Override public void onClick (View v)
	{
		switch (mode)
		{
			case 0:
			{
				// Opens the list screen for this list
				Context c = adapter.owner;
				
				Intent intent = new Intent (c, AniList.class);
				intent.putExtra ("list_name", item.name);
				c.startActivity (intent);
			}
			break;

			default:
			{
				// Asks for confirmation before acting on this list
				MainActivity a = ((MainActivity) adapter.owner);
				
				new AlertDialog.Builder (a)
					.setCancelable (true)
					.setTitle (a.getString (2131886173) + " \"" + item.name + "\"?")
					.setPositiveButton (2131886158, new DialogClickListener (this, 4))
						.show ();
			}
			break;
		}
	}
}
