/*
 * Moves a list entry one place up (direction 0) or down (any other value) in the owning UserList,
 * wrapping around at the ends. It then refreshes the adapter and persists the list.
 */
package app.list;

import android.view.View;

import app.anilist.async.ResultAdapter;
import model.UserList;
import storage.ListRepository;

import java.util.ArrayList;
import java.util.Collections;

public final class MoveItemClickListener implements View.OnClickListener
{
	public final ResultAdapter adapter;
	public final int			 direction;
	public final int			 position;

	public MoveItemClickListener (ResultAdapter a, int position, int dir)
	{
		direction = dir;
		adapter = a;
		this.position = position;
	}

	@Override public void onClick (View v)
	{
		ArrayList items = ((UserList) adapter.activity).entries;
		
		switch (direction)
		{
			case 0:
				// Move up, wrapping around to the end
				if (position >= 0 && position <= items.size () - 1)
				{
					int next = position - 1;
					
					if (next < 0)
					{
						next = items.size () - 1;
					}
					
					// With a single entry, next equals position, so nothing is swapped or saved.
					if (position != next)
					{
						Collections.swap (items, position, next);
						adapter.notifyDataSetChanged ();
						
						ListRepository.persist ((UserList) adapter.activity);
					}
				}
				break;

			default:
				// Move down, wrapping around to the start
				if (position >= 0 && position <= items.size () - 1)
				{
					int next = position + 1;

					// Moving the last entry down wraps it to index 0, swapping it with the first.
					if (next > items.size () - 1)
					{
						next = 0;
					}

					if (position != next)
					{
						Collections.swap (items, position, next);
						adapter.notifyDataSetChanged ();

						ListRepository.persist ((UserList) adapter.activity);
					}
				}
				break;
		}
	}
}
