/*
 * Shows one of two toasts on the search screen, with mode 0 or any other mode picking the message.
 * The activity is reached through parent.target, which must be a SearchHolder whose adapter is a
 * mode 0 ResultAdapter.
 */
package app.anilist.async;

import com.gn.anilist.activity.AniSearch;

import app.util2.SearchHolder;
import app.util.AppUtils;

public final class ToastRunnable implements Runnable {
   public final int mode;
   public final ListBackupTask parent;

   public ToastRunnable(ListBackupTask parent, int mode) {
      this.mode = mode;
      this.parent = parent;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         AppUtils.showToast((AniSearch)((ResultAdapter)((SearchHolder)this.parent.target).adapter).activity, 2131886161);
         break;
      default:
         AppUtils.showToast((AniSearch)((ResultAdapter)((SearchHolder)this.parent.target).adapter).activity, 2131886162);
      }

   }
}
