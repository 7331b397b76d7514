/*
 * Handles a long press on a search result by mode and always reports the press as consumed. Mode 0
 * shows the result's image in a dialog sized to the screen, loaded through Glide with the stock
 * gallery icon as placeholder and the alert icon on error. Mode 1 copies the title to the
 * clipboard and shows a toast. Any other mode passes the title and synopsis to AppUtils.shareText.
 */
package app.list;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.anilist.async.ResultAdapter;
import app.model.SearchResult;
import app.util.AppUtils;
import com.bumptech.glide.util.Preconditions;
import com.gn.anilist.activity.AniSearch;

public final class SearchItemLongClickListener implements View.OnLongClickListener
{
	public final ResultAdapter	adapter;
	public final SearchResult	item;

	public final int	 mode;
	
	public SearchItemLongClickListener (ResultAdapter a, SearchResult i, int mode)
	{
		this.mode		= mode;
		this.item		= i;
		this.adapter	= a;
	}
	
	@Override public boolean onLongClick (View v)
	{
		switch (mode)
		{
			case 0:
			{
				// Shows the item's image full screen
				Context		 c	= adapter.owner;
				String title	= item.title;
				String	image	= item.imageUrl;

				AlertDialog.Builder builder = new AlertDialog. Builder (c);

				builder.setTitle (title);

				ImageView iv = new ImageView (c);

				iv.setScaleType (ImageView.ScaleType.FIT_CENTER);

				DisplayMetrics	metrics	= c.getResources ().getDisplayMetrics ();

				int	width;
				int height;

				width	= metrics.widthPixels;
				height	= metrics.heightPixels;

				// Sizes the image view to the full display width and height in pixels, so
				// FIT_CENTER scales the image to fit the screen.
				iv.setLayoutParams (new ViewGroup.LayoutParams (width, height));

				Preconditions.checkNotNull (c, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");

				com.bumptech.glide.RequestBuilder	provider;

				com.bumptech.glide.RequestBuilder	holder	= com.bumptech.glide.Glide.get (c).getRequestManagerRetriever ().get (c).as (Drawable.class);

				provider	= holder.load (image);

				provider
					.placeholder (android.R.drawable.ic_menu_gallery)
					.error (android.R.drawable.ic_dialog_alert)
					.into (iv);

				builder.setView (iv);

				builder.show ();

			}
			break;
			
			case 1:
			{
				// The clip label is the title cut to ten characters plus "...", so "Abcdefghijklm"
				// becomes "Abcdefghij...". Shorter titles are kept whole before the dots. The clip
				// itself holds the full title.
				ClipData clip = ClipData.newPlainText (
					item.title.substring (
						0,
						item.title.length () < 10 ? 
							item.title.length ():
							10
					) + "...",
					item.title
				);
		
				((AniSearch) adapter.owner)
					.getSystemService (ClipboardManager.class)
						.setPrimaryClip  (clip);
		
				// The clipboard and share branches both require the adapter's owner to be an
				// AniSearch.
				AppUtils.showToast ((AniSearch) adapter.owner, 2131886400);
			}
			break;
			
			default:
			{
				AppUtils.shareText
				(
					(AniSearch) adapter.owner,
					item.title,
					item.synopsis
				);
			}
			break;
		}
		
		// Returning true marks the long press as handled, so no ordinary click follows.
		return true;
	}
}
