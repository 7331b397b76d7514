/*
 * Runnable with two modes for the search screen. Mode 0 does blocking network I/O: it reads the
 * whole body at url, parses it into activity.response, and posts SearchResultsTask mode 0 to build
 * the list. On any failure it posts a new JsonFetchTask in mode 1 carrying the exception text.
 * Mode 1 shows that text as a message.
 */
package app.anilist.async;

import com.gn.anilist.activity.AniSearch;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONObject;

import app.util.AppUtils;

public final class JsonFetchTask implements Runnable {
   public final int mode;
   public final AniSearch activity;
   public final String url;

   public JsonFetchTask(AniSearch activity, String url, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.url = url;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         AniSearch activity = this.activity;

         try {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader((new URL(this.url)).openStream()))) {
               StringBuilder builder = new StringBuilder();

               while(true) {
                  String inputLine = reader.readLine();
                  if (inputLine == null) {
                     break;
                  }

                  // readLine strips line breaks, so one is added back after each line.
                  builder.append(inputLine + "\n");
               }

               activity.response = new JSONObject(builder.toString());
               activity.runOnUiThread(new SearchResultsTask(this, 0));
            }
         } catch (Exception e) {
            String err = e.toString();
            // The exception text travels in the url field of the new mode 1 task.
            activity.runOnUiThread(new JsonFetchTask(activity, err, 1));
         }

         // Posted after both the success and the failure path, so SearchResultsTask mode 1 hides
         // the progress bar either way.
         activity.runOnUiThread(new SearchResultsTask(this, 1));
         break;
      default:
         // In this mode the url field carries the error message
         AppUtils.showMessage(this.activity, this.url);
      }

   }
}
