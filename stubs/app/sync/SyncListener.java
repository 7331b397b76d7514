// Stands in for a library listener that ListBackupTask kind 3 notifies under a request's lock.
package app.sync;

public interface SyncListener {
    void onSync();
}
