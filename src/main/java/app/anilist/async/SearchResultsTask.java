/*
 * Runs on the UI thread, posted by JsonFetchTask. Mode 0 turns activity.response into SearchResult
 * rows and sets a new mode 0 ResultAdapter on the results list. Mode 1 only hides the progress
 * bar. Mode 0 first runs ListBackupTask mode 2, then sets the paging buttons from the pagination
 * object. When the genres filter is on, it drops results that carry any blocked genre or theme
 * name. It maps the remaining JSON items to SearchResult fields. Without a pagination object it
 * shows a toast and keeps the old list.
 */
package app.anilist.async;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.gn.anilist.activity.AniSearch;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.SearchResult;
import app.util.AppUtils;
import preferences.AppPrefs;

public final class SearchResultsTask implements Runnable {
   public final int mode;
   public final JsonFetchTask fetchTask;

   public SearchResultsTask(JsonFetchTask fetchTask, int mode) {
      this.mode = mode;
      this.fetchTask = fetchTask;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         AniSearch activity = this.fetchTask.activity;
         // Because this already runs on the UI thread, runOnUiThread executes ListBackupTask mode
         // 2 at once, before any parsing below.
         activity.runOnUiThread(new ListBackupTask(activity, 2));
         JSONObject pagination = activity.response.optJSONObject("pagination");
         if (pagination == null) {
            AppUtils.showToast(activity, 2131886364);
            return;
         }

         // Page numbers start at 1, and a missing field counts as the first page, so resultsButton
         // is hidden. INVISIBLE keeps the button's layout space.
         int i = pagination.optInt("current_page", 1);
         if (i > 1) {
            ((Button)activity.binding.resultsButton).setVisibility(View.VISIBLE);
         } else {
            ((Button)activity.binding.resultsButton).setVisibility(View.INVISIBLE);
         }

         // A missing has_next_page counts as false, which hides nextButton while keeping its
         // layout space.
         if (pagination.optBoolean("has_next_page", false)) {
            ((Button)activity.binding.nextButton).setVisibility(View.VISIBLE);
         } else {
            ((Button)activity.binding.nextButton).setVisibility(View.INVISIBLE);
         }

         JSONArray data = activity.response.optJSONArray("data");
         ArrayList blockedIndexes;
         JSONArray filteredData;
         // Drop every result that has a blocked genre or theme
         if (AppPrefs.prefs.getBoolean("genres_filter", false)) {
            JSONArray hiddenGenres;
            try {
               // blocked_genres is stored as a JSON array of names. The default is an empty array,
               // which blocks nothing.
               hiddenGenres = new JSONArray(AppPrefs.prefs.getString("blocked_genres", "[]"));
            } catch (JSONException e) {
               hiddenGenres = null;
            }

            // Holds indexes into data. The same index is added again for each matching name, which
            // does not affect the membership test below.
            blockedIndexes = new ArrayList();

            int j;
            JSONArray array;
            for(j = 0; j < data.length(); ++j) {
               // Elements that are not objects are skipped by the scan.
               JSONObject entry = data.optJSONObject(j);
               if (entry != null) {
                  array = entry.optJSONArray("genres");
                  int k;
                  JSONObject tag;
                  String tagName;
                  if (array != null && array.length() > 0) {
                     k = 0;

                     while(true) {
                        if (k >= array.length()) {
                           break;
                        }

                        tag = array.optJSONObject(k);
                        if (tag != null) {
                           tagName = tag.optString("name", "");
                           int n = 0;

                           while(true) {
                              if (n >= hiddenGenres.length()) {
                                 break;
                              }

                              // Names must match exactly, including case.
                              if (tagName.equals(hiddenGenres.optString(n, ""))) {
                                 blockedIndexes.add(j);
                              }

                              ++n;
                           }
                        }

                        ++k;
                     }
                  }

                  // Themes are matched against the same blocked names as genres.
                  array = entry.optJSONArray("themes");
                  if (array != null && array.length() > 0) {
                     k = 0;

                     while(true) {
                        if (k >= array.length()) {
                           break;
                        }

                        tag = array.optJSONObject(k);
                        if (tag != null) {
                           tagName = tag.optString("name", "");
                           int n = 0;

                           while(true) {
                              if (n >= hiddenGenres.length()) {
                                 break;
                              }

                              if (tagName.equals(hiddenGenres.optString(n, ""))) {
                                 blockedIndexes.add(j);
                              }

                              ++n;
                           }
                        }

                        ++k;
                     }
                  }
               }
            }

            // A new array is built instead of removing in place, so the recorded indexes stay
            // valid. For example, data of 4 with index 1 blocked keeps elements 0, 2 and 3.
            filteredData = new JSONArray();

            for(j = 0; j < data.length(); ++j) {
               boolean filtered = false;

               for(int j2 = 0; j2 < blockedIndexes.size(); ++j2) {
                  if (j == (Integer)blockedIndexes.get(j2)) {
                     filtered = true;
                  }
               }

               if (!filtered) {
                  filteredData.put(data.optJSONObject(j));
               }
            }

            data = filteredData;
         }

         // The array is sized from the possibly filtered data, so every row shown gets a result.
         SearchResult[] results = new SearchResult[data.length()];

         // i is reused as the row index here.
         for(i = 0; i < data.length(); ++i) {
            JSONObject item = data.optJSONObject(i);
            SearchResult result = new SearchResult();
            result.segmentCount = 0;
            result.id = item.optInt("mal_id", -1);
            result.title = item.optString("title", activity.getString(2131886403));
            // isNull is true for both a missing key and JSON null, so both get the same fallback
            // text.
            if (item.isNull("synopsis")) {
               result.synopsis = activity.getString(2131886399);
            } else {
               result.synopsis = item.optString("synopsis", activity.getString(2131886402));
            }

            String countKey;
            // searchType 14 reads episodes. Any other search type reads chapters.
            if (activity.searchType == 14) {
               countKey = "episodes";
            } else {
               countKey = "chapters";
            }

            // A missing or null count leaves segmentCount at 0.
            if (!item.isNull(countKey)) {
               if (activity.searchType == 14) {
                  countKey = "episodes";
               } else {
                  countKey = "chapters";
               }

               result.segmentCount = item.optInt(countKey, 0);
            }

            JSONObject images = item.optJSONObject("images");
            // The cover is the large webp image URL, or null when that key is absent.
            result.imageUrl = images.optJSONObject("webp").optString("large_image_url", null);
            results[i] = result;
         }

         // The same AniSearch serves as both the activity and the owner.
         ResultAdapter adapter = new ResultAdapter(activity, activity, results);
         ((ListView)activity.binding.resultsList).setAdapter(adapter);
         break;
      default:
         ((ProgressBar)this.fetchTask.activity.binding.progressBar).setVisibility(View.GONE);
      }

   }
}
