/*
 * Copies each tick in a multi-choice dialog into the shared checked array by item index, so the
 * caller reads the final choices from that array.
 */
package app.anilist.async;

import android.content.DialogInterface;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
   public final boolean[] checked;

   public MultiChoiceListener(boolean[] checked) {
      this.checked = checked;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
      // which is the item index and must lie within the array.
      this.checked[which] = isChecked;
   }
}
