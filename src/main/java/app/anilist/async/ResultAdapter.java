/*
 * Adapter for both the search results screen and the saved lists screen. getView binds each row's
 * image through Glide, then its text, then listeners that receive this adapter plus the row's item
 * or position. The fields are public and mutable so MainActivityLoader can fill a mode 1 instance
 * after construction. Every accessor casts data, activity and owner by mode. showDetailsDialog
 * asks for confirmation on one search result and shortens long titles the same way the rows do.
 */
package app.anilist.async;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Preconditions;
import com.gn.anilist.activity.AniSearch;
import com.gn.anilist.activity.MainActivity;

import java.util.ArrayList;

import base.HostActivity;
import app.model.AnimeItem;
import preferences.AppPrefs;
import app.list.AdapterClickListener;
import app.list.DelegatingClickListener;
import app.list.EditTitleClickListener;
import app.list.ListItemClickListener;
import app.list.MoveItemClickListener;
import app.list.SearchItemClickListener;
import app.list.SearchItemLongClickListener;
import app.model.SearchResult;
import app.util2.SearchHolder;

/**
 * List adapter with two modes. Mode 0 shows search results from a SearchResult array and is built
 * by the three-argument constructor. Mode 1 shows saved entries from an ArrayList of AnimeItem.
 */
public final class ResultAdapter extends BaseAdapter {
   public final int mode;
   /**
    * Set by the mode 0 constructor. In mode 1 the caller assigns it.
    */
   public LayoutInflater inflater;
   /**
    * Holds the AniSearch in mode 0. In mode 1 it holds the UserList whose entries are shown, which
    * ListNameValidator reads back.
    */
   public Object activity;
   /**
    * Holds a SearchResult array in mode 0 and an ArrayList of AnimeItem in mode 1.
    */
   public Object data;
   /**
    * Activity used for Glide loads and toasts: an AniSearch in mode 0 and a MainActivity in mode
    * 1.
    */
   public HostActivity owner;

   public ResultAdapter() {
      super();
      this.mode = 1;
   }

   /**
    * The first activity is kept in activity for dialogs and toasts. The second is the owner and
    * supplies the inflater.
    */
   public ResultAdapter(AniSearch activity, AniSearch activity2, SearchResult[] results) {
      super();
      this.mode = 0;
      this.activity = activity;
      this.owner = activity2;
      this.data = results;
      this.inflater = activity2.getLayoutInflater();
   }

   @Override
   public final int getCount() {
      switch(this.mode) {
      case 0:
         return ((SearchResult[])this.data).length;
      default:
         return ((ArrayList)this.data).size();
      }
   }

   @Override
   public final Object getItem(int position) {
      switch(this.mode) {
      case 0:
         return ((SearchResult[])this.data)[position];
      default:
         return ((ArrayList)this.data).get(position);
      }
   }

   @Override
   public final long getItemId(int index) {
      // Both modes use the row position as the id.
      switch(this.mode) {
      case 0:
         return index;
      default:
         return index;
      }
   }

   public void showDetailsDialog(SearchResult item) {
      AniSearch activity = (AniSearch)this.activity;
      // Titles over 60 characters become their first 57 characters plus "...", exactly 60. For
      // example, a 75-character title loses its last 18.
      String title = item.title.length() > 60 ? item.title.substring(0, 57) + "..." : item.title;
      // The shortened title sits between two string resources. The positive button hands the item
      // to SearchHolder with kind 1.
      new AlertDialog.Builder(activity)
            .setTitle(activity.getString(2131886114) + title + activity.getString(2131886115))
            .setPositiveButton(2131886107, new SearchHolder(this, 1, item))
            .show();
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View view;
      switch(this.mode) {
      case 0: {
         if (convertView == null) {
            view = this.inflater.inflate(2131558454, parent, false);
         } else {
            view = convertView;
         }

         SearchResult item = ((SearchResult[])this.data)[position];
         ImageView coverView = (ImageView)view.findViewById(2131362033);
         AniSearch activity = (AniSearch)this.owner;
         // Glide needs a non-null owner, so a null owner throws here before any load.
         Preconditions.checkNotNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
         RequestManager manager = Glide.get(activity).getRequestManagerRetriever().get(activity);
         String coverUrl = item.imageUrl;
         // One drawable shows while the cover loads and another if the load fails.
         manager.as(Drawable.class).load(coverUrl).apply(new RequestOptions().placeholder(2131230924).error(2131230900)).into(coverView);
         if (AppPrefs.prefs.getBoolean("zoom_cover", true)) {
            coverView.setOnLongClickListener(new SearchItemLongClickListener(this, item, 0));
            // Kinds 3 to 5 here are separate from the 0 to 2 that ListEntryAdapter uses for the
            // same DelegatingClickListener.
            coverView.setOnClickListener(new DelegatingClickListener(view, 3));
         }

         TextView titleView = (TextView)view.findViewById(2131362294);
         titleView.setText(item.title.length() > 60 ? item.title.substring(0, 57) + "..." : item.title);
         if (AppPrefs.prefs.getBoolean("copy_title", true)) {
            titleView.setOnLongClickListener(new SearchItemLongClickListener(this, item, 1));
            titleView.setOnClickListener(new DelegatingClickListener(view, 4));
         }

         ((Button)view.findViewById(2131361863)).setOnClickListener(new SearchItemClickListener(this, item, 0));
         TextView synopsisView = (TextView)view.findViewById(2131362261);
         String synopsis;
         // Synopses over 282 characters become their first 279 characters plus "...", exactly 282.
         if (item.synopsis.length() > 282) {
            synopsis = item.synopsis.substring(0, 279) + "...";
         } else {
            synopsis = item.synopsis;
         }

         synopsisView.setText(synopsis);
         // A view holds only one click listener, so when full_synopsis is on, the delegating
         // listener below replaces this one.
         synopsisView.setOnClickListener(new SearchItemClickListener(this, item, 1));
         if (AppPrefs.prefs.getBoolean("full_synopsis", true)) {
            synopsisView.setOnLongClickListener(new SearchItemLongClickListener(this, item, 2));
            synopsisView.setOnClickListener(new DelegatingClickListener(view, 5));
         }

         // The row click carries the position with kind 1.
         view.setOnClickListener(new AdapterClickListener(this, position, 1));
         break;
      }
      default: {
         if (convertView == null) {
            view = this.inflater.inflate(2131558457, parent, false);
         } else {
            view = convertView;
         }

         AnimeItem entry = (AnimeItem)((ArrayList)this.data).get(position);
         // The row uses kind 0, and the open button on the next lines uses kind 1 on the same
         // entry.
         view.setOnClickListener(new ListItemClickListener(this, entry, 0));
         ImageView iconView = (ImageView)view.findViewById(2131362033);
         MainActivity activity = (MainActivity)this.owner;
         Preconditions.checkNotNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
         RequestManager manager = Glide.get(activity).getRequestManagerRetriever().get(activity);
         // Type 0 picks one bundled icon. Any other type picks the other.
         Integer iconRes = entry.type == 0 ? 2131230883 : 2131230886;
         RequestBuilder request = manager.as(Drawable.class);
         // Loading into the view through Glide also clears any earlier request on a recycled view.
         request.load(iconRes).into(iconView);
         TextView nameView = (TextView)view.findViewById(2131362286);
         nameView.setText(entry.name);
         nameView.setSelected(true);
         ((Button)view.findViewById(2131361947)).setOnClickListener(new ListItemClickListener(this, entry, 1));
         ((Button)view.findViewById(2131362173)).setOnClickListener(new EditTitleClickListener(this, entry, position));
         ((Button)view.findViewById(2131362096)).setOnClickListener(new MoveItemClickListener(this, position, 0));
         ((Button)view.findViewById(2131362094)).setOnClickListener(new MoveItemClickListener(this, position, 1));
      }
      }

      return view;
   }
}
