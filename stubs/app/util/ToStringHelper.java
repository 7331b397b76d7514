// Stands in for Play services' Objects.ToStringHelper: toString gives
// "RangeStats{name=a, minBound=1.0}" for the values added (value first, then its name).
package app.util;

public final class ToStringHelper {
    private final StringBuilder text;
    private boolean first = true;

    public ToStringHelper(Object instance) {
        text = new StringBuilder(instance.getClass().getSimpleName()).append('{');
    }

    public ToStringHelper add(String value, String name) {
        return append(name, value);
    }

    public ToStringHelper add(double value, String name) {
        return append(name, value);
    }

    public ToStringHelper add(int value, String name) {
        return append(name, value);
    }

    private ToStringHelper append(String name, Object value) {
        if (!first) {
            text.append(", ");
        }
        first = false;
        text.append(name).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        return text.toString() + '}';
    }
}
