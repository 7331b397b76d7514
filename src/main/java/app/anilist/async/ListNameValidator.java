/*
 * Checks a proposed list name in the constructor, then acts on the outcome in onValidated, with
 * the action chosen by mode. A null or blank name, or one longer than 40 characters, reports an
 * error message id with valid false. Otherwise the trimmed name goes on with valid true. Mode 0
 * saves a new list entry for a ListNameCallback. The other mode renames the entry behind a
 * RenameDialog's listener. In both modes a name that is already present gives a duplicate toast
 * instead.
 */
package app.anilist.async;

import android.view.View;
import android.widget.ProgressBar;

import com.gn.anilist.activity.MainActivity;

import java.util.ArrayList;
import java.util.UUID;

import dialogs.NameDialog;
import app.list.EditTitleClickListener;
import app.list.RenameDialog;
import app.util2.ListEntry;
import model.UserList;
import app.util.AppUtils;
import storage.ListRepository;

public final class ListNameValidator extends ListRepository {
   public final int mode;
   public final NameDialog dialog;

   /**
    * All the work runs from the constructor, so callers only need to create the object.
    */
   public ListNameValidator(NameDialog dialog, String value, int mode) {
      super();
      this.mode = mode;
      this.dialog = dialog;
      if (value == null) {
         this.onValidated(2131886208, null, false);
      } else {
         // Trimming first keeps leading and trailing spaces out of both the length limit and the
         // saved name.
         String name = value.trim();
         if (!name.isEmpty()) {
            int length = name.length();
            int codePoint;
            // A name is accepted once a non-whitespace character is found
            for(int offset = 0; offset < length; offset += Character.charCount(codePoint)) {
               codePoint = name.codePointAt(offset);
               if (!Character.isWhitespace(codePoint)) {
                  // The length counts UTF-16 units. For example, " Naruto " passes as "Naruto",
                  // while a name of 41 letters fails.
                  if (name.length() <= 40) {
                     this.onValidated(2131886408, name, true);
                     return;
                  }

                  this.onValidated(2131886338, null, false);
                  return;
               }
            }
         }

         // Reached for an empty name, or one made only of whitespace that trim keeps, such as
         // ideographic spaces (U+3000).
         this.onValidated(2131886208, null, false);
      }

   }

   @Override
   public final void onValidated(int errorMessage, String name, boolean valid) {
      switch(this.mode) {
      case 0: {
         ListNameCallback callback = (ListNameCallback)this.dialog;
         ListEntryAdapter adapter = callback.adapter;
         if (valid) {
            // The stored lists are loaded fresh for this duplicate check.
            if (ListRepository.load().contains(name)) {
               AppUtils.showToast((MainActivity)adapter.items, 2131886219);
            } else {
               int index = callback.index;
               // Index 0 (Manga) makes a manga list; every other index makes an anime list.
               String type = index == 0 ? "manga" : "anime";
               ListEntry entry = new ListEntry();
               entry.customItemId = -1;
               entry.items = new ArrayList<>();
               entry.name = name;
               entry.type = type;
               // A random UUID file name keeps files distinct whatever characters the list name
               // contains.
               entry.fileName = UUID.randomUUID().toString() + ".json";
               // The entry is saved before loadList runs, so the reload can include the new list.
               // The progress bar is shown first.
               ListRepository.save(entry);
               AppUtils.showToast((MainActivity)adapter.items, 2131886227);
               ((ProgressBar)((MainActivity)adapter.items).views.progressBar).setVisibility(View.VISIBLE);
               ((MainActivity)adapter.items).loadList();
            }
         } else {
            AppUtils.showToast((MainActivity)adapter.items, errorMessage);
         }

         return;
      }
      default: {
         EditTitleClickListener listener = ((RenameDialog)this.dialog).listener;
         if (valid) {
            // Here the duplicate check uses the in-memory list the adapter holds, not a fresh
            // load.
            if (((UserList)listener.adapter.activity).contains(name)) {
               AppUtils.showToast((MainActivity)listener.adapter.owner, 2131886219);
            } else {
               // The entry is read under its old name before the name is changed.
               ListEntry entry = ListRepository.loadList(listener.item.name);
               entry.name = name;
               UserList list = (UserList)listener.adapter.activity;
               int position = listener.position;
               ArrayList entries = list.entries;
               // The bounds check leaves the list unchanged when the position is out of range.
               if (position >= 0 && position <= entries.size() - 1) {
                  entries.remove(position);
               }

               // The list is persisted without the old row first, then the renamed entry is saved,
               // then loadList redraws the screen.
               ListRepository.persist((UserList)listener.adapter.activity);
               ListRepository.save(entry);
               AppUtils.showToast((MainActivity)listener.adapter.owner, 2131886226);
               ((MainActivity)listener.adapter.owner).loadList();
            }
         } else {
            AppUtils.showToast((MainActivity)listener.adapter.owner, errorMessage);
         }

         return;
      }
      }
   }
}
