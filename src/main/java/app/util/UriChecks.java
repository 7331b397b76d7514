package app.util;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Checks on a picked backup location.
 */
public final class UriChecks {

    private UriChecks() {
    }

    /**
     * Whether uri names a content document, the only kind of backup location the app writes to.
     */
    public static boolean isContentDocument(Uri uri) {
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }
}
