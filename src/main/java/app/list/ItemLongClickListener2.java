/*
 * Handles long presses on a row's cover, title or synopsis, chosen by the action code ItemAdapter
 * passes (0, 1 or 2). Code 0 opens a dialog with the cover sized to the screen, 1 copies the name
 * to the clipboard, and any other code shows the name and the full synopsis in a text dialog.
 * Every branch returns true, which marks the long press as consumed so no click follows it.
 */
package app.list;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gn.anilist.activity.AniList;

import java.io.File;

import app.util.AppUtils;
import util.BackupStorage;
import app.model.ListItem;

public final class ItemLongClickListener2 implements View.OnLongClickListener {
    public final int action;
    public final ItemAdapter adapter;
    public final ListItem item;

    public ItemLongClickListener2(ItemAdapter adapter, ListItem item, int action) {
        this.action = action;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (action) {
            case 0:
                ListItem listItem = item;
                String imgPath = listItem.image;
                // Builds the same path ItemAdapter loads from, so the zoomed cover matches the one
                // in the row.
                File file = imgPath == null ? null : new File(BackupStorage.imagesDir(), imgPath);
                // A missing cover (no name or no file) becomes a null model, so Glide shows one of
                // the drawables set below instead of the image.
                if (file != null && !file.exists())
                    file = null;

                AniList activity = adapter.activity;
                String title = listItem.name;
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle(title);

                ImageView img = new ImageView(activity);
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                // The view takes the full display width and height, and FIT_CENTER scales the
                // cover to fit inside it without cropping.
                img.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels, metrics.heightPixels));
                Glide.get(activity).getRequestManagerRetriever().get(activity).as(Drawable.class)
                        .load(file).placeholder(android.R.drawable.ic_menu_gallery).error(android.R.drawable.ic_dialog_alert).into(img);

                dialog.setView(img);
                dialog.show();
                return true;

            case 1:
                StringBuilder b = new StringBuilder();
                String itemTitle = item.name;
                // The clip label is the name cut to 10 chars plus "...": a 12-char name gives its
                // first 10 chars and the dots, while a 5-char name gives all 5. The clip text
                // itself is always the full name.
                ClipData clip = ClipData.newPlainText(b.append(itemTitle.substring(0, itemTitle.length() < 10 ? item.name.length() : 10)).append("...").toString(), item.name);
                ClipboardManager cm = adapter.activity.getSystemService(ClipboardManager.class);
                cm.setPrimaryClip(clip);
                AppUtils.showToast(adapter.activity, 2131886400);
                return true;

            default:
                // Action 2 and any other code come here and show the whole synopsis, which the row
                // clips at 282 chars.
                AppUtils.showTextDialog(adapter.activity, item.name, item.synopsis);
                return true;
        }
    }
}
