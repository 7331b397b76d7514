/*
 * Binder-based client for the client telemetry service. The constructor passes the context,
 * looper, settings and both listeners to the base service client and keeps the telemetry options.
 * The overrides give the base class what it needs to find and bind the service: its interface
 * descriptor, start action, minimum version and required features. They also supply an empty
 * connection bundle and report telemetry as enabled. createServiceInterface turns the binder
 * returned on connection into a typed proxy, and it reuses a local implementation when one of the
 * right type exists.
 */
package telemetry;

import common.Feature;

import connection.ClientSettings;

import featuresets.TelemetryFeatures;

import listeners.ConnectionListener;

import service.ServiceClient;
import service.TelemetryOptions;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class TelemetryServiceClient extends ServiceClient {
    public final TelemetryOptions settings;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings clientSettings, TelemetryOptions options, ConnectionListener connectionListener, ConnectionListener failureListener) {
        super(context, looper, 270, clientSettings, connectionListener, failureListener);
        this.settings = options;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields a null interface rather than a proxy around nothing.
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface returns an implementation only when the service lives in this
        // process. It is reused if it is already a proxy of this type, and otherwise the remote
        // binder is wrapped.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return queryLocalInterface instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) queryLocalInterface : new TelemetryServiceProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 1);
    }

    @Override
    public final Feature[] getRequiredFeatures() {
        return TelemetryFeatures.FEATURES;
    }

    @Override
    public final Bundle createServiceBundle() {
        // getClass throws NullPointerException when no options were supplied. Their contents are
        // never copied into the bundle, which is always returned empty.
        this.settings.getClass();
        return new Bundle();
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean isTelemetryEnabled() {
        return true;
    }
}
