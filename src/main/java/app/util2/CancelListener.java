/*
 * Cancel listener whose tag picks the action: tag 0 closes a GestureChoiceDialog, and any other
 * tag forwards the cancel to a BaseDialogFragment's onCancel, skipped when that fragment has no
 * dialog.
 */
package app.util2;

import android.app.Dialog;
import android.content.DialogInterface;

import app.fragment.BaseDialogFragment;

public final class CancelListener implements DialogInterface.OnCancelListener {

	public final int tag;
	public final Object target;

	public CancelListener(Object target, int tag) {
		this.tag = tag;
		this.target = target;
	}
	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		switch (tag) {
			case 0:
				((GestureChoiceDialog) target).close();
				return;
			default:
				BaseDialogFragment fragment = (BaseDialogFragment) target;
				Dialog dialog = fragment.dialog;
				if (dialog != null) {
					fragment.onCancel(dialog);
				}
		}
	}
}
