/*
 * Binds each ListItem in items to a recycled row view: the cover is loaded with Glide from the
 * backup images folder, title and synopsis are clipped to fixed lengths, and every button gets a
 * listener holding the adapter, the item and an action code. Tap and long-press handlers on the
 * cover, title and synopsis are attached only when their AppPrefs flag is on, and each flag
 * defaults to on. The listeners read activity, entry and items back from the adapter, so these
 * fields and the inflater must be set before the list is shown.
 */
package app.list;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Preconditions;
import com.gn.anilist.activity.AniList;

import java.io.File;
import java.util.ArrayList;

import app.util2.ListEntry;
import util.BackupStorage;
import preferences.AppPrefs;
import app.model.ListItem;

public final class ItemAdapter extends BaseAdapter {
    /**
     * Supplies the colors and the Glide context here, and is the context for every dialog the row
     * listeners open.
     */
    public AniList activity;
    /**
     * Not read in this class; ItemButtonListener and PositionDialogListener use it for index
     * lookups and for the move-to-position edit.
     */
    public ListEntry entry;
    /**
     * Raw list that getView reads as ArrayList<ListItem>, so an element of any other type fails
     * with ClassCastException when getView fetches it.
     */
    public ArrayList items;
    public LayoutInflater inflater;

    /**
     * Maps listItem.flag to a background color on view. The string switch compares exactly, so
     * null, unknown or differently cased values such as "Red" all get the default color.
     */
    public final void setBackgroundForColor(View view, ListItem listItem) {
        String color = listItem.flag;
        switch (color != null ? color : "none") {
            case "orange":
                view.setBackgroundColor(activity.getColor(2131100386));
                break;

            case "yellow":
                view.setBackgroundColor(activity.getColor(2131100410));
                break;

            case "red":
                view.setBackgroundColor(activity.getColor(2131100395));
                break;

            case "green":
                view.setBackgroundColor(activity.getColor(2131099757));
                break;

            default:
                view.setBackgroundColor(activity.getColor(2131099753));
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return (ListItem) items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as the id, so an item's id changes whenever the list is
        // reordered.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ArrayList<ListItem> listItems = items;
        // A recycled row is reused as given and only a missing one is inflated, which is why every
        // text and listener below is set again on each call.
        if (view == null) {
            view = inflater.inflate(2131558458, parent, false);
        }

        ListItem listItem = listItems.get(position);
        // The one-element array gives the click listener a mutable flag, starting false, that it
        // can change between clicks.
        boolean[] canExecuteBefore = new boolean[]{false};
        view.setOnClickListener(new FilterDialogClickListener(this, listItem, canExecuteBefore));
        ImageView coverImage = view.findViewById(2131362033);
        String imagePath = listItem.image;
        if (imagePath != null) {
            AniList baseContext = activity;
            // Throws at once if activity is null rather than letting Glide fail later.
            Preconditions.checkNotNull(baseContext,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            RequestManager reqMngr = Glide.get(baseContext).getRequestManagerRetriever().get(baseContext);

            File file = new File(BackupStorage.imagesDir(), imagePath);
            RequestOptions reqOpts = new RequestOptions().placeholder(2131230924);

            // The placeholder shows while loading, and the error drawable replaces it if the file
            // can't be loaded.
            reqMngr.as(Drawable.class).load(file).apply(reqOpts.error(2131230900)).into(coverImage);
        } else {
            // Clears any cover left on a recycled row from an earlier item.
            coverImage.setImageDrawable(null);
        }

        // The preference defaults to true, so a missing key still enables the cover zoom and the
        // tap delegation.
        if (AppPrefs.prefs.getBoolean("zoom_cover", true)) {
            coverImage.setOnLongClickListener(new ItemLongClickListener2(this, listItem, 0));
            coverImage.setOnClickListener(new DelegatingClickListener(view, 6));
        }

        TextView titleTv = view.findViewById(2131362294);
        String title = listItem.name;
        if (title != null) {
            // A title longer than 60 chars is cut to 57 plus "...", so the shown text is 60 chars:
            // a 75-char title shows its first 57 chars and the dots.
            titleTv.setText(title.length() > 60 ? title.substring(0, 57) + "..." : title);
        }

        if (AppPrefs.prefs.getBoolean("copy_title", true)) {
            titleTv.setOnLongClickListener(new ItemLongClickListener2(this, listItem, 1));
            titleTv.setOnClickListener(new DelegatingClickListener(view, 7));
        }

        TextView synopsis = view.findViewById(2131362261);
        String synopsisStr = listItem.synopsis;
        if (synopsisStr != null) {
            // Same clipping with a 282 limit, 279 chars plus "...". A null synopsis clears the
            // field so a recycled row shows no old text.
            synopsis.setText(synopsisStr.length() > 282 ? synopsisStr.substring(0, 279) + "..." : synopsisStr);
        } else {
            synopsis.setText(null);
        }

        if (AppPrefs.prefs.getBoolean("full_synopsis", true)) {
            synopsis.setOnLongClickListener(new ItemLongClickListener2(this, listItem, 2));
            synopsis.setOnClickListener(new DelegatingClickListener(view, 8));
        }

        ((Button) view.findViewById(2131361946)).setOnClickListener(new ItemButtonListener(this, listItem, 0));
        ((Button) view.findViewById(2131362096)).setOnClickListener(new ItemButtonListener(this, listItem, 1));
        ((Button) view.findViewById(2131362094)).setOnClickListener(new ItemButtonListener(this, listItem, 2));

        // Reordering button
        Button reorderBtn = view.findViewById(2131362095);
        // Action 3 opens the dialog that asks for a target position.
        reorderBtn.setOnClickListener(new ItemButtonListener(this, listItem, 3));

        // color button
        View colorView = view.findViewById(2131362179);
        ((Button) view.findViewById(2131362003)).setOnClickListener(new ColorPickClickListener(this, listItem, colorView));
        setBackgroundForColor(colorView, listItem);

        // noFilter button
        Button noFilterBtn = view.findViewById(2131362092);
        // Action 4 has no case of its own in ItemButtonListener, so it reaches that class's
        // default branch.
        noFilterBtn.setOnClickListener(new ItemButtonListener(this, listItem, 4));
        // The noFilter button is shown only when the item has no custom segments, that is when the
        // array is null or empty.
        boolean[] selectedFilters = listItem.customSegments;
        if (selectedFilters != null && selectedFilters.length > 0)
            noFilterBtn.setVisibility(View.GONE);
        else
            noFilterBtn.setVisibility(View.VISIBLE);

        // With one item there is nothing to reorder. INVISIBLE rather than GONE keeps the row's
        // layout the same size.
        if (listItems.size() > 1)
            reorderBtn.setVisibility(View.VISIBLE);
        else
            reorderBtn.setVisibility(View.INVISIBLE);

        return view;
    }
}
