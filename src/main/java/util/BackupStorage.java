package util;

import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's folders under its external files folder, the connectivity flag, view lookup and the
 * parcel writers ItemParcel uses.
 */
public final class BackupStorage {
    /**
     * The Application, set in CustomApplication.onCreate.
     */
    public static Context context;
    /**
     * Set and cleared by ConnectivityCallback; search, schedule and cover downloads read it.
     */
    public static volatile boolean online;

    private BackupStorage() {
    }

    /**
     * Looks for id in each direct child's subtree, the root itself excluded.
     */
    public static View findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static File folder(String name) {
        File folder = new File(context.getExternalFilesDir(null), name);
        folder.mkdirs();
        return folder;
    }

    public static File imagesDir() {
        return folder("image");
    }

    public static File listsDir() {
        return folder("list");
    }

    public static File getBackupDir() {
        return new File(context.getExternalFilesDir(null), "backup");
    }

    public static File getTempDir() {
        return new File(context.getExternalFilesDir(null), "temp");
    }

    /**
     * The text of name inside folder (null: the external files folder), or null when missing.
     */
    public static String readText(String folder, String name) {
        File base = folder == null ? context.getExternalFilesDir(null) : new File(context.getExternalFilesDir(null), folder);
        try {
            return new String(Files.readAllBytes(new File(base, name).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // Parcel layout: an object header (0xFFFF0000 | tag) and its length, then one header per field
    // ((size << 16) | id). A field of size 0xFFFF carries its length in the int that follows.

    public static int beginObject(Parcel parcel, int tag) {
        parcel.writeInt(0xFFFF0000 | tag);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        parcel.writeInt((size << 16) | id);
    }

    public static void writeString(Parcel parcel, int id, String value) {
        writeHeader(parcel, id, 0xFFFF);
        parcel.writeInt(0);
        int start = parcel.dataPosition();
        parcel.writeString(value);
        finishObject(parcel, start);
    }

    /**
     * Writes the length of what follows start into the int just before it.
     */
    public static void finishObject(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
