/*
 * Runs one of several background jobs, chosen by kind, against a target whose type depends on that
 * kind. Kind 0 loads a named list, kind 1 builds a list item from a search result and downloads
 * its cover image, kind 2 shows a message, kind 3 notifies a sync listener under a lock, and kind
 * 4 advances a bottom sheet settle step. Kind 5 writes a zip backup of the database file, the list
 * files and the image files to the job's stream. Any other kind reads such a zip back, merges it
 * into the stored data and reports a summary dialog. Jobs that report to an activity post their
 * results with runOnUiThread, except kind 2, which calls AppUtils.showMessage directly.
 */
package app.anilist.async;

import jobs.ImportJob;
import base.HostActivity;
import util.BackupStorage;
import app.model.SearchResult;
import app.util.AppUtils;
import storage.ListRepository;
import app.dialog.DialogRunnable;
import app.drag.DragHelper;
import app.util.UiTaskRunnable;
import model.UserList;
import app.model.ListItem;
import app.sheet.SettleTracker;
import app.util.SecondaryTaskRunnable;
import app.sync.SyncListener;
import app.sync.SyncRequest;
import app.util2.ListEntry;
import app.util2.SearchHolder;
import com.gn.anilist.activity.AniList;
import com.gn.anilist.activity.AniSearch;
import com.gn.anilist.activity.AniSettings;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ListBackupTask implements Runnable {
    /**
     * The target is cast according to kind: AniList for 0, SearchHolder for 1, AniSearch for 2,
     * SyncRequest for 3, SettleTracker for 4, and ImportJob for 5 and every other kind. A target
     * of the wrong type makes run() throw ClassCastException.
     */
    public final Object target;
    // selects which job run() performs on target
    public final int kind;

    public ListBackupTask(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The
     * separator is appended so that a sibling whose name only extends the base does not match.
     * With base /x/list, the file /x/list/a.json passes. The file /x/list/../image/a resolves to
     * /x/image/a and fails. The file /x/list2/a fails because /x/list2/ does not start with
     * /x/list/. The base path itself also fails. IOException is thrown if either path cannot be
     * resolved.
     */
    private static boolean isWithin(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    @Override
    public final void run() {
        switch (kind) {
            // Runs loadList off the UI thread. A null result posts UI step 0; otherwise steps 1
            // and 2 are posted, in that order, to the same activity.
            case 0 -> {
                AniList aniList = (AniList) this.target;
                aniList.itemList = ListRepository.loadList(aniList.listName);
                if (aniList.itemList == null) {
                    aniList.runOnUiThread(new AniListUiRunnable(this, 0));
                } else {
                    aniList.runOnUiThread(new AniListUiRunnable(this, 1));
                    aniList.runOnUiThread(new AniListUiRunnable(this, 2));
                }
            }
            case 1 -> {
                // The item copies id, title and synopsis from the search result. Segment flags
                // start all false and are set only when the result reports a positive count, so a
                // count of 0 or below leaves the item's segments untouched.
                ListItem listItem = new ListItem();
                SearchHolder holder = (SearchHolder) this.target;
                ResultAdapter resultAdapter = (ResultAdapter) holder.adapter;
                SearchResult result = (SearchResult) holder.result;
                listItem.id = result.id;
                listItem.name = result.title;
                listItem.synopsis = result.synopsis;
                int segmentCount = result.segmentCount;
                if (segmentCount > 0) {
                    listItem.setSegments(new boolean[segmentCount]);
                }
                // The random UUID name keeps each download from overwriting an earlier image in
                // the images directory.
                String uuid = UUID.randomUUID().toString() + ".webp";
                File file = new File(BackupStorage.imagesDir(), uuid);
                String imageUrl = result.imageUrl;
                // When BackupStorage.online is false, no download is tried and toast 1 is shown.
                // After that case, or after an IOException, UI step 19 is still posted with the
                // item, which then carries no image name.
                if (BackupStorage.online) {
                    try {
                        // The nested try blocks close the output stream before the input stream
                        // and attach any close failure to the first error as suppressed, as
                        // try-with-resources would. An IOException from any step reaches the outer
                        // catch and posts toast 1.
                        InputStream inputStream = new URL(imageUrl).openStream();
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            try {
                                // Copies in 4096-byte chunks until read returns -1 at end of
                                // stream. When each read fills the buffer, a 10000-byte image
                                // takes writes of 4096, 4096 and 1808 bytes.
                                byte[] buffer = new byte[4096];
                                while (true) {
                                    int read = inputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    fileOutputStream.write(buffer, 0, read);
                                }
                            } catch (Throwable error) {
                                try {
                                    fileOutputStream.close();
                                } catch (Throwable suppressed) {
                                    error.addSuppressed(suppressed);
                                }
                                throw error;
                            }
                            fileOutputStream.close();
                        } catch (Throwable error) {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Throwable suppressed) {
                                    error.addSuppressed(suppressed);
                                }
                            }
                            throw error;
                        }
                        inputStream.close();
                        // The name is stored only after the copy and both closes finished without
                        // error.
                        listItem.image = uuid;
                        ((AniSearch) resultAdapter.activity).runOnUiThread(new ToastRunnable(this, 0));
                    } catch (IOException e) {
                        ((AniSearch) resultAdapter.activity).runOnUiThread(new ToastRunnable(this, 1));
                    }
                } else {
                    ((AniSearch) resultAdapter.activity).runOnUiThread(new ToastRunnable(this, 1));
                }
                ((AniSearch) resultAdapter.activity).runOnUiThread(new UiTaskRunnable(this, 19, listItem));
            }
            case 2 -> {
                // The message is shown on the calling thread, not through runOnUiThread as the
                // other activity-bound kinds do.
                AppUtils.showMessage((AniSearch) this.target, 2131886229);
            }
            case 3 -> {
                SyncRequest request = (SyncRequest) this.target;
                // Holding request.lock while onSync runs keeps the call from overlapping with any
                // other code that synchronizes on the same lock object. The listener is reached
                // again through target, which is the same request.
                synchronized (request.lock) {
                    ((SyncListener) ((SyncRequest) this.target).owner.listener).onSync();
                }
            }
            case 4 -> {
                SettleTracker tracker = (SettleTracker) this.target;
                // The posted flag is cleared on every run, before either branch is chosen.
                tracker.posted = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) tracker.behavior;
                DragHelper dragHelper = bottomSheetBehavior.M_3;
                // continueSettling is called only when M_3 is non-null, because the ||
                // short-circuits on null. While settling continues, settleTo is called again with
                // the same target state.
                if (dragHelper == null || !dragHelper.continueSettling()) {
                    if (bottomSheetBehavior.L == 2) {
                        bottomSheetBehavior.A(tracker.targetState);
                    }
                } else {
                    tracker.settleTo(tracker.targetState);
                }
            }
            case 5 -> {
                ImportJob importJob = (ImportJob) this.target;
                try {
                    // importJob.stream must be an OutputStream for this kind. Closing the zip also
                    // closes that stream.
                    ZipOutputStream zipOutputStream = new ZipOutputStream((OutputStream) importJob.stream);
                    try {
                        // The database file is optional: if readText returns null, the zip holds
                        // only list/ and image/ entries. getBytes encodes with the default
                        // charset.
                        String database = BackupStorage.readText(null, "saved_lists_database.json");
                        if (database != null) {
                            zipOutputStream.putNextEntry(new ZipEntry("saved_lists_database.json"));
                            zipOutputStream.write(database.getBytes());
                            zipOutputStream.closeEntry();
                        }
                        // List files go under the list/ prefix and images under image/. These are
                        // the prefixes the import kind matches when it reads the zip back.
                        ImportJob.writeEntries(importJob, zipOutputStream, BackupStorage.listsDir().listFiles(), "list/");
                        ImportJob.writeEntries(importJob, zipOutputStream, BackupStorage.imagesDir().listFiles(), "image/");
                        ((AniSettings) importJob.activity).runOnUiThread(new SecondaryTaskRunnable(120, 10, importJob));
                    } catch (Throwable error) {
                        try {
                            zipOutputStream.close();
                        } catch (Throwable suppressed) {
                            error.addSuppressed(suppressed);
                        }
                        throw error;
                    }
                    zipOutputStream.close();
                } catch (Exception e) {
                    ((AniSettings) importJob.activity).runOnUiThread(new SecondaryTaskRunnable(13, 10, importJob));
                }
            }
            default -> {
                // Imports a zip made by kind 5, reading entries one at a time from job.stream,
                // which must be an InputStream. The builder collects per-entry error messages and
                // merge lines. listCount and imageCount count only files newly written to disk.
                ImportJob job = (ImportJob) this.target;
                StringBuilder sb = new StringBuilder();
                int listCount = 0;
                int imageCount = 0;
                try {
                    ZipInputStream zipInputStream = new ZipInputStream((InputStream) job.stream);
                    try {
                        new ArrayList<>();
                        // The app's external files root; list/ and image/ entry names are resolved
                        // under it.
                        File externalFilesDir = ((HostActivity) job.activity).getExternalFilesDir(null);
                        while (true) {
                            // getNextEntry returns null at the end of the archive. It also skips
                            // any unread rest of the previous entry, which is why continue can
                            // move on without calling closeEntry.
                            ZipEntry nextEntry = zipInputStream.getNextEntry();
                            if (nextEntry == null) {
                                break;
                            }
                            // The database entry holds a JSON array of list records. Missing
                            // fields default to list_name unknown, list_type 0 and list_file_name
                            // unknown.
                            if (!nextEntry.isDirectory() && nextEntry.getName().equals("saved_lists_database.json")) {
                                try {
                                    String json = ImportJob.readEntry(job, zipInputStream);
                                    JSONArray lists = new JSONArray(json);
                                    // The text appended here is the same string that replaces a
                                    // blank summary at the end.
                                    if (lists.length() == 0) {
                                        sb.append(((HostActivity) job.activity).getString(2131886350) + "\n\n");
                                        // an empty database ends the import
                                        break;
                                    }
                                    // If no UserList is stored, nothing from the database entry is
                                    // merged and the loop moves on to the next entry.
                                    UserList userList = ListRepository.load();
                                    if (userList == null) {
                                        continue;
                                    }
                                    for (int index = 0; index < lists.length(); index++) {
                                        JSONObject listObject = lists.optJSONObject(index);
                                        if (listObject != null) {
                                            // Records are matched by list_name only, so a record
                                            // whose name already exists keeps the stored type and
                                            // file name. With stored list A and incoming A and B,
                                            // only B is added.
                                            if (!userList.contains(listObject.optString("list_name", "unknown"))) {
                                                String listName = listObject.optString("list_name", "unknown");
                                                int listType = listObject.optInt("list_type", 0);
                                                userList.add(listName, listType, listObject.optString("list_file_name", "unknown"));
                                            }
                                        }
                                    }
                                    // persist runs only after every record was handled. An
                                    // exception before it skips persist, and only its message goes
                                    // into the summary.
                                    ListRepository.persist(userList);
                                } catch (Exception e) {
                                    sb.append(e.getMessage() + "\n");
                                }
                            }
                            // The database entry matches neither list/ nor image/, and the two
                            // prefixes exclude each other, so at most one branch acts on any
                            // entry.
                            if (!nextEntry.isDirectory() && nextEntry.getName().startsWith("list/")) {
                                // The entry name is joined onto the root as a string, so a name
                                // such as list/../../x would point outside the list folder.
                                // isWithin rejects that, and the entry is skipped.
                                File listFile = new File(externalFilesDir.getAbsolutePath() + "/" + nextEntry.getName());
                                if (!isWithin(new File(externalFilesDir.getAbsolutePath(), "list"), listFile)) {
                                    continue;
                                }
                                if (listFile.exists()) {
                                    // merge items missing from the existing list
                                    String json = ImportJob.readEntry(job, zipInputStream);
                                    JSONObject listObject = new JSONObject(json);
                                    // The target list is chosen by the list_name inside the JSON,
                                    // not by the entry's file name. If no list of that name loads,
                                    // or list_items is absent, the entry adds nothing.
                                    ListEntry listEntry = ListRepository.loadList(listObject.optString("list_name", null));
                                    if (listEntry != null) {
                                        JSONArray items = listObject.optJSONArray("list_items");
                                        if (items != null) {
                                            boolean changed = false;
                                            for (int index = 0; index < items.length(); index++) {
                                                JSONObject itemObject = items.optJSONObject(index);
                                                if (itemObject != null) {
                                                    // Items are matched by item_id with a linear scan of
                                                    // the existing items, so merging n incoming items
                                                    // into m existing ones takes up to n times m
                                                    // comparisons. An incoming item without item_id gets
                                                    // id 0 and matches any existing item whose id is 0.
                                                    int itemId = itemObject.optInt("item_id", 0);
                                                    ArrayList existingItems = listEntry.items;
                                                    boolean found;
                                                    int position = 0;
                                                    while (true) {
                                                        if (position < existingItems.size()) {
                                                            if (((ListItem) existingItems.get(position)).id != itemId) {
                                                                position++;
                                                            } else {
                                                                found = true;
                                                                break;
                                                            }
                                                        } else {
                                                            found = false;
                                                            break;
                                                        }
                                                    }
                                                    if (!found) {
                                                        // A new item takes defaults for missing fields:
                                                        // unknown name and synopsis, flag none, and no image
                                                        // name.
                                                        ListItem newItem = new ListItem();
                                                        newItem.id = itemObject.optInt("item_id", 0);
                                                        newItem.name = itemObject.optString("item_name", "unknown");
                                                        newItem.synopsis = itemObject.optString("item_synopsis", "unknown");
                                                        newItem.flag = itemObject.optString("flag", "none");
                                                        newItem.image = itemObject.optString("item_image", null);
                                                        JSONArray segmentArray = itemObject.optJSONArray("item_segments");
                                                        if (segmentArray != null) {
                                                            // The JSON array length sets the segment count, and
                                                            // values that are not booleans read as false. For
                                                            // example, [true, 5] gives true, false.
                                                            boolean[] segments = new boolean[segmentArray.length()];
                                                            for (int segment = 0; segment < segmentArray.length(); segment++) {
                                                                segments[segment] = segmentArray.optBoolean(segment, false);
                                                            }
                                                            newItem.setSegments(segments);
                                                        }
                                                        JSONArray customArray = itemObject.optJSONArray("custom_segments");
                                                        if (customArray != null) {
                                                            boolean[] customSegments = new boolean[customArray.length()];
                                                            for (int segment = 0; segment < customArray.length(); segment++) {
                                                                customSegments[segment] = customArray.optBoolean(segment, false);
                                                            }
                                                            newItem.customSegments = customSegments;
                                                        }
                                                        listEntry.items.add(newItem);
                                                        ListRepository.save(listEntry);
                                                        if (!changed) {
                                                            changed = true;
                                                        }
                                                        // Each added item adds one summary line naming the
                                                        // list and the item.
                                                        sb.append(listEntry.name + " <- " + newItem.name + "\n\n");
                                                    }
                                                }
                                            }
                                            if (changed) {
                                                ListRepository.save(listEntry);
                                            }
                                        }
                                    }
                                    // continue skips the image/ check and closeEntry; the next
                                    // getNextEntry moves past this entry.
                                    continue;
                                } else {
                                    try {
                                        // A list file that does not exist yet is copied byte for
                                        // byte from the entry. listCount grows only after the copy
                                        // loop finished without error. An IOException adds its
                                        // message and moves on to the next entry.
                                        FileOutputStream listOutput = new FileOutputStream(listFile);
                                        try {
                                            byte[] buffer = new byte[4096];
                                            while (true) {
                                                int read = zipInputStream.read(buffer);
                                                if (read == -1) {
                                                    break;
                                                }
                                                listOutput.write(buffer, 0, read);
                                            }
                                        } catch (Throwable error) {
                                            try {
                                                listOutput.close();
                                            } catch (Throwable suppressed) {
                                                error.addSuppressed(suppressed);
                                            }
                                            throw error;
                                        }
                                        listCount++;
                                        listOutput.close();
                                    } catch (IOException e) {
                                        sb.append(e.getMessage() + "\n\n");
                                        continue;
                                    }
                                }
                            }
                            if (!nextEntry.isDirectory() && nextEntry.getName().startsWith("image/")) {
                                File imageFile = new File(externalFilesDir.getAbsolutePath() + "/" + nextEntry.getName());
                                if (!isWithin(new File(externalFilesDir.getAbsolutePath(), "image"), imageFile)) {
                                    continue;
                                }
                                // Existing images are left as they are and not counted. An
                                // IOException while copying a new image is not caught here and
                                // ends the whole import through the outer catch.
                                if (!imageFile.exists()) {
                                    FileOutputStream imageOutput = new FileOutputStream(imageFile);
                                    try {
                                        byte[] buffer = new byte[4096];
                                        while (true) {
                                            int read = zipInputStream.read(buffer);
                                            if (read == -1) {
                                                break;
                                            }
                                            imageOutput.write(buffer, 0, read);
                                        }
                                    } catch (Throwable error) {
                                        try {
                                            imageOutput.close();
                                        } catch (Throwable suppressed) {
                                            error.addSuppressed(suppressed);
                                        }
                                        throw error;
                                    }
                                    imageOutput.close();
                                    imageCount++;
                                }
                            }
                            // Reached by entries not skipped with continue: the database entry,
                            // newly written list files, image entries and names matching no
                            // prefix.
                            zipInputStream.closeEntry();
                        }
                    } catch (Throwable error) {
                        try {
                            zipInputStream.close();
                        } catch (Throwable suppressed) {
                            error.addSuppressed(suppressed);
                        }
                        throw error;
                    }
                    zipInputStream.close();
                } catch (Exception e) {
                    ((HostActivity) job.activity).runOnUiThread(new DialogRunnable(job, ((HostActivity) job.activity).getString(2131886181), e.getMessage()));
                }
                // Any exception that escapes the loop has already posted an error dialog with its
                // message. The summary below is still built and posted with whatever was counted
                // before the failure. Counts appear only when nonzero: 3 new lists and no new
                // images add one line starting with 3.
                if (listCount != 0) {
                    sb.append(String.valueOf(listCount) + " " + ((HostActivity) job.activity).getString(2131886205) + "\n\n");
                }
                if (imageCount != 0) {
                    sb.append(String.valueOf(imageCount) + " " + ((HostActivity) job.activity).getString(2131886204) + "\n\n");
                }
                String message = sb.toString();
                // a blank summary is replaced by the default text
                if (!message.isEmpty()) {
                    // Scans by code point and stops at the first character that is not whitespace.
                    // For a summary of two newlines, the index reaches the length 2 and the
                    // default text is used. For a summary beginning with 3, the scan stops at
                    // index 0 and the text is kept.
                    int length = message.length();
                    int index = 0;
                    while (true) {
                        if (index >= length) {
                            message = ((HostActivity) job.activity).getString(2131886350);
                            break;
                        }
                        int codePoint = message.codePointAt(index);
                        if (!Character.isWhitespace(codePoint)) {
                            break;
                        } else {
                            index += Character.charCount(codePoint);
                        }
                    }
                } else {
                    message = ((HostActivity) job.activity).getString(2131886350);
                }
                // The summary dialog is posted after both a completed and a failed import, with
                // the same title.
                String title = ((HostActivity) job.activity).getString(2131886203);
                ((HostActivity) job.activity).runOnUiThread(new DialogRunnable(job, title, message));
            }
        }
    }
}
