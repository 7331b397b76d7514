/*
 * Handles a click on a search result by mode. Mode 0 shows the adapter's details dialog for the
 * result. Any other mode shows a plain dialog with the result's title and synopsis.
 */
package app.list;

import android.app.AlertDialog;
import android.view.View;

import app.anilist.async.ResultAdapter;
import app.model.SearchResult;
import com.gn.anilist.activity.AniSearch;

public final class SearchItemClickListener implements View.OnClickListener
{
	public final ResultAdapter	adapter;
	public final SearchResult	item;
	public final int	 mode;

	public SearchItemClickListener (ResultAdapter a, SearchResult i, int mode)
	{
		this.mode 		= mode;
		this.adapter	= a;
		this.item		= i;
	}

	@Override public void onClick (View v)
	{
		switch (mode)
		{
			case 0:
			{
				adapter.showDetailsDialog (item);
			}
			break;
			
			default:
			{
				// This branch requires the adapter's owner to be an AniSearch.
				AniSearch a = ((AniSearch) adapter.owner);

				String title	= item.title;
				String	text	= item.synopsis;

				new AlertDialog.Builder (a)
					.setTitle   (title)
					.setMessage (text	)
						.show ()
				;
			}
			break;
		}
	}
}
