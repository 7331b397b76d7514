// Stands in for androidx's ObjectsCompat: null-safe equals and hash.
package compat;

import java.util.Objects;

public final class ObjectsHelper {
    private ObjectsHelper() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hashOf(Object... values) {
        return Objects.hash(values);
    }
}
