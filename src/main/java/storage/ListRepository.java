/*
 * Reads and writes the list index and the per-list JSON files. Every public static method is
 * synchronized on the class, so save's read-modify-write of the index cannot interleave with other
 * calls through this class. load parses the index and persist rewrites it. loadList finds a name
 * in the index and parses that list's file. save writes a list file, then registers the list in
 * the index. Unreadable data yields an empty index or null instead of an exception.
 */
package storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.AnimeItem;
import app.model.ListItem;
import app.util2.ListEntry;
import model.UserList;
import util.BackupStorage;

/**
 * The lists on disk: the index saved_lists_database.json in the external files folder, and one
 * file per list under list/. Subclasses validate list names and report through onValidated.
 */
public abstract class ListRepository {
    public static final String INDEX = "saved_lists_database.json";

    public abstract void onValidated(int message, String name, boolean valid);

    /**
     * The index; empty when none was saved yet or it cannot be read.
     */
    public static synchronized UserList load() {
        UserList list = new UserList();
        // The index is read with a null folder, while list files are read from "list".
        String text = BackupStorage.readText(null, INDEX);
        if (text != null) {
            // A parse error ends the loop but keeps the entries already read. If the third object
            // lacks list_file_name, the first two are returned.
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // A missing list_type becomes 0; a missing name or file name throws
                    // JSONException.
                    list.add(object.getString("list_name"), object.optInt("list_type", 0), object.getString("list_file_name"));
                }
            } catch (JSONException ignored) {
            }
        }
        return list;
    }

    /**
     * Rewrites the whole index from the entries in order, storing each type as the int 0 or 1.
     */
    public static synchronized void persist(UserList list) {
        JSONArray array = new JSONArray();
        try {
            for (AnimeItem entry : list.entries) {
                array.put(new JSONObject().put("list_name", entry.name).put("list_type", entry.type)
                        .put("list_file_name", entry.fileName));
            }
        } catch (JSONException ignored) {
        }
        // Opening the file replaces its previous content, so the index is always written in full.
        write(new File(BackupStorage.context.getExternalFilesDir(null), INDEX), array.toString());
    }

    /**
     * The list of that name, or null when the index lacks it or its file cannot be read.
     */
    public static synchronized ListEntry loadList(String listName) {
        // Rereads the index on every call and uses the first exact name match. Calling the
        // synchronized load here is allowed because Java monitors are re-entrant.
        for (AnimeItem entry : load().entries) {
            if (entry.name.equals(listName)) {
                String text = BackupStorage.readText("list", entry.fileName);
                if (text == null) {
                    return null;
                }
                try {
                    return parse(new JSONObject(text), entry.fileName);
                } catch (JSONException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Writes the list's file and adds the list to the index when its name is not there yet.
     */
    public static synchronized void save(ListEntry entry) {
        // A null flag is stored as "none". Null mark arrays stay null through marks.
        try {
            JSONArray items = new JSONArray();
            for (ListItem item : entry.items) {
                // Android's JSONObject.put drops the key when the value is null. A null image or
                // mark array is therefore left out of the file, and parse reads it back as null.
                items.put(new JSONObject().put("item_id", item.id).put("item_name", item.name)
                        .put("item_synopsis", item.synopsis).put("flag", item.flag == null ? "none" : item.flag)
                        .put("item_image", item.image).put("item_segments", marks(item.segments))
                        .put("custom_segments", marks(item.customSegments)));
            }
            JSONObject object = new JSONObject().put("list_name", entry.name).put("list_type", entry.type)
                    .put("custom_item_id", entry.customItemId).put("list_items", items);
            write(new File(BackupStorage.listsDir(), entry.fileName), object.toString());
        } catch (JSONException ignored) {
        }
        // The index is read only after the list file is written. An entry is added only for a new
        // name, so re-saving a known name never changes its index entry.
        UserList list = load();
        if (!list.contains(entry.name)) {
            // "manga" maps to 1; anything else, including null, maps to 0.
            list.add(entry.name, "manga".equals(entry.type) ? 1 : 0, entry.fileName);
            persist(list);
        }
    }

    /**
     * Every field falls back to a default. An empty item object becomes id 0, name and synopsis
     * "unknown", flag "none", no image and null marks.
     */
    private static ListEntry parse(JSONObject object, String fileName) {
        ListEntry entry = new ListEntry();
        entry.name = object.optString("list_name");
        // The list type stays a string here, unlike the index's int.
        entry.type = object.optString("list_type", "anime");
        entry.customItemId = object.optInt("custom_item_id", -1);
        entry.fileName = fileName;
        JSONArray items = object.optJSONArray("list_items");
        // A missing list_items array leaves the entry empty; elements that are not objects are
        // skipped.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject itemObject = items.optJSONObject(i);
            if (itemObject == null) {
                continue;
            }
            ListItem item = new ListItem();
            item.id = itemObject.optInt("item_id", 0);
            item.name = itemObject.optString("item_name", "unknown");
            item.synopsis = itemObject.optString("item_synopsis", "unknown");
            item.flag = itemObject.optString("flag", "none");
            item.image = itemObject.isNull("item_image") ? null : itemObject.optString("item_image");
            item.segments = marks(itemObject.optJSONArray("item_segments"));
            item.customSegments = marks(itemObject.optJSONArray("custom_segments"));
            entry.items.add(item);
        }
        return entry;
    }

    /**
     * An empty array gives an empty JSON array, which reads back as a zero-length array, not null.
     */
    private static JSONArray marks(boolean[] marks) throws JSONException {
        if (marks == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (boolean mark : marks) {
            array.put(mark);
        }
        return array;
    }

    private static boolean[] marks(JSONArray array) {
        if (array == null) {
            return null;
        }
        boolean[] marks = new boolean[array.length()];
        for (int i = 0; i < marks.length; i++) {
            // Non-boolean elements read as false, so [true, "x"] becomes {true, false}.
            marks[i] = array.optBoolean(i, false);
        }
        return marks;
    }

    /**
     * The file is truncated on open and written as UTF-8; any IOException is dropped.
     */
    private static void write(File file, String text) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
