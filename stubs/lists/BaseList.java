// Stands in for Kotlin's kotlin.collections.AbstractList as EnumEntriesList uses it: a
// constructor taking an int and an overridable getSize() (Kotlin's own has neither as written).
package lists;

import java.util.AbstractList;

public abstract class BaseList<E> extends AbstractList<E> {
    protected BaseList(int unused) {
    }

    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }
}
