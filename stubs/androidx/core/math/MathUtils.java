// Stands in for androidx.core's MathUtils (served only as an AAR): clamp only.
package androidx.core.math;

public final class MathUtils {
    private MathUtils() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
