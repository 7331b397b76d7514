/*
 * Builds, but does not show, a one-field text dialog; callers show dialog themselves. OK passes
 * the raw, untrimmed text to the subclass's onSubmit. Cancel goes to a kind-7 DialogClickListener
 * that holds this dialog.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import app.util2.DialogClickListener;

/**
 * A dialog with one text field. OK hands the typed text to onSubmit; Cancel dismisses.
 */
public abstract class NameDialog {
    public final AlertDialog dialog;

    public NameDialog(Context context, String hint) {
        EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setHint(hint);
        // The hint is also used as the dialog title.
        dialog = new AlertDialog.Builder(context)
                .setTitle(hint)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> onSubmit(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, new DialogClickListener(this, 7))
                .create();
    }

    public abstract void onSubmit(String text);
}
