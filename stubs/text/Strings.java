// Stands in for a Kotlin-compiled string join helper: the parts one after the other.
package text;

public final class Strings {
    private Strings() {
    }

    public static String concat(String... parts) {
        return String.join("", parts);
    }
}
