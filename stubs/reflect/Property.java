// Stands in for Kotlin's reflect KProperty, as ACRA's config builders use it: the key handed to a
// builder's property holder. Only its position in the builder's PROPERTIES table is kept.
package reflect;

public final class Property {
    public final int index;

    public Property(int index) {
        this.index = index;
    }

    /** The PROPERTIES table of a builder with the given number of properties. */
    public static Property[] table(int size) {
        Property[] properties = new Property[size];
        for (int i = 0; i < size; i++) {
            properties[i] = new Property(i);
        }
        return properties;
    }
}
