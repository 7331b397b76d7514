// Stands in for Play services' generated safe-parcel creators. Kind 7 reads an ItemParcel back
// from the layout ItemParcel.writeToParcel writes: an object header int 0xFFFF0000 | 20293 and the
// object's byte length, then fields, each an int (size << 16) | id, where size 0xFFFF means the
// byte length follows as an int. Field 1 is the name (a String), field 2 the item id (an int);
// other fields are skipped.
package app.creators;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import app.util2.ItemParcel;

@SuppressWarnings("unchecked")
public final class ParcelCreator<T> implements Parcelable.Creator<T> {
    private static final int OBJECT_ID = 20293;

    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public T createFromParcel(Parcel parcel) {
        if (kind != 7) {
            throw new IllegalStateException("No parcel creator of kind " + kind);
        }
        int header = parcel.readInt();
        if ((header & 0xFFFF) != OBJECT_ID) {
            throw new BadParcelableException("Expected object header, got 0x" + Integer.toHexString(header));
        }
        int end = fieldSize(parcel, header);
        end += parcel.dataPosition();
        String name = null;
        int itemId = 0;
        while (parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            int size = fieldSize(parcel, fieldHeader);
            int start = parcel.dataPosition();
            switch (fieldHeader & 0xFFFF) {
                case 1:
                    name = parcel.readString();
                    break;
                case 2:
                    itemId = parcel.readInt();
                    break;
                default:
                    break;
            }
            parcel.setDataPosition(start + size);
        }
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
        return (T) new ItemParcel(name, itemId);
    }

    private static int fieldSize(Parcel parcel, int header) {
        int size = header >>> 16;
        return size == 0xFFFF ? parcel.readInt() : size;
    }

    @Override
    public T[] newArray(int size) {
        return (T[]) new ItemParcel[size];
    }
}
