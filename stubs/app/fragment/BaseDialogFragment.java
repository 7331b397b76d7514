// Stands in for androidx's DialogFragment, as far as CancelListener uses it: its dialog and the
// cancel callback (which does nothing by default).
package app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;

public abstract class BaseDialogFragment implements DialogInterface.OnCancelListener {
    public Dialog dialog;

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
