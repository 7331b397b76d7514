/*
 * Applies a color picked from a list dialog: the chosen row's key becomes the item's flag, the row
 * view's background is redrawn and the item list is saved.
 */
package app.list;

import android.content.DialogInterface;
import android.view.View;

import app.model.ListItem;

public final class ColorChoiceListener
	implements
		DialogInterface.OnClickListener
{
	public final ListItem	item;
	public final String []	colors;
	public final View		view;
	public final ItemAdapter	owner;
	
	public ColorChoiceListener (ItemAdapter i, ListItem x, String [] c, View v)
	{
		owner	= i;
		item	= x;
		colors	= c;
		view	= v;
	}
	
	@Override public void onClick (DialogInterface p1, int p2)
	{
		// Negative values are dialog button codes, not rows, so they are ignored.
		if (p2 < 0)
		{
			return;
		}

		String color	= colors [p2];

		item.flag = color;

		ItemAdapter a = owner;

		a.setBackgroundForColor (view, item);

		a.activity.saveItemList ();
	}
}
