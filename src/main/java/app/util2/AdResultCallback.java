/*
 * Shows the message of each non-null ad result through MessageDialogs, passing true for both
 * flags; a null result is ignored.
 */
package app.util2;

import app.ads.AdResult;
import app.ads.ResultCallbackStub;

import android.content.Context;

public final class AdResultCallback extends ResultCallbackStub {

	public final Context context;

	public AdResultCallback(MessageDialogs inAppPurchase, Context context) {
		this.context = context;
	}

	@Override
	public void onResult(AdResult result){
		if (result == null) return;
		MessageDialogs.show(this.context, result.message, true, true);
	}
}
