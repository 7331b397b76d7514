// Stand-in for Glide's RequestBuilder: loads a File, a resource id (Integer) or an http(s) URL
// String into an ImageView with BitmapFactory. The placeholder shows at once; URLs are read on a
// background thread and the bitmap is posted to the view; any failure shows the error drawable.
// Drawable ids of 0 mean "not set": the view is then left as it is. A view with a fixed positive
// size in its LayoutParams when the load starts gets the bitmap scaled (up or down) to fit inside
// it, keeping its aspect ratio, as the real loader fits a picture to its target.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestBuilder {
    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "image-load");
        t.setDaemon(true);
        return t;
    });
    // The latest request of each view (main thread only), so a late download of a recycled
    // row does not overwrite a newer image.
    private static final Map<ImageView, RequestBuilder> CURRENT = new WeakHashMap<>();

    private final Context context;
    private Object model;
    private int placeholderId;
    private int errorId;
    private int width;
    private int height;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder placeholder(int id) {
        placeholderId = id;
        return this;
    }

    public RequestBuilder error(int id) {
        errorId = id;
        return this;
    }

    public RequestBuilder apply(RequestOptions options) {
        if (options.placeholderId != 0) placeholderId = options.placeholderId;
        if (options.errorId != 0) errorId = options.errorId;
        return this;
    }

    public void into(ImageView view) {
        CURRENT.put(view, this);
        ViewGroup.LayoutParams size = view.getLayoutParams();
        if (size != null) {
            width = size.width;
            height = size.height;
        }
        if (placeholderId != 0) view.setImageResource(placeholderId);
        Object m = model;
        if (m instanceof String && ((String) m).matches("(?i)https?://.+")) {
            String url = (String) m;
            NETWORK.execute(() -> {
                Bitmap bitmap = download(url);
                view.post(() -> {
                    if (CURRENT.get(view) == this) show(view, bitmap, null);
                });
            });
        } else if (m instanceof File) {
            File file = (File) m;
            show(view, file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null, null);
        } else if (m instanceof Integer) {
            int id = (Integer) m;
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            Drawable drawable = null;
            if (bitmap == null) {
                // Vector and other XML drawables are not bitmaps: let the resources inflate them.
                try {
                    drawable = context.getDrawable(id);
                } catch (RuntimeException notFound) {
                    drawable = null;
                }
            }
            show(view, bitmap, drawable);
        } else {
            show(view, null, null);
        }
    }

    private void show(ImageView view, Bitmap bitmap, Drawable drawable) {
        if (bitmap != null) view.setImageBitmap(fit(bitmap));
        else if (drawable != null) view.setImageDrawable(drawable);
        else if (errorId != 0) view.setImageResource(errorId);
    }

    private Bitmap fit(Bitmap bitmap) {
        if (width <= 0 || height <= 0) return bitmap;
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() / 100 != 2) return null;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                byte[] bytes = out.toByteArray();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
