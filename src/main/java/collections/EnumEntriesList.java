/*
 * Presents a fixed array of enum constants as a list and finds members by each constant's ordinal
 * instead of scanning. The size comes from the array length. get checks the index against that
 * length before reading. contains, indexOf and lastIndexOf read only the slot at the element's
 * ordinal, and they accept only that exact constant, so each lookup takes constant time.
 */
package collections;

import lists.BaseList;

import kotlin.enums.EnumEntries;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class EnumEntriesList extends BaseList implements EnumEntries, Serializable {
    /**
     * Lookups treat a constant's ordinal as its index in this array, so a constant stored at any
     * other position is reported as absent.
     */
    public final Enum[] entries;

    public EnumEntriesList(Enum[] enumArr) {
        super(0);
        this.entries = enumArr;
    }

    @Override
    public final int getSize() {
        return this.entries.length;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum element = (Enum) obj;
        Intrinsics.checkNotNullParameter(element, "element");
        int ordinal = element.ordinal();
        // Only the exact constant stored at the element's ordinal counts as contained
        Enum found = null;
        if (ordinal >= 0) {
            Enum[] enumArr = this.entries;
            // The upper bound check stops an ordinal from a larger enum, say 5 against 3 entries,
            // from reading past the end; found then stays null and the test fails.
            if (ordinal <= enumArr.length - 1) {
                found = enumArr[ordinal];
            }
        }
        return found == element;
    }

    @Override
    public final Object get(int index) {
        Enum[] enumArr = this.entries;
        int length = enumArr.length;
        // Out-of-range indices, negative ones included, throw with both the index and the size in
        // the message.
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + length);
        }
        return enumArr[index];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        Intrinsics.checkNotNullParameter(element, "element");
        int ordinal = element.ordinal();
        Enum found = null;
        if (ordinal >= 0) {
            Enum[] enumArr = this.entries;
            if (ordinal <= enumArr.length - 1) {
                found = enumArr[ordinal];
            }
        }
        // The identity test rejects a different constant that happens to share the ordinal, such
        // as one from another enum type.
        if (found == element) {
            return ordinal;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        Intrinsics.checkNotNullParameter(element, "element");
        // Each constant can occupy only its own ordinal's slot, so the last index is always the
        // first one.
        return indexOf(element);
    }
}
