// Stands in for the property delegate that ACRA's config builders keep per setting (here named
// ui.NameDialog): it holds the value a builder property was set to.
package ui;

import reflect.Property;

public final class NameDialog {
    public Object value;

    public NameDialog(Object initialValue) {
        this.value = initialValue;
    }

    public void setValue(Property property, Object value) {
        this.value = value;
    }
}
