package result;

import android.app.Activity;

import contracts.DocumentContract;
import pickers.PickCallback;

/**
 * Starts its contract's intent for a result; the host activity hands the result back to callback.
 */
public final class ResultLauncher {
    public final Activity activity;
    public final DocumentContract contract;
    public final PickCallback callback;
    public final int requestCode;

    public ResultLauncher(Activity activity, DocumentContract contract, PickCallback callback, int requestCode) {
        this.activity = activity;
        this.contract = contract;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public final void launch(Object input) {
        activity.startActivityForResult(contract.createIntent(input), requestCode);
    }
}
