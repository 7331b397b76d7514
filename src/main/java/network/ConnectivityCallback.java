/*
 * Tracks connectivity by setting the shared BackupStorage.online flag in onAvailable and clearing
 * it in onLost. It gets these calls only once registered with a ConnectivityManager.
 */
package network;

import android.net.ConnectivityManager;
import android.net.Network;

import util.BackupStorage;

/**
 * Keeps BackupStorage.online in step with the network.
 */
public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {

    @Override
    public final void onAvailable(Network network) {
        BackupStorage.online = true;
    }

    @Override
    public final void onLost(Network network) {
        BackupStorage.online = false;
    }
}
