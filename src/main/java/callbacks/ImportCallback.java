package callbacks;

import app.anilist.async.UriPickCallback;

/**
 * Holds who asked for a job: the import picker's callback, or the kind of ad load request.
 */
public final class ImportCallback {
    public final UriPickCallback picker;
    public final int kind;

    public ImportCallback(UriPickCallback picker) {
        this.picker = picker;
        this.kind = 0;
    }

    public ImportCallback(int kind) {
        this.picker = null;
        this.kind = kind;
    }
}
