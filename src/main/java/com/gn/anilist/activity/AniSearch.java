/*
 * Searches titles for a list. onCreate checks and binds the layout, stores which list asked,
 * starts an initial background action, wires the search field's editor action, and builds a
 * SearchPager for anime or manga from the search_type extra. performSearch validates the typed
 * query, URL-encodes it and asks the pager to load page 1. loadNextPage and loadPreviousPage step
 * the pager's page number by one and reload. Each of these three load paths stops with a toast
 * while BackupStorage.online is false. On back, the changed flag decides whether the caller gets
 * RESULT_OK or RESULT_CANCELED.
 */
package com.gn.anilist.activity;

import app.ads.AdManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import adsdk.BannerView;

import base.HostActivity;

import com.gn.anilist.R;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.util2.ListEntry;

import actions.UiAction;

import org.json.JSONObject;

import paging.SearchPager;

import app.util.AppUtils;
import util.BackupStorage;

import views.ActivityBinding;

import widget.EditorActionListener;

public class AniSearch extends HostActivity {

    // ── State ─────────────────────────────────────────────────────────────────
    public String    requestedList;
    /**
     * Read from the intent in onCreate; only 14 selects anime, and any other value selects manga.
     */
    public int searchType;
    public ListEntry  saveList;
    /**
     * Never set to true in this class. onBackPressed reports RESULT_OK only when it is true, and
     * that result is what makes AniList reload.
     */
    public boolean changed = false;
    public JSONObject response;
    /**
     * Holds the query and page shared by all three load paths; each path changes the pager's state
     * first and only then builds the URL.
     */
    public SearchPager pager;
    public BannerView adView;
    public AdManager     adHelper;
    public ActivityBinding binding;

    public void search(View v){
        performSearch();
    }

    public void loadNextPage(View v) {
        // The page number is left unchanged when offline, so a later attempt resumes from the same
        // page.
        if(!BackupStorage.online){
            AppUtils.showToast(this,R.string.offline_forbidden);
            return;
        }
        // The page is incremented before buildUrl, so the URL built next already carries the new
        // page number.
        pager.page++;
        pager.load(pager.buildUrl());
    }

    public void loadPreviousPage(View v) {
        if(!BackupStorage.online){
            AppUtils.showToast(this,R.string.offline_forbidden);
            return;
        }
        // Mirror of loadNextPage: the page is decremented first, then the URL is rebuilt from it.
        pager.page--;
        pager.load(pager.buildUrl());
    }

    @Override
    public final void onBackPressed() {
        // Both branches finish with an empty Intent; only the result code differs.
        if(changed){
            Intent intent = new Intent();
            setResult(RESULT_OK,intent);
            finish();
        }
        else{
            Intent intent = new Intent();
            setResult(RESULT_CANCELED,intent);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_search,null,false);
        // Each required child view is looked up in turn; the first missing id is reported below
        int missingId = 2131361862;
        // Same ordered presence check as the list screen. missingId always holds the id being
        // looked up, so the exception below names the first absent view.
        if (BackupStorage.findChildViewById(root, 2131361862) != null) {
            missingId = 2131361980;
            EditText searchInput = (EditText) BackupStorage.findChildViewById(root, 2131361980);
            if (searchInput != null) {
                missingId = 2131362056;
                ListView listView = (ListView) BackupStorage.findChildViewById(root, 2131362056);
                if (listView != null) {
                    missingId = 2131362133;
                    Button firstButton = (Button) BackupStorage.findChildViewById(root, 2131362133);
                    if (firstButton != null) {
                        missingId = 2131362166;
                        Button secondButton = (Button) BackupStorage.findChildViewById(root, 2131362166);
                        if (secondButton != null) {
                            missingId = 2131362167;
                            ProgressBar progressBar = (ProgressBar) BackupStorage.findChildViewById(root, 2131362167);
                            if (progressBar != null) {
                                LinearLayout layout = (LinearLayout) root;
                                binding = new ActivityBinding(layout, searchInput, listView, firstButton, secondButton, progressBar, 20);
                                setContentView(layout);

                                Intent intent    = getIntent();
                                requestedList = intent.getStringExtra("request_from_list");

                                //  initial load on a background thread.
                                UiAction dataLoader = new UiAction(this, 11);
                                new Thread(dataLoader).start();

                                ((EditText) binding.searchInput).setOnEditorActionListener(new EditorActionListener(this, 1));

                                // Defaults to 14 when the extra is missing; AniList sends 7 for a
                                // manga list and 14 for any other list type.
                                searchType = intent.getIntExtra("search_type", 14);
                                String type = searchType == 14 ? "anime" : "manga";
                                pager = new SearchPager(this, type);

                                // Banner ad
                                adHelper = AdManager.getInstance(this);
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
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void performSearch() {
        // When offline, the search is refused before the query text is even read.
        if(!BackupStorage.online){
            AppUtils.showToast(this,R.string.offline_forbidden);
            return;
        }
        // trim() strips only leading and trailing characters up to U+0020; the code-point scan
        // below also catches other Unicode whitespace that trim keeps.
        String query = ((EditText) binding.searchInput).getText().toString().trim();

        boolean empty = true;
        if(query != null && !query.isEmpty()) {
            // The loop walks by code point and advances by charCount, so a surrogate pair is
            // stepped over as one character. empty stays true only if every code point is
            // whitespace; e.g. a query made of one ideographic space U+3000 survives trim but is
            // rejected here.
            for (int i = 0; i < query.length(); ) {
                int cp = query.codePointAt(i);
                if (!Character.isWhitespace(cp)) {
                    empty = false;
                    break;
                }
                i += Character.charCount(cp);
            }
        }

        if(empty) {
            AppUtils.showToast(this, R.string.invalid_query);
            return;
        }
        // Start a new search from the first page
        try {
            // The encoded query is stored and the page is reset to 1 before buildUrl, so a new
            // search never continues from an old page; e.g. "one piece" is stored as "one+piece".
            pager.query = URLEncoder.encode(query, StandardCharsets.UTF_8.toString());
            pager.page = 1;
            pager.load(pager.buildUrl());
        }
        catch (Exception ignored) {}
    }

    // ── Ads ───────────────────────────────────────────────────────────────────

    @Override public final void onResume()  { super.onResume();  adView.resume(); }
    /**
     * The ad view is paused and destroyed before the superclass call, and resumed after it in
     * onResume.
     */
    @Override public final void onPause()   { adView.pause();    super.onPause(); }
    @Override public final void onDestroy() { adView.destroy();  super.onDestroy(); }
}
