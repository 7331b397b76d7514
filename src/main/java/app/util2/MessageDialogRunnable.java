/*
 * Shows an alert dialog for a message when run. isError picks the title Error or Info, and
 * neutralOnly picks a single Dismiss button instead of Learn More plus Dismiss.
 */
package app.util2;

import android.app.AlertDialog;
import android.content.Context;

import app.services.ServiceRegistry;

public final class MessageDialogRunnable implements Runnable {

	public final Context context;
	public final String message;
	public final boolean isError;
	public final boolean neutralOnly;

	public MessageDialogRunnable(Context context, String message, boolean isError, boolean neutralOnly) {
		this.context = context;
		this.message = message;
		this.isError = isError;
		this.neutralOnly = neutralOnly;
	}

	@Override
	public final void run() {
		ToolTips toolTips = ServiceRegistry.instance.toolTips;
		AlertDialog.Builder builder = ToolTips.createDialogBuilder(context);
		builder.setMessage(this.message);
		if (this.isError) {
			builder.setTitle("Error");
		} else {
			builder.setTitle("Info");
		}
		if (this.neutralOnly) {
			builder.setNeutralButton("Dismiss", null);
		} else {
			// Learn More uses DialogClickListener tag 2, which opens a help page with this
			// context; a null listener on Dismiss just closes the dialog.
			builder.setPositiveButton("Learn More", new DialogClickListener(context, 2));
			builder.setNegativeButton("Dismiss", null);
		}
		builder.create().show();
	}
}
