/*
 * On click, opens a list dialog of five color labels and gives the pick to a ColorChoiceListener
 * along with the matching color keys.
 */
package app.list;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import app.model.ListItem;

import java.util.ArrayList;
import java.util.List;

public final class ColorPickClickListener
	implements
		View.OnClickListener
{
	public final ListItem	item;
	public final View		view;
	public final ItemAdapter	owner;
	
	public ColorPickClickListener (ItemAdapter i, ListItem x, View v)
	{
		super ();
		owner	= i;
		item	= x;
		view	= v;
	}
	
	@Override
	public void onClick (View p1)
	{
		List <String>	items = new ArrayList <String> ();

		Context c = owner.activity;

		items.add (c.getString (2131886197));
		items.add (c.getString (2131886411));
		items.add (c.getString (2131886363));
		items.add (c.getString (2131886372));
		items.add (c.getString (2131886347));
		
		// Runs parallel to items: the label at index i maps to colors[i], so both must keep the
		// same order and length. For example, picking the fourth row stores "red".
		String [] colors = new String []
		{
			"green",
			"yellow",
			"orange",
			"red",
			"none" 
		};
		
		ArrayAdapter <String>	adapter;
		
		adapter = new ArrayAdapter <String>
		(
			c,
			android.R.layout.simple_list_item_1,
			items
		);
		
		new AlertDialog.Builder (c)
			.setAdapter (adapter, new ColorChoiceListener (owner, item, colors, view))
				.show ();
	}

}
