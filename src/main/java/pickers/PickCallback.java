package pickers;

/**
 * Receives what a document picker returned: a Uri, or null when nothing was picked.
 */
public interface PickCallback {
    void onUriPicked(Object result);
}
