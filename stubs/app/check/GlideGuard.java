// Stand-in for Glide's precondition helper (Preconditions.checkNotNull): fails with the given
// message when the object is null.
package app.check;

public final class GlideGuard {
    private GlideGuard() {
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) throw new NullPointerException(message);
        return object;
    }
}
