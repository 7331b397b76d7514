package app.list;

import android.app.AlertDialog;
import android.view.View;

import app.anilist.async.ResultAdapter;
import com.gn.anilist.activity.AniSearch;
import com.google.android.gms.internal.ads.Nl;

/**
 * Click on a search result. Mode 0 shows the adapter's details dialog; any other mode shows title
 * and text in a plain dialog.
 */
public final class SearchItemClickListener implements View.OnClickListener
{
	public final ResultAdapter	adapter;
	public final Nl		item;
	public final int	 mode;

	public SearchItemClickListener (ResultAdapter a, Nl i, int mode)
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
				AniSearch a = ((AniSearch) adapter.owner);

				final Nl i = item;

				String title	= i.b;
				String	text	= (String) i.d;

				// No buttons are set, so the builder's default cancelable dialog is closed by back
				// or an outside tap.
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
