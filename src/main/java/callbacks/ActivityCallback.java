package callbacks;

import android.net.Uri;
import android.widget.ImageView;

import com.gn.anilist.activity.CustomItem;

import pickers.PickCallback;

/**
 * Kind 5 keeps the image picked for a custom item and shows it. Nothing picked leaves the item as
 * it was.
 */
public final class ActivityCallback implements PickCallback {
    public final CustomItem activity;
    public final int kind;

    public ActivityCallback(CustomItem activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onUriPicked(Object result) {
        if (result != null) {
            activity.imageUri = (Uri) result;
            ((ImageView) activity.views.imageView).setImageURI(activity.imageUri);
        }
    }
}
