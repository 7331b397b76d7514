package com.bumptech.glide;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Small checks merged here when the app was built (no relation to the image library).
 */
public final class d_2 {

    private d_2() {
    }

    /**
     * Whether uri names a content document, the only kind of backup location the app writes to.
     */
    public static boolean i(Uri uri) {
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }

    public static int e(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
