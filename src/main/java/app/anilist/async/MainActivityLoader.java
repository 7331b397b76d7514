/*
 * Runnable for the main screen. Mode 0 loads the saved lists. When there are none, it posts itself
 * in mode 1 to the UI thread. Otherwise it builds a mode 1 ResultAdapter over the entries and
 * posts a UiTaskRunnable with it. Mode 1 hides the progress bar, shows a toast and clears the list
 * view's adapter.
 */
package app.anilist.async;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.gn.anilist.activity.MainActivity;

import app.util.UiTaskRunnable;
import model.UserList;
import app.util.AppUtils;
import storage.ListRepository;

public final class MainActivityLoader implements Runnable {
   public final int mode;
   public final MainActivity activity;

   public MainActivityLoader(MainActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      switch(this.mode) {
      case 0:
         UserList list = ListRepository.load();
         if (list.entries.size() == 0) {
            activity.runOnUiThread(new MainActivityLoader(activity, 1));
         } else {
            // The no-arg constructor sets only the mode, so all four fields are filled here before
            // the adapter is handed to the UI thread.
            ResultAdapter adapter = new ResultAdapter();
            adapter.owner = activity;
            adapter.activity = list;
            adapter.data = list.entries;
            adapter.inflater = activity.getLayoutInflater();
            activity.runOnUiThread(new UiTaskRunnable(activity, 3, adapter));
         }
         break;
      default:
         ((ProgressBar)activity.views.progressBar).setVisibility(View.GONE);
         AppUtils.showToast(activity, 2131886349);
         ((ListView)activity.views.listView).setAdapter(null);
      }

   }
}
