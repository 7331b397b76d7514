// Stands in for the property delegate that ACRA's config builders keep per setting: it holds the
// value a builder property was set to.
package config;

import reflect.Property;

public final class PropertyDelegate {
    public Object value;

    public PropertyDelegate(Object initialValue) {
        this.value = initialValue;
    }

    public void setValue(Property property, Object value) {
        this.value = value;
    }
}
