/*
 * Network layer for an ad request queue that can answer some requests from Google Play services
 * before falling back to the inherited network path. A request is diverted only when its h field
 * is 0, its URL matches the pattern held in the flag registry, and the availability check returns
 * 0. If AssetNetwork then returns null, the request goes to the superclass like any other.
 * newRequestQueue pairs this network with a disk cache in the app cache directory.
 */
package app.util2;

import app.ads.AdRequestQueue;
import app.ads.AdServices;
import app.assets.AssetNetwork;
import app.client.ClientInfo;
import app.playservices.AvailabilityChecker;

import adclient.FlagRegistry;

import adutil.AdLog;

import android.content.Context;

import com.google.android.gms.internal.ads.B3_2;
import com.google.android.gms.internal.ads.H7;
import com.google.android.gms.internal.ads.M3_2;
import com.google.android.gms.internal.ads.o_2;
import com.google.android.gms.internal.ads.pj;
import com.google.android.gms.internal.ads.z3_2;

import java.io.File;
import java.util.regex.Pattern;

public final class CachedNetwork extends pj {

	public final Context context;

	public CachedNetwork(Context context, o_2 options) {
		super(options);
		this.context = context;
	}

	@Override
	public z3_2 d(B3_2 request) {
		String s = request.i;
		// Matching URLs are served from Google Play services when it is available
		if (request.h == 0 && Pattern.matches((String) FlagRegistry.instance.flags.get(H7.p4), s)) {
			ClientInfo clientInfo = AdServices.instance.clientInfo;
			if (AvailabilityChecker.instance.check(this.context, 13400000) == 0) {
				z3_2 response = new AssetNetwork(this.context).d(request);
				if (response != null) {
					AdLog.debug("Got gmscore asset response: ".concat(String.valueOf(s)));
					return response;
				}
				AdLog.debug("Failed to get gmscore asset response: ".concat(String.valueOf(s)));
			}
		}
		return super.d(request);
	}

	public static AdRequestQueue newRequestQueue(Context context) {
		o_2 options = new o_2(22);
		CachedNetwork cachedNetwork = new CachedNetwork(context, options);
		File cacheDir = context.getCacheDir();
		String path = new File(cacheDir, "admob_volley").getPath();
		M3_2 cache = new M3_2(new File(path));
		AdRequestQueue queue = new AdRequestQueue(cache,cachedNetwork);
		// The queue is started here, so callers receive it already running.
		queue.start();
		return queue;
	}
}
