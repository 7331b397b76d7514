/*
 * A name dialog whose submitted text goes to a ListNameValidator with this dialog and mode 1. It
 * keeps the listener that opened it.
 */
package app.list;

import android.content.Context;

import app.anilist.async.ListNameValidator;
import dialogs.NameDialog;

public final class RenameDialog extends NameDialog
{
	public final EditTitleClickListener	listener;

	public RenameDialog (EditTitleClickListener l, Context context, String title)
	{
		super (context, title);
		listener = l;
	}

	@Override public final void onSubmit (String newListName)
	{
		new ListNameValidator (this, newListName, 1);
	}
}
