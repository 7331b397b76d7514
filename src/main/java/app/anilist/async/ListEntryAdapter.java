/*
 * ListView adapter with two row layouts, fixed by the constructor that is used. Mode 0 shows a
 * CategoryItem array as icon-and-title rows, and each row click goes to AdapterClickListener. Mode
 * 1 shows an ArrayList of MangaItem: a cover loaded with Glide, a title and a synopsis. Click and
 * long-click handlers on those three views depend on three boolean preferences. The items and
 * owner fields hold different types in each mode, so every accessor switches on mode before it
 * casts.
 */
package app.anilist.async;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Preconditions;
import com.gn.anilist.activity.MainActivity;

import java.util.ArrayList;

import model.CategoryItem;
import base.HostActivity;
import preferences.AppPrefs;
import app.model.MangaItem;
import app.list.AdapterClickListener;
import app.list.DelegatingClickListener;
import app.list.ItemLongClickListener;

public final class ListEntryAdapter extends BaseAdapter {
   public final int mode;
   public final LayoutInflater inflater;
   /**
    * Holds the MainActivity in mode 0 and the ArrayList of MangaItem in mode 1.
    */
   public final Object items;
   /**
    * Holds the CategoryItem array in mode 0 and the HostActivity used for Glide in mode 1.
    */
   public final Object owner;

   /**
    * Mode 0: the first activity is stored in items and the array in owner. The second activity
    * only supplies the inflater.
    */
   public ListEntryAdapter(MainActivity activity, MainActivity activity2, CategoryItem[] items) {
      super();
      this.mode = 0;
      this.items = activity;
      this.owner = items;
      this.inflater = activity2.getLayoutInflater();
   }

   /**
    * Mode 1: owner is the host activity and items is the list shown.
    */
   public ListEntryAdapter(HostActivity hostActivity, ArrayList data) {
      super();
      this.mode = 1;
      this.owner = hostActivity;
      this.items = data;
      this.inflater = hostActivity.getLayoutInflater();
   }

   @Override
   public final int getCount() {
      switch(this.mode) {
      case 0:
         return ((CategoryItem[])this.owner).length;
      default:
         return ((ArrayList)this.items).size();
      }
   }

   @Override
   public final Object getItem(int index) {
      switch(this.mode) {
      case 0:
         return ((CategoryItem[])this.owner)[index];
      default:
         return ((ArrayList)this.items).get(index);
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

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View result;
      switch(this.mode) {
      case 0: {
         if (convertView == null) {
            result = this.inflater.inflate(2131558456, parent, false);
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the row spans the list's width and
            // fits its content's height.
            result.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
         } else {
            // A recycled row is reused. Its image, text and click listener are rebound below for
            // the new position.
            result = convertView;
         }

         CategoryItem category = ((CategoryItem[])this.owner)[position];
         ((ImageView)result.findViewById(2131362033)).setImageResource(category.imageRes);
         TextView nameView = (TextView)result.findViewById(2131362286);
         nameView.setText(category.title);
         // A new listener on each bind carries this adapter, the current position and kind 0.
         result.setOnClickListener(new AdapterClickListener(this, position, 0));
         break;
      }
      default: {
         if (convertView == null) {
            result = this.inflater.inflate(2131558455, parent, false);
         } else {
            result = convertView;
         }

         MangaItem item = (MangaItem)((ArrayList)this.items).get(position);
         ImageView coverView = (ImageView)result.findViewById(2131362033);
         HostActivity host = (HostActivity)this.owner;
         // Glide needs a non-null host, so a null owner throws here before any load starts.
         Preconditions.checkNotNull(host, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
         // The request manager is bound to the host activity, so Glide ties these loads to that
         // activity's lifecycle.
         RequestManager manager = Glide.get(host).getRequestManagerRetriever().get(host);
         String cover = item.imageUrl;
         // One drawable shows while the cover loads and another if the load fails.
         manager.as(Drawable.class).load(cover).apply(new RequestOptions().placeholder(2131230924).error(2131230900)).into(coverView);
         // Each of the three preferences defaults to true when unset, so its handlers are attached
         // unless the user turned the option off.
         if (AppPrefs.prefs.getBoolean("zoom_cover", true)) {
            coverView.setOnLongClickListener(new ItemLongClickListener(this, item, 0));
            // Kinds 0, 1 and 2 are used for the cover, title and synopsis handlers. Each
            // long-click listener also gets the row's MangaItem.
            coverView.setOnClickListener(new DelegatingClickListener(result, 0));
         }

         TextView titleView = (TextView)result.findViewById(2131362294);
         titleView.setText(item.name);
         if (AppPrefs.prefs.getBoolean("copy_title", true)) {
            titleView.setOnLongClickListener(new ItemLongClickListener(this, item, 1));
            titleView.setOnClickListener(new DelegatingClickListener(result, 1));
         }

         TextView descView = (TextView)result.findViewById(2131362261);
         descView.setText(item.synopsis);
         if (AppPrefs.prefs.getBoolean("full_synopsis", true)) {
            descView.setOnLongClickListener(new ItemLongClickListener(this, item, 2));
            descView.setOnClickListener(new DelegatingClickListener(result, 2));
         }
      }
      }

      return result;
   }
}
