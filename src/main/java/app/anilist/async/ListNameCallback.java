package app.anilist.async;

import android.content.Context;

import dialogs.NameDialog;

/**
 * Name dialog for creating a list. index picks the type: 0 (Manga) for manga, otherwise anime. Validation
 * runs in ListNameValidator.
 */
public final class ListNameCallback extends NameDialog {
   public final ListEntryAdapter adapter;
   public final int index;

   public ListNameCallback(ListEntryAdapter adapter, Context context, String hint, int index) {
      super(context, hint);
      this.adapter = adapter;
      this.index = index;
   }

   @Override
   public final void onSubmit(String name) {
      new ListNameValidator(this, name, 0);
   }
}
