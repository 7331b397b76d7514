/*
 * On click, opens a rename dialog titled with a string resource plus a colon. When the user
 * submits, the dialog hands itself to a ListNameValidator. The adapter's owner must be a
 * MainActivity.
 */
package app.list;

import android.app.AlertDialog;
import android.view.View;

import app.anilist.async.ResultAdapter;
import app.model.AnimeItem;
import com.gn.anilist.activity.MainActivity;

public final class EditTitleClickListener implements View.OnClickListener
{
	public final ResultAdapter adapter;
	public final AnimeItem	 item;
	public final int			 position;

	public EditTitleClickListener (ResultAdapter a, AnimeItem i, int position)
	{
		this.adapter = a;
		this.item = i;
		this.position = position;
	}

	@Override public void onClick (View v)
	{
		MainActivity a = (MainActivity) adapter.owner;
		
		((AlertDialog) new RenameDialog (this, a, a.getString (2131886373) + ":").dialog).show ();
	}

}
