/*
 * Handles button clicks in two forms, chosen by constructor. In modes 0 and 1 it unchecks or
 * checks every row of a multi-choice list view and fills the item's custom segment array to match.
 * It then saves the item list, clears the changed flag it shares with the dialog and shows a
 * toast. In mode 2 it finds a public method taking a View on the view's context chain, caches the
 * method with its context, and invokes it on each click.
 */
package app.list;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ListView;

import app.model.ListItem;
import app.util.AppUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class ButtonClickListener implements View.OnClickListener
{
	public final View view	;
	/**
	 * Modes 0 and 1: the one-element changed flag shared with the dialog. Mode 2: the cached
	 * Method, null until the first click finds it.
	 */
	public       Object checked;
	/**
	 * Modes 0 and 1: the item adapter. Mode 2: the context that owns the cached method.
	 */
	public       Object owner;
	public final Object item;

	public final int mode;

	public ButtonClickListener (ItemAdapter a, ListView b, ListItem i, boolean [] c, int m)
	{
		mode		= m;
		owner		= a;
		this.view	= b;
		item		= i;
		checked		= c;
	}

	/**
	 * Mode 2 form, where n is the name of the method to look up on the first click.
	 */
	public ButtonClickListener (View v, String n)
	{
		mode		= 2;
		this.view	= v;
		this.item	= n;
	}
	
	@Override public void onClick (View v)
	{
		switch (mode)
		{
			case 0:
			{
				ItemAdapter	a = (ItemAdapter) owner;
				ListView list = (ListView) view;

				int count = list.getCount ();

				for (int i = 0; i < count; i ++)
				{
					list.setItemChecked (i, false);
				}

				// Clears the item's own array: the open dialog shows it and hands it to OK.
				Arrays.fill (((ListItem) item).customSegments, false);

				a.activity.saveItemList ();

				(((boolean []) checked)) [0] = false;

				AppUtils.showToast
				(
					a.activity,
					2131886165
				);
			}
			break;
			
			case 1:
			{
				final ItemAdapter	a = (ItemAdapter) owner;
				final ListView list = (ListView) view;

				int count = list.getCount ();

				for (int i = 0; i < count; i ++)
				{
					list.setItemChecked (i, true);
				}

				Arrays.fill (((ListItem) item).customSegments, true);

				a.activity.saveItemList ();

				(((boolean []) checked)) [0] = false;
				
				AppUtils.showToast
				(
					a.activity,
					2131886165
				);
			}
			break;
			
			default:
			{
				// Looks up the android:onClick handler on the view's context chain once, then invokes it
				if (checked == null)
				{
					Class				 cls;
					Method				 method		= null;
					Context				 context	= view.getContext ();
					String				 name		= (String) item;
					View			 parent		= view;

					// Walks from the view's context through each ContextWrapper base context until
					// a non-restricted context has the method. getMethod finds only public
					// methods.
					while (context != null)
					{
						try
						{
							if (!context.isRestricted ())
							{
								cls			= context.getClass ();
								method		= cls.getMethod   (name, View.class);

								if (method != null)
								{
									checked = method;
									owner = context;
									break;
								}
							}
						}
						catch (NoSuchMethodException e)
						{
						}

						if (context instanceof ContextWrapper)
						{
							context = ((ContextWrapper) context).getBaseContext ();
						}
						else
						{
							context = null;
						}
					}

					if (checked == null)
					{
						int				 id	= view.getId ();
						String				 idText		= id == View.NO_ID ? "" : " with id '" + view.getContext ().getResources ().getResourceEntryName (id) + "'";

						// Reached when no context in the chain has the method. The message names
						// the view's class and, if the view has an id, its resource entry name.
						throw new IllegalStateException ("Could not find method " + name + "(View) in a parent or ancestor Context for android:onClick attribute defined on view " + parent.getClass () + idText);
					}
				}

				try
				{
					((Method) checked).invoke ((Context) owner, v);
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalStateException ("Could not execute non-public method for a" + "ndroid:onClick", e);
				}
				catch (InvocationTargetException e)
				{
					throw new IllegalStateException ("Could not execute method for android:onCli" + "ck", e);
				}
			}
			break;
		}
	}
}
