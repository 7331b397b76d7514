/*
 * Lets the user fill in a list item's name, description, segment count and image, then returns
 * them to the calling activity as intent extras. onCreate binds the views and, for action 446,
 * prefills them from the launching intent. setImage opens a document picker for PNG, JPEG or WebP.
 * saveCustomItem validates the input, scales and writes any picked image under
 * BackupStorage.imagesDir(), rebuilds the segment array and finishes with a result code tied to
 * the action. A banner ad is loaded in onCreate and follows the activity's pause, resume and
 * destroy calls.
 */
package com.gn.anilist.activity;

import itemviews.CustomItemViews;

import app.util.AppUtils;
import util.BackupStorage;

import contracts.DocumentContract;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ads.AdManager;

import com.bumptech.glide.Glide;
import com.gn.anilist.R;

import result.ResultLauncher;

import base.HostActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

import callbacks.ActivityCallback;

import adsdk.BannerView;

/**
 * You can save your list items here.
 */
public class CustomItem
        extends HostActivity {

    public CustomItemViews views;
    public ResultLauncher imagePicker;
    /**
     * Read from the "custom_item_action" extra, defaulting to 543. Only 543 and 446 change what
     * onCreate and saveCustomItem do, and saveCustomItem finishes only for these two.
     */
    public int action;
    /**
     * Returned unchanged under "item_id". It is -1 when action 543 finds no extra and 0 when
     * action 446 finds none.
     */
    public int itemId = 0;
    /**
     * File name inside BackupStorage.imagesDir(). For action 543 it is a random UUID with no
     * extension, which saveCustomItem completes with the picked image's extension.
     */
    public String imageName = null;
    public String itemName = null;
    public String itemDescription = null;
    /**
     * Segment flags received with action 446. saveCustomItem copies the ones that still fit into
     * an array of the new length.
     */
    public boolean[] segments = null;
    public int segmentCount = 0;
    /**
     * Null means no new image was picked. saveCustomItem then keeps imageName as it is, and action
     * 543 refuses to save.
     */
    public Uri imageUri = null;
    public AdManager adManager;
    public BannerView banner;

    @Override
    public final void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131558431, null, false);
        //Look up the required views of the layout
        int missingId = 2131361862;
        // missingId always holds the ID being checked. When a lookup returns null, control falls
        // out of the nesting to the throw below, which names exactly that view.
        if (BackupStorage.findChildViewById(view, 2131361862) != null) {
            missingId = 2131361950;
            EditText descriptionInput = (EditText) BackupStorage.findChildViewById(view, 2131361950);
            if (descriptionInput != null) {
                missingId = 2131362032;
                ImageView imageView = (ImageView) BackupStorage.findChildViewById(view, 2131362032);
                if (imageView != null) {
                    missingId = 2131362121;
                    EditText nameInput = (EditText) BackupStorage.findChildViewById(view, 2131362121);
                    if (nameInput != null) {
                        missingId = 2131362216;
                        EditText segmentsInput = (EditText) BackupStorage.findChildViewById(view, 2131362216);
                        if (segmentsInput != null) {
                            LinearLayout root = (LinearLayout) view;
                            views = new CustomItemViews(root, descriptionInput, imageView, nameInput, segmentsInput);
                            setContentView(root);

                            // The banner is assigned here, before the return. onPause, onResume
                            // and onDestroy use it without a null check.
                            adManager = AdManager.getInstance(this);
                            banner = adManager.loadBanner(this, null);
                            if (adManager.isFormAvailable()) adManager.showForm(this);

                            //Register image picker
                            imagePicker = registerForActivityResult(
                                    new DocumentContract(2),
                                    new ActivityCallback(this, 5));

                            Intent intent = getIntent();
                            action = intent.getIntExtra(
                                    "custom_item_action",
                                    543);
                            // Action 543 starts from empty fields and a fresh random image name.
                            // Action 446 fills the fields from the intent's extras.
                            if (action == 543) {
                                itemId = intent.getIntExtra(
                                        "item_id",
                                        -1);
                                imageName = UUID.randomUUID().toString();
                            } else if (action == 446) {
                                itemId = intent.getIntExtra(
                                        "item_id",
                                        0);
                                imageName = intent.getStringExtra("item_image");
                                itemName = intent.getStringExtra("item_name");
                                itemDescription = intent.getStringExtra("item_description");
                                segments = intent.getBooleanArrayExtra("item_segments");

                                //Show image here
                                File image = new File(BackupStorage.imagesDir(), imageName);
                                // Glide runs only when the file exists. The placeholder shows
                                // while loading, and the broken-image drawable shows if loading
                                // fails.
                                if (image.exists()) {
                                    Glide.get(this)
                                            .getRequestManagerRetriever()
                                            .get(this)
                                            .as(Drawable.class)
                                            .load(image.exists() ? image : null)
                                            .placeholder(R.drawable.baseline_image_24)
                                            .error(R.drawable.baseline_broken_image_24)
                                            .into((ImageView) views.imageView);
                                }
                                ((EditText) views.nameInput).setText(itemName);
                                ((EditText) views.descriptionInput).setText(itemDescription);
                                // The input shows only the count: an array of 12 flags puts "12"
                                // in the field, while the flags themselves stay in segments.
                                if (segments != null) {
                                    ((EditText) views.segmentsInput).setText(String.valueOf(segments.length));
                                }
                            }
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null. getResourceName turns missingId into a
        // readable name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Launches the picker registered in onCreate with the three MIME types that saveCustomItem can
     * write back as PNG, JPEG or WebP.
     */
    public void setImage(View anchor) {
        String[] mimeTypes = new String[3];
        mimeTypes[0] = "image/png";
        mimeTypes[1] = "image/jpeg";
        mimeTypes[2] = "image/webp";
        //Open and select an image
        imagePicker.launch(mimeTypes);
    }

    /**
     * Checks the image, then the name, the description and the segment count, stopping with a
     * message at the first failure. Errors while writing the image are shown but do not stop the
     * save: the extras are still set and the activity still finishes.
     */
    public void saveCustomItem(View anchor) {
        // A new image is required only for action 543. Other actions may keep the stored
        // imageName.
        if (imageUri == null && action == 543) {
            AppUtils.showMessage(this, R.string.please_select_an_image);
            return;
        }
        String itemName = ((EditText) views.nameInput).getText()
                .toString()
                .trim();
        if (itemName.isEmpty() || itemName.isBlank()) {
            AppUtils.showMessage(this, R.string.please_add_name);
            return;
        }
        String itemDescription = ((EditText) views.descriptionInput).getText()
                .toString()
                .trim();
        if (itemDescription.isEmpty() || itemDescription.isBlank()) {
            AppUtils.showMessage(this, R.string.please_add_description);
            return;
        }
        try {
            // The raw text is parsed without trimming, so an empty or non-numeric field throws
            // NumberFormatException, and its message is shown. Valid counts run from 1 to 9999
            // inclusive.
            segmentCount = Integer.parseInt(((EditText) views.segmentsInput).getText()
                    .toString());
            if ((segmentCount < 1) || (segmentCount > 9999)) {
                AppUtils.showMessage(this, R.string.invalid_value);
                return;
            }
        } catch (NumberFormatException nfe) {
            AppUtils.showText(this, nfe.getMessage());
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(
                "item_id",
                itemId);
        if (imageUri != null) {
            // try-with-resources closes the stream. Any exception from opening, decoding or
            // writing lands in the catch below, which only shows its message.
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                String ext = MimeTypeMap.getSingleton()
                        .getExtensionFromMimeType(
                                getContentResolver().getType(imageUri));
                // Example: action 543 with imageName "u" and a PNG pick gives "u.png". For other
                // actions, "a.png" with a WebP pick becomes "a.webp", while a name without a dot
                // is kept as it is.
                if (action == 543) {
                    imageName += "." + ext;
                } else {
                    String[] split = imageName.split("\\.");
                    if (split.length > 1) {
                        imageName = split[0] + "." + ext;
                    }
                }
                // decodeStream returns null when the data can't be decoded, and in that case no
                // scaling is done.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    int original_width = bitmap.getWidth();
                    int original_height = bitmap.getHeight();
                    int max_width = 400;
                    int max_height = 600;
                    int change_width = max_width;
                    int change_height = max_height;

                    //Wide images get a width of 400 and at most a height of 600
                    boolean done_image_width = false, done_image_height = false;
                    // Example: 800x1000 gives a ratio of 1.25 and a size of 400x500. 800x2000
                    // first gives 400x1000, which the next check turns into 240x600.
                    if (original_width > max_width) {
                        float ratio = (float) original_height / original_width;
                        change_height = Math.round(max_width * ratio);
                        done_image_width = true;
                    }
                    // change_height starts at max_height, so this branch can only fire after the
                    // width branch has run. A 300x900 image keeps its size because neither branch
                    // fires.
                    if (change_height > max_height) {
                        float ratio = (float) max_width / change_height;
                        change_width = Math.round(max_height * ratio);
                        change_height = max_height;
                        done_image_height = true;
                    }
                    if (done_image_width || done_image_height) {
                        bitmap = Bitmap.createScaledBitmap(
                                bitmap,
                                change_width,
                                change_height,
                                true);
                    }
                }
                // The compress format follows the final extension of imageName, so the written
                // data matches the name returned in the intent.
                try (FileOutputStream out = new FileOutputStream(new File(BackupStorage.imagesDir(), imageName))) {
                    Bitmap.CompressFormat format = null;
                    if (imageName.endsWith(".png")) {
                        format = Bitmap.CompressFormat.PNG;
                    } else if (imageName.endsWith(".jpg") || imageName.endsWith(".jpeg")) {
                        format = Bitmap.CompressFormat.JPEG;
                    } else if (imageName.endsWith(".webp")) {
                        format = Bitmap.CompressFormat.WEBP;
                    }
                    if (bitmap.compress(
                            format,
                            100,
                            out)) {
                        AppUtils.showMessage(this, R.string.saved);
                    } else {
                        AppUtils.showMessage(this, R.string.could_not_save_file);
                    }
                }
            } catch (Exception e) {
                AppUtils.showText(this, e.getMessage());
            }
        }
        // imageName is returned even when no image was picked, so action 446 keeps its earlier
        // file name.
        intent.putExtra(
                "item_image",
                imageName);
        // Name and description are read again from the inputs untrimmed, not taken from the
        // trimmed locals used for validation.
        intent.putExtra(
                "item_name",
                ((EditText) views.nameInput).getText()
                        .toString());
        intent.putExtra(
                "item_description",
                ((EditText) views.descriptionInput).getText()
                        .toString());
        //Keep the old segment states that still fit
        boolean[] item_segments = null;
        // Example: 5 old flags and a new count of 8 copy all 5 and leave 3 false, while a new
        // count of 3 keeps the first 3. With no old flags, the new array is all false.
        if (segments == null) {
            if (segmentCount >= 1) {
                item_segments = new boolean[segmentCount];
            }
        } else {
            item_segments = new boolean[segmentCount];
            if (item_segments.length > segments.length) {
                for (int i = 0; i < segments.length; i++) {
                    item_segments[i] = segments[i];
                }
            } else {
                for (int i = 0; i < segmentCount; i++) {
                    item_segments[i] = segments[i];
                }
            }
        }
        intent.putExtra(
                "item_segments",
                item_segments);
        // Each action has its own result code: 345 for 543 and 644 for 446. With any other action,
        // no result is set and the activity stays open.
        if (action == 543) {
            setResult(
                    345,
                    intent);
            finish();
        } else if (action == 446) {
            setResult(
                    644,
                    intent);
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        // The banner follows the activity's lifecycle: pause before super.onPause, resume after
        // super.onResume, destroy before super.onDestroy.
        banner.destroy();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        banner.pause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        banner.resume();
    }
}
