/*
 * Parcelable pair of a name and an item id, written as a framed object with the string in field 1
 * and the int in field 2; CREATOR rebuilds it through ParcelCreator with tag 7.
 */
package app.util2;

import android.os.Parcel;
import android.os.Parcelable;

import util.BackupStorage;
import app.creators.ParcelCreator;
import app.parcel.BaseParcelable;

public final class ItemParcel extends BaseParcelable {

	public static final Parcelable.Creator<ItemParcel> CREATOR = new ParcelCreator(7);
	public final String name;
	public final int itemId;

	public ItemParcel(String name, int itemId) {
		// A null name is stored as an empty string, so name is never null.
		if (name == null) {
			name = "";
		}
		this.name = name;
		this.itemId = itemId;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int i) {
		int start = BackupStorage.beginObject(parcel,20293);
		BackupStorage.writeString(parcel, 1, this.name);
		// field 2 holds a 4-byte int
		BackupStorage.writeHeader(parcel, 2, 4);
		parcel.writeInt(this.itemId);
		BackupStorage.finishObject(parcel, start);
	}
}
