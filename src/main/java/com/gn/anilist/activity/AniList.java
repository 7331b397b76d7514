/*
 * Shows one named list of titles. onCreate checks and binds the layout, reads the list name from
 * the launching intent, starts a background task with the progress bar visible, and sets up the
 * banner ad. refreshList turns itemList into either an empty-state message or a fresh ItemAdapter,
 * and saveItemList hands itemList to ListRepository. The two add handlers launch AniSearch or
 * CustomItem for a result. onActivityResult then reloads, appends or replaces items by request
 * code, persists the list and refreshes the view. itemList must be set before any of these run,
 * because each dereferences it without a check.
 */
package com.gn.anilist.activity;

import app.list.ItemAdapter;

import app.ads.AdManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.anilist.async.AniListLoadRunnable;
import app.anilist.async.ListBackupTask;

import adsdk.BannerView;

import base.HostActivity;

import java.util.ArrayList;

import app.util2.ListEntry;

import app.model.ListItem;

import storage.ListRepository;

import util.BackupStorage;

import views.ActivityBinding;

/**
 * All state is held in public fields; ItemAdapter receives this activity and itemList directly,
 * and the background tasks are built with this activity.
 */
public class AniList extends HostActivity {

    // ── State ─────────────────────────────────────────────────────────────────
    public String          listName;   // set in onCreate from intent extras
    /**
     * Assigned only when every required view is found; otherwise onCreate throws before this field
     * is set.
     */
    public ActivityBinding binding;
    /**
     * Never assigned in this class, so refreshList, both add handlers and onActivityResult depend
     * on it being filled before they are called.
     */
    public ListEntry       itemList;
    /**
     * Stays null until refreshList finds at least one item; onActivityResult uses a null check to
     * choose between notifyDataSetChanged and a full refreshList.
     */
    public ItemAdapter     adapter;
    /**
     * Created in onCreate and used without a null check by onResume, onPause and onDestroy, so
     * those assume onCreate completed.
     */
    public BannerView adView;
    public AdManager adHelper;

    // ── App start ─────────────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the root must be a LinearLayout, since it is cast to one once
        // all children are found.
        View root = getLayoutInflater().inflate(2131558428, null, false);
        // Each required child view is looked up in turn; the first missing id is reported below
        int missingId = 2131361862;
        // missingId is moved forward just before each lookup, so a failed lookup leaves it naming
        // that view; e.g. with no list view, control falls out of the nesting with missingId
        // 2131362056. This first view is only checked for presence and is not kept in the binding.
        if (BackupStorage.findChildViewById(root, 2131361862) != null) {
            missingId = 2131361864;
            Button firstButton = (Button) BackupStorage.findChildViewById(root, 2131361864);
            if (firstButton != null) {
                missingId = 2131361865;
                Button secondButton = (Button) BackupStorage.findChildViewById(root, 2131361865);
                if (secondButton != null) {
                    missingId = 2131361983;
                    TextView emptyText = (TextView) BackupStorage.findChildViewById(root, 2131361983);
                    if (emptyText != null) {
                        missingId = 2131362056;
                        ListView listView = (ListView) BackupStorage.findChildViewById(root, 2131362056);
                        if (listView != null) {
                            missingId = 2131362167;
                            ProgressBar progressBar = (ProgressBar) BackupStorage.findChildViewById(root, 2131362167);
                            if (progressBar != null) {
                                LinearLayout layout = (LinearLayout) root;
                                binding = new ActivityBinding(layout, firstButton, secondButton, emptyText, listView, progressBar, 19);
                                setContentView(layout);

                                Intent intent = getIntent();
                                // listName can be null when the extra is absent; it becomes the
                                // title and is passed on to AniSearch as request_from_list.
                                listName      = intent.getStringExtra("list_name");
                                setTitle(listName);

                                // Fill the list on a background thread
                                ((ProgressBar) binding.progressBar).setVisibility(View.VISIBLE);
                                new Thread(new ListBackupTask(this, 0)).start();

                                // Banner ad
                                adHelper = AdManager.getInstance(this);
                                // The banner is loaded on every create, while the interstitial is
                                // shown only when the ad manager allows it.
                                adView = adHelper.loadBanner(this, null);
                                if (adHelper.shouldShowInterstitial())
                                    adHelper.showInterstitial(this);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its resource name for the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // ── Ads ───────────────────────────────────────────────────────────────────

    @Override public final void onResume()  { super.onResume();  adView.resume(); }
    /**
     * The ad view is paused and destroyed before the superclass call, but resumed after it in
     * onResume.
     */
    @Override public final void onPause()   { adView.pause();    super.onPause(); }
    @Override public final void onDestroy() { adView.destroy();  super.onDestroy(); }

    // ── App routine ───────────────────────────────────────────────────────

    // UI refresh helper
    // Shows the empty text when there are no items, otherwise builds a new adapter.

    public final void refreshList() {
        // A null list is treated the same as an empty one.
        ArrayList items = itemList.items;
        if (items == null || items.size()==0) {
            ((TextView) binding.emptyText).setVisibility(View.VISIBLE);
            ((ListView) binding.listView).setAdapter(null);
            // Setting a null adapter removes any rows left over from an earlier, non-empty list.
            return;
        }
        ((TextView) binding.emptyText).setVisibility(View.GONE);
        // A new adapter is built on every call. It holds a reference to itemList.items, so later
        // edits to that list show up after notifyDataSetChanged without rebuilding.
        ItemAdapter listAdapter = new ItemAdapter();
        listAdapter.activity = this;
        listAdapter.entry    = itemList;
        listAdapter.items    = itemList.items;
        listAdapter.inflater = LayoutInflater.from(this);
        adapter = listAdapter;
        ((ListView) binding.listView).setAdapter(listAdapter);
    }

    /**
     * Writes the whole itemList through ListRepository; onActivityResult calls this after each
     * change it makes.
     */
    public final void saveItemList() {
        ListRepository.save(itemList);
    }

    // Intent factory
    public static ListItem readItemFromIntent(Intent data) {
        // Missing extras give -1 for the id and null for the strings and the segment array.
        ListItem item = new ListItem();
        item.id          = data.getIntExtra("item_id", -1);
        item.image   = data.getStringExtra("item_image");
        item.name        = data.getStringExtra("item_name");
        item.synopsis = data.getStringExtra("item_description");
        item.segments    = data.getBooleanArrayExtra("item_segments");
        return item;
    }

    // ── Click handlers ────────────────────────────────────────────────────────

    // Opens the search screen to add a title to this list
    public void addNewItem(View v){
        Intent intent = new Intent(this, AniSearch.class);
        intent.putExtra("request_from_list",listName);

        int   search_type;
        // Any type other than "manga", including "anime", maps to 14, which AniSearch reads back
        // as anime. A null type would make the string switch throw a NullPointerException.
        final String listType = itemList.type;
        switch (listType) {
            case "anime": search_type = 14;
                break;
            case "manga": search_type = 7;
                break;
            default:      search_type = 14;
                break;
        }
        intent.putExtra("search_type",search_type);
        // Request code 24 routes the result to the reload branch of onActivityResult.
        startActivityForResult(intent, 24);
    }

    // Opens CustomItem to create a new custom item with the next free (negative) id
    public void addNewCustomItem(View v){
        Intent intent = new Intent(this,CustomItem.class);
        intent.putExtra("custom_item_action", 543);
        // The pre-decrement lowers the counter before sending it. For example, with customItemId
        // at 0 the new item gets -1, and the next call gives -2. The new counter value reaches
        // storage only when saveItemList later runs.
        intent.putExtra("item_id", --itemList.customItemId);
        startActivityForResult(intent, 30);
    }

    // ── Activity results ──────────────────────────────────────────────────────

    // Called when a sub-activity finishes and sends data back.
    // The requestCode identifies which intent is returning:
    //   24 — returned from AniSearch
    //   30 — a new custom item was saved
    //   70 — an existing item was edited
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from AniSearch triggers a reload. AniSearch sends that when its changed
        // flag is set and RESULT_CANCELED otherwise.
        if(requestCode == 24 && resultCode == RESULT_OK){
            ((ProgressBar) binding.progressBar).setVisibility(View.VISIBLE);
            // The reload runs on a new thread with the progress bar shown.
            AniListLoadRunnable dataLoader = new AniListLoadRunnable(this, 0);
            Thread threadRunnable = new Thread(dataLoader);
            threadRunnable.start();
        }
        else if (requestCode == 30 && resultCode == 345) {
            // Read the returned item from the result Intent extras
            ListItem item = readItemFromIntent(data);
            // Result code 345 is the only one accepted for request 30; the returned item is
            // appended at the end.
            itemList.items.add(item);   //  add to the list
            ListRepository.save(itemList);
            saveItemList();
            // An existing adapter already shares itemList.items, so a notify is enough; otherwise
            // refreshList builds the first adapter.
            if(adapter != null) adapter.notifyDataSetChanged();
            else refreshList();
        }
        else if (requestCode == 70 && resultCode == 644) {
            // The user saved an edit to an existing item.
            int editedId = data.getIntExtra("item_id", -1);
            // The item_id extra is read twice, once as editedId to find the old entry and again
            // inside readItemFromIntent. When indexOf returns a negative value, the edit is
            // dropped but the list is still saved.
            ListItem edited = readItemFromIntent(data);
            int itemIndex = itemList.indexOf(editedId);
            if (itemIndex>=0) {
                itemList.items.set(itemIndex,edited);
            }
            saveItemList();   //  persist the updated list

            if(adapter != null) adapter.notifyDataSetChanged();
            else refreshList();
        }
    }
}
