// Stands in for ACRA's Directory: where report files are written.
package org.acra.file;

import android.content.Context;

import java.io.File;

public enum Directory {
    EXTERNAL_CACHE;

    /** The folder itself; the internal cache when no external storage is mounted. */
    public File getFile(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
