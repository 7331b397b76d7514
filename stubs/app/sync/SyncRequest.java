// Stands in for a library request object: the lock its listener is called under, and the owner
// holding that listener.
package app.sync;

public final class SyncRequest {
    public final Object lock = new Object();
    public final Owner owner;

    public SyncRequest(SyncListener listener) {
        this.owner = new Owner(listener);
    }

    public static final class Owner {
        public final SyncListener listener;

        public Owner(SyncListener listener) {
            this.listener = listener;
        }
    }
}
