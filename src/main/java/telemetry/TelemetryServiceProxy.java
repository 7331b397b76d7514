/*
 * Thin wrapper that passes the binder, interface descriptor and code to E5 unchanged.
 */
package telemetry;

import com.google.android.gms.internal.ads.E5;

import android.os.IBinder;

public final class TelemetryServiceProxy extends E5 {
    public TelemetryServiceProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
