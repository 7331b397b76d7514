// Stands in for a Kotlin-compiled string join helper: concat(3, 2, "index: ", ", size: ") gives
// "index: 3, size: 2".
package text;

public final class StringUtils {
    private StringUtils() {
    }

    public static String concat(int first, int second, String beforeFirst, String beforeSecond) {
        return beforeFirst + first + beforeSecond + second;
    }
}
