/*
 * Robolectric tests of the AniList screen and the CustomItem form. Each test saves a list named L
 * through ListRepository, opens AniList on it, drives rows, row menus and dialogs, then checks
 * what was stored by opening the list again. Covers are written as real PNG files to the images
 * folder so resizing can be checked by decoding the stored file, and a content provider under the
 * authority pics answers image picks with registered input streams. Refresh cases call
 * TestSupport.api first and poll with TestSupport.waitFor until background work rewrites the list
 * file.
 */
package com.gn.anilist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gn.anilist.activity.AniList;
import com.gn.anilist.activity.CustomItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import app.ads.AdManager;
import app.model.ListItem;
import app.util2.ListEntry;
import storage.ListRepository;
import util.BackupStorage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AniListTest {
    /**
     * The activity opened last; row and started read from it, so it must be reassigned by each
     * open.
     */
    private AniList list;

    public static class Pics extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return "image/png"; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void reset() {
        // Each test starts offline with no ad manager, so every activity built here creates a
        // fresh one.
        BackupStorage.online = false;
        AdManager.instance = null;
        Robolectric.setupContentProvider(Pics.class, "pics");
    }

    /**
     * The synopsis is derived from the name, so item(2, "B") has synopsis "B story"; image,
     * segments and flag stay unset unless a test sets them.
     */
    private static ListItem item(int id, String name) {
        ListItem item = new ListItem();
        item.id = id;
        item.name = name;
        item.synopsis = name + " story";
        return item;
    }

    /**
     * Every call writes the same name L and file l.json, so a later call replaces the earlier
     * list; a call with no items stores an empty list.
     */
    private static void store(String type, ListItem... items) {
        ListEntry entry = new ListEntry();
        entry.name = "L";
        entry.type = type;
        entry.fileName = "l.json";
        entry.items.addAll(Arrays.asList(items));
        ListRepository.save(entry);
    }

    private static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank bitmap is enough because tests only compare dimensions; PNG ignores the quality
        // argument.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void cover(String name, int w, int h) throws IOException {
        // imagesDir creates the folder if needed, so covers can be written before any screen
        // opens.
        try (FileOutputStream out = new FileOutputStream(new File(BackupStorage.imagesDir(), name))) {
            out.write(png(w, h));
        }
    }

    private static int[] size(String image) {
        // decodeFile yields null for a missing file, so this throws rather than returning a size.
        Bitmap bitmap = BitmapFactory.decodeFile(new File(BackupStorage.imagesDir(), image).getPath());
        return new int[] {bitmap.getWidth(), bitmap.getHeight()};
    }

    private AniList open() {
        // Holding the ListRepository class lock through setup and the visibility check keeps any
        // code that locks the same class waiting until the progress bar has been seen visible.
        synchronized (ListRepository.class) {
            list = Robolectric.buildActivity(AniList.class, new Intent().putExtra("list_name", "L")).setup().get();
            assertEquals(View.VISIBLE, list.findViewById(R.id.progress_bar).getVisibility());
        }
        // A local copy pins the instance being polled for the lambda; the wait ends when the
        // screen finishes on a failed open or hides its progress bar.
        AniList opened = list;
        TestSupport.waitFor(() -> opened.isFinishing() || opened.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return list;
    }

    /**
     * Reopens the list and joins names, so A, B, C stored in that order reads "ABC".
     */
    private String order() {
        StringBuilder names = new StringBuilder();
        for (ListItem item : open().itemList.items) {
            names.append(item.name);
        }
        return names.toString();
    }

    /**
     * Reopening reads the file afresh, so this sees only what was saved, not in-memory changes.
     */
    private ListItem reread(int i) {
        return open().itemList.items.get(i);
    }

    private View row(int i) {
        // Builds a new row view from the adapter with no view to reuse, not the row on screen.
        ListView view = list.findViewById(R.id.list_view);
        return view.getAdapter().getView(i, null, view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void tap(int i, int id) {
        // Acts on a freshly built row and idles so the dialogs and toasts it posts are shown
        // before the caller checks them.
        row(i).findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    private static void choose(int index) {
        shadowOf(dialog()).clickOnItem(index);
        idle();
    }

    private static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /**
     * Entry 0 is the custom segment count; entry 1 edits a custom item (id below 0 here) or
     * refreshes a catalogue one, as the tests below use it.
     */
    private void menu(int i, int entry) {
        tap(i, R.id.segments_button);
        choose(entry);
    }

    private static void pick(CustomItem custom, int w, int h) {
        custom.findViewById(R.id.image_preview).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(custom).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        Uri uri = Uri.parse("content://pics/" + w + "x" + h);
        byte[] image = png(w, h);
        shadowOf(custom.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(image));
        shadowOf(custom).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static void fill(CustomItem custom, String name, String description, String count) {
        ((EditText) custom.findViewById(R.id.name_input)).setText(name);
        ((EditText) custom.findViewById(R.id.description_input)).setText(description);
        ((EditText) custom.findViewById(R.id.segments_input)).setText(count);
        // The form's last child is taken as the submit button, so it must stay last in the layout.
        ViewGroup form = (ViewGroup) custom.findViewById(R.id.name_input).getParent();
        form.getChildAt(form.getChildCount() - 1).performClick();
        idle();
    }

    private CustomItem started(int requestCode) {
        // The request code tells creation (30) from editing (70); the started intent is passed to
        // CustomItem unchanged.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(CustomItem.class, started.intent).setup().get();
    }

    // Open a list and show its rows.
    @Test
    public void opensListWithRows() throws Exception {
        // A 70-character title is cut to 57 characters plus "..." (60 in all) and a 300-character
        // synopsis to 279 plus "..." (282), the limits the opening-rules test checks from the
        // other side.
        ListItem first = item(1001, "T".repeat(70));
        first.synopsis = "S".repeat(300);
        first.image = "c.png";
        cover("c.png", 30, 40);
        store("anime", first, item(1002, "B"));
        open();
        assertEquals("Add anime from catalogue", ((Button) list.findViewById(R.id.action_button)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.empty_text).getVisibility());
        assertEquals(2, ((ListView) list.findViewById(R.id.list_view)).getAdapter().getCount());
        View row = row(0);
        assertEquals("T".repeat(57) + "...", text(row, R.id.title_text));
        assertEquals("S".repeat(279) + "...", text(row, R.id.synopsis_text));
        ImageView image = row.findViewById(R.id.cover_image);
        // The cover bitmap is scaled to the image view's layout width.
        assertEquals(image.getLayoutParams().width, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        list.itemList.items.get(1).synopsis = null;
        ListView view = list.findViewById(R.id.list_view);
        // Reusing row 0's view for an entry without cover or synopsis must clear both, or row 0's
        // image and text would show through.
        View recycled = view.getAdapter().getView(1, row, view);
        assertNull(((ImageView) recycled.findViewById(R.id.cover_image)).getDrawable());
        assertEquals("", text(recycled, R.id.synopsis_text));
    }

    // Rules of opening: cut limits, empty list, manga label, missing list.
    @Test
    public void openingRules() {
        // Exactly at the limits, 60 and 282 characters, nothing is cut.
        ListItem exact = item(1, "T".repeat(60));
        exact.synopsis = "S".repeat(282);
        store("manga", exact);
        open();
        assertEquals("Add manga from catalogue", ((Button) list.findViewById(R.id.action_button)).getText().toString());
        assertEquals("T".repeat(60), text(row(0), R.id.title_text));
        assertEquals("S".repeat(282), text(row(0), R.id.synopsis_text));
        // With a single entry the move-to button is hidden but keeps its space.
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.move_to_button).getVisibility());
        store("anime");
        open();
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_text).getVisibility());
        // An empty list sets no adapter at all and shows the empty text instead.
        assertNull(((ListView) list.findViewById(R.id.list_view)).getAdapter());
        // Without the file, opening fails: the screen finishes and shows a message naming the
        // list.
        new File(BackupStorage.listsDir(), "l.json").delete();
        assertTrue(open().isFinishing());
        assertEquals("Could not open the list L", message());
    }

    // Create a custom entry through CustomItem.
    @Test
    public void createsCustomEntry() {
        store("anime");
        open();
        list.findViewById(R.id.custom_entry_button).performClick();
        CustomItem custom = started(30);
        // An 800 by 600 pick is stored at 400 by 300, as the size check below shows.
        pick(custom, 800, 600);
        fill(custom, "Mine", "My story", "3");
        // CustomItem returns result code 345 for a new entry, which AniList receives as is.
        assertEquals(345, shadowOf(custom).getResultCode());
        list.onActivityResult(30, 345, shadowOf(custom).getResultIntent());
        assertEquals("Mine", text(row(0), R.id.title_text));
        ListItem made = reread(0);
        // The first custom entry gets id -2; the next custom start asks for -3, so custom ids
        // count down below the catalogue's positive ids.
        assertEquals(-2, made.id);
        assertEquals("My story", made.synopsis);
        assertEquals(3, made.segments.length);
        assertArrayEquals(new int[] {400, 300}, size(made.image));
        list.findViewById(R.id.custom_entry_button).performClick();
        assertEquals(-3, shadowOf(list).getNextStartedActivityForResult().intent.getIntExtra("item_id", 0));
    }

    // Rules of CustomItem: each missing or bad field gets its message and no result.
    @Test
    public void customEntryChecks() {
        CustomItem custom = Robolectric.buildActivity(CustomItem.class,
                new Intent().putExtra("custom_item_action", 543).putExtra("item_id", -2)).setup().get();
        fill(custom, "Mine", "My story", "3");
        assertEquals("Please choose an image", message());
        pick(custom, 10, 10);
        // Whitespace-only name or description counts as missing.
        fill(custom, "  ", "My story", "3");
        assertEquals("Please enter a name", message());
        fill(custom, "Mine", " ", "3");
        assertEquals("Please enter a description", message());
        fill(custom, "Mine", "My story", "0");
        assertEquals("The number of parts must be between 1 and 9999", message());
        // Clearing dialogs makes the next message come from a new dialog, not the one left by the
        // "0" case.
        ShadowAlertDialog.reset();
        fill(custom, "Mine", "My story", "10000");
        assertEquals("The number of parts must be between 1 and 9999", message());
        // An empty count fails number parsing; the exception's message is shown as a toast and the
        // form stays open.
        fill(custom, "Mine", "My story", "");
        assertEquals("For input string: \"\"", ShadowToast.getTextOfLatestToast());
        assertFalse(custom.isFinishing());
        // 9999 is the largest count accepted and yields a mark array of that length.
        fill(custom, "Mine", "My story", "9999");
        assertEquals(9999, shadowOf(custom).getResultIntent().getBooleanArrayExtra("item_segments").length);
    }

    // Edit a custom entry from the row's menu, keeping its image and resizing its marks.
    @Test
    public void editsCustomEntry() throws Exception {
        ListItem mine = item(-2, "Mine");
        mine.image = "x.png";
        mine.segments = new boolean[] {true, false, true};
        cover("x.png", 30, 40);
        store("anime", item(5, "A"), mine);
        open();
        menu(1, 1);
        CustomItem custom = started(70);
        assertEquals("3", ((EditText) custom.findViewById(R.id.segments_input)).getText().toString());
        // Growing from 3 to 5 parts keeps the three existing marks and adds false ones.
        fill(custom, "Mine 2", "Mine story", "5");
        list.onActivityResult(70, 644, shadowOf(custom).getResultIntent());
        assertEquals("Mine 2", text(row(1), R.id.title_text));
        ListItem edited = reread(1);
        assertArrayEquals(new boolean[] {true, false, true, false, false}, edited.segments);
        assertEquals("x.png", edited.image);
        // Without a new pick the stored cover file is left untouched at 30 by 40.
        assertArrayEquals(new int[] {30, 40}, size("x.png"));
    }

    // Rules of editing: a new image keeps the base name, tall images scale to 600 high, fewer marks keep the first.
    @Test
    public void editReplacesImage() throws Exception {
        ListItem mine = item(-2, "Mine");
        mine.image = "x.jpg";
        mine.segments = new boolean[] {true, false, true};
        cover("x.jpg", 30, 40);
        store("anime", mine);
        open();
        menu(0, 1);
        CustomItem custom = started(70);
        pick(custom, 800, 2000);
        fill(custom, "Mine", "Mine story", "1");
        list.onActivityResult(70, 644, shadowOf(custom).getResultIntent());
        ListItem edited = reread(0);
        // The new image keeps the base name x but is saved as x.png, replacing x.jpg.
        assertEquals("x.png", edited.image);
        // An 800 by 2000 pick is scaled to 240 by 600, a factor of 0.3.
        assertArrayEquals(new int[] {240, 600}, size("x.png"));
        // Shrinking from 3 parts to 1 keeps the first mark only.
        assertArrayEquals(new boolean[] {true}, edited.segments);
        menu(0, 1);
        custom = started(70);
        // No result is delivered here, yet the file already holds the new 300 by 900 image
        // unscaled, so CustomItem writes it before AniList is told.
        pick(custom, 300, 900);
        fill(custom, "Mine", "Mine story", "1");
        assertArrayEquals(new int[] {300, 900}, size("x.png"));
    }

    // Remove an entry with its cover file.
    @Test
    public void removesEntry() throws Exception {
        ListItem first = item(1, "A");
        first.image = "a.png";
        cover("a.png", 10, 10);
        store("anime", first, item(2, "B"));
        open();
        tap(0, R.id.delete_item_button);
        assertEquals("Delete \"A\"?", shadowOf(dialog()).getTitle().toString());
        // Deleting removes the cover file as well as the entry, and the list file no longer holds
        // it.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Entry deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("B", text(row(0), R.id.title_text));
        assertFalse(new File(BackupStorage.imagesDir(), "a.png").exists());
        assertEquals("B", order());
    }

    // Move up and down with wrap-around.
    @Test
    public void movesUpAndDown() {
        store("anime", item(1, "A"), item(2, "B"), item(3, "C"));
        open();
        // Wrap-around swaps the end rows: A up from the top turns ABC into CBA, A down from the
        // bottom restores ABC, and A down again gives BAC.
        tap(0, R.id.move_up_button);
        assertEquals("C", text(row(0), R.id.title_text));
        tap(2, R.id.move_down_button);
        tap(0, R.id.move_down_button);
        assertEquals("BAC", order());
    }

    // Move to a typed position, by swap and by remove-and-insert.
    @Test
    public void movesToPosition() {
        store("anime", item(1, "A"), item(2, "B"), item(3, "C"), item(4, "D"));
        open();
        tap(1, R.id.move_to_button);
        // The shown position counts from 0, so row 1 reports position 1.
        assertEquals("Current position: 1", message());
        ((EditText) shadowOf(dialog()).getView()).setText("3");
        // Positive swaps: B at 1 and D at 3 trade places, giving ADCB.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("D", text(row(1), R.id.title_text));
        tap(1, R.id.move_to_button);
        ((EditText) shadowOf(dialog()).getView()).setText("3");
        // Negative removes and inserts: D leaves position 1 (ACB) and is inserted at 3, giving
        // ACBD.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("ACBD", order());
    }

    // Rules of moving: a single entry, out-of-range, unreadable and same positions.
    @Test
    public void moveRules() {
        store("anime", item(1, "A"));
        open();
        tap(0, R.id.move_up_button);
        assertEquals("There is only one entry: nothing to move", ShadowToast.getTextOfLatestToast());
        store("anime", item(1, "A"), item(2, "B"));
        open();
        // With two entries only 0 and 1 are valid, so 2 and -1 are out of range and an empty field
        // is unreadable; the empty case goes through the negative button to cover both paths.
        for (String typed : new String[] {"2", "-1", ""}) {
            ShadowToast.reset();
            tap(0, R.id.move_to_button);
            ((EditText) shadowOf(dialog()).getView()).setText(typed);
            press(dialog(), typed.isEmpty() ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE);
            assertEquals("Invalid position", ShadowToast.getTextOfLatestToast());
        }
        // Row 1 typed as position 1 is refused rather than moved.
        tap(1, R.id.move_to_button);
        ((EditText) shadowOf(dialog()).getView()).setText("1");
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("The entry is already at this position", ShadowToast.getTextOfLatestToast());
        assertEquals("AB", order());
    }

    // Colour marks, with the marker repainted.
    @Test
    public void coloursEntry() {
        store("anime", item(1, "A"));
        open();
        View row = row(0);
        int[] colours = {R.color.mark_green, R.color.mark_yellow, R.color.mark_orange, R.color.mark_red, R.color.mark_none};
        // Counting down ends on green, so the stored flag is green; the same row view is reused,
        // showing the marker repainted in place.
        for (int i = 4; i >= 0; i--) {
            row.findViewById(R.id.color_button).performClick();
            choose(i);
            assertEquals(list.getColor(colours[i]), ((ColorDrawable) row.findViewById(R.id.color_marker).getBackground()).getColor());
        }
        assertEquals("green", reread(0).flag);
        assertEquals(list.getColor(R.color.mark_green), ((ColorDrawable) row(0).findViewById(R.id.color_marker).getBackground()).getColor());
    }

    // Tapping a row opens the segment and custom segment checklists; check all, check and OK store them.
    @Test
    public void storesProgressMarks() {
        ListItem first = item(1, "A");
        first.segments = new boolean[3];
        first.customSegments = new boolean[2];
        store("anime", first);
        open();
        row(0).performClick();
        // A row tap shows two dialogs: the last is the segment checklist and the one before it the
        // custom segment checklist.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        AlertDialog marks = (AlertDialog) shown.get(shown.size() - 1);
        // Labels are the name and a 1-based number, so index 2 reads "A — 3".
        assertEquals("A — 3", marks.getListView().getAdapter().getItem(2));
        // Neutral checks all and positive stores the custom marks as {true, true}.
        press(shown.get(shown.size() - 2), AlertDialog.BUTTON_NEUTRAL);
        press(shown.get(shown.size() - 2), AlertDialog.BUTTON_POSITIVE);
        // Check all then untick row 1 gives {true, false, true}.
        press(marks, AlertDialog.BUTTON_NEUTRAL);
        shadowOf(marks).clickOnItem(1);
        press(marks, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Progress saved", ShadowToast.getTextOfLatestToast());
        ListItem saved = reread(0);
        assertArrayEquals(new boolean[] {true, false, true}, saved.segments);
        assertArrayEquals(new boolean[] {true, true}, saved.customSegments);
    }

    // Rules of the checklists: clear all then OK, cancel with and without changes, clear all, check and OK of custom marks.
    @Test
    public void progressMarkRules() {
        ListItem first = item(1, "A");
        first.segments = new boolean[] {true, true};
        first.customSegments = new boolean[2];
        store("anime", first);
        open();
        row(0).performClick();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        AlertDialog custom = (AlertDialog) shown.get(shown.size() - 2);
        // In this checklist negative clears all; OK then stores {false, false}.
        press(shown.get(shown.size() - 1), AlertDialog.BUTTON_NEGATIVE);
        press(shown.get(shown.size() - 1), AlertDialog.BUTTON_POSITIVE);
        shadowOf(custom).clickOnItem(0);
        // Cancelling after a change still stores it, giving {true, false}.
        custom.cancel();
        idle();
        ListItem saved = reread(0);
        assertArrayEquals(new boolean[2], saved.segments);
        assertArrayEquals(new boolean[] {true, false}, saved.customSegments);
        ShadowToast.reset();
        row(0).performClick();
        shown = ShadowDialog.getShownDialogs();
        // Cancelling with no change stores nothing and shows no toast.
        shown.get(shown.size() - 1).cancel();
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        custom = (AlertDialog) shown.get(shown.size() - 2);
        // Clear all, then tick row 1, gives {false, true}.
        press(custom, AlertDialog.BUTTON_NEGATIVE);
        shadowOf(custom).clickOnItem(1);
        press(custom, AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(new boolean[] {false, true}, reread(0).customSegments);
    }

    // "add custom segments" from the row menu sets their number.
    @Test
    public void addsCustomSegments() {
        store("anime", item(1, "A"));
        open();
        menu(0, 0);
        ((EditText) shadowOf(dialog()).getView().findViewById(R.id.number_input)).setText("4");
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Once custom segments exist the row hides its segments button.
        assertEquals(View.GONE, row(0).findViewById(R.id.segments_button).getVisibility());
        assertArrayEquals(new boolean[4], reread(0).customSegments);
    }

    // Rules of the custom segment count: 1..9999 only.
    @Test
    public void customSegmentRules() {
        store("anime", item(1, "A"));
        open();
        // 0 and 10000 are out of range and an empty field is unreadable; each gets the same toast
        // and none is stored.
        for (String typed : new String[] {"0", "10000", ""}) {
            ShadowToast.reset();
            menu(0, 0);
            ((EditText) shadowOf(dialog()).getView().findViewById(R.id.number_input)).setText(typed);
            press(dialog(), AlertDialog.BUTTON_POSITIVE);
            assertEquals("The number of parts must be between 1 and 9999", ShadowToast.getTextOfLatestToast());
        }
        assertNull(reread(0).customSegments);
    }

    // Refresh a catalogue entry from the row menu, keeping its cover.
    @Test
    public void refreshesEntry() {
        TestSupport.api();
        ListItem old = item(1001, "Old");
        old.image = "c.png";
        store("anime", old);
        open();
        menu(0, 1);
        // The refresh runs in the background, so the test polls until the rewritten list file
        // holds the new title.
        TestSupport.waitFor(() -> BackupStorage.readText("list", "l.json").contains("Lantern Keepers"));
        assertEquals("Entry updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Lantern Keepers of Hollow Bay", text(row(0), R.id.title_text));
        ListItem fresh = reread(0);
        // The refresh replaces name and segments but keeps the stored image name and id.
        assertEquals("c.png", fresh.image);
        assertEquals(1001, fresh.id);
        assertEquals(12, fresh.segments.length);
    }

    // Rules of refreshing: manga lists fetch manga, and unknown entries or no connection fail.
    @Test
    public void refreshRules() {
        TestSupport.api();
        store("manga", item(2001, "Old"), item(9999, "Gone"));
        open();
        menu(0, 1);
        TestSupport.waitFor(() -> BackupStorage.readText("list", "l.json").contains("Iron Orchard"));
        // A manga list fetches entry 2001 as manga, giving 58 segments.
        assertEquals(58, reread(0).segments.length);
        menu(1, 1);
        TestSupport.waitFor(() -> "Could not update the entry".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // With the connectivity flag cleared, a refresh of a known entry fails the same way.
        BackupStorage.online = false;
        menu(0, 1);
        TestSupport.waitFor(() -> "Could not update the entry".equals(ShadowToast.getTextOfLatestToast()));
        // Failed refreshes leave the entry as it was.
        assertEquals("Gone", reread(1).name);
    }

    // Long-press for the enlarged cover (the error image without one), title copy and full synopsis.
    @Test
    public void longPressActions() throws Exception {
        ListItem first = item(1, "Fullmetal Alchemist");
        first.synopsis = "S".repeat(300);
        first.image = "c.png";
        cover("c.png", 30, 40);
        store("anime", first, item(2, "No cover"));
        open();
        row(1).findViewById(R.id.cover_image).performLongClick();
        // An entry with no cover shows the system alert icon in the enlarged view.
        assertEquals(android.R.drawable.ic_dialog_alert, shadowOf(((ImageView) shadowOf(dialog()).getView()).getDrawable()).getCreatedFromResId());
        View row = row(0);
        row.findViewById(R.id.cover_image).performLongClick();
        assertEquals("Fullmetal Alchemist", shadowOf(dialog()).getTitle().toString());
        TestSupport.waitForScreenSize((ImageView) shadowOf(dialog()).getView());
        row.findViewById(R.id.title_text).performLongClick();
        ClipboardManager clipboard = list.getSystemService(ClipboardManager.class);
        assertEquals("Fullmetal Alchemist", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Title copied to the clipboard", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.synopsis_text).performLongClick();
        // The dialog shows all 300 characters, though the row cuts them to 282.
        assertEquals("S".repeat(300), message());
    }
}
