// Stands in for Play services' GmsClient: the base of a client bound to a Play services service,
// with the hooks TelemetryServiceClient overrides.
package service;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import common.Feature;
import connection.ClientSettings;
import listeners.ConnectionListener;

public abstract class ServiceClient {
    public final Context context;
    public final Looper looper;
    public final int serviceId;
    public final ClientSettings clientSettings;
    public final ConnectionListener connectionListener;
    public final ConnectionListener failureListener;

    /**
     * Only stores its arguments, unlike Play services' GmsClient, whose constructor also reads the
     * account and requested scopes from the client settings.
     */
    protected ServiceClient(Context context, Looper looper, int serviceId, ClientSettings clientSettings,
            ConnectionListener connectionListener, ConnectionListener failureListener) {
        this.context = context;
        this.looper = looper;
        this.serviceId = serviceId;
        this.clientSettings = clientSettings;
        this.connectionListener = connectionListener;
        this.failureListener = failureListener;
    }

    public abstract int getMinApkVersion();

    public abstract IInterface createServiceInterface(IBinder binder);

    public abstract Feature[] getRequiredFeatures();

    public abstract Bundle createServiceBundle();

    public abstract String getServiceDescriptor();

    public abstract String getStartServiceAction();

    public abstract boolean isTelemetryEnabled();
}
