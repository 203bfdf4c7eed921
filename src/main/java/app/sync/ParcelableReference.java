/*
 * Holds two strings and an int code, and writes them to a Parcel as header-framed fields with ids
 * 2, 3 and 4.
 */
package app.sync;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableBase;
import support.ParcelWriter;

public final class ParcelableReference extends ParcelableBase {
	public static final Parcelable.Creator<ParcelableReference> CREATOR = new ParcelableCreator(6);

	public String primaryText;
	public String secondaryText;
	public int code;

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		int end_pos = ParcelWriter.beginHeader(dest, 20293);
		// Strings go through ParcelWriter.writeString with their field id, while the int gets an
		// explicit 4-byte field header before its value.
		ParcelWriter.writeString(dest, 2, this.primaryText);
		ParcelWriter.writeString(dest, 3, this.secondaryText);
		int code = this.code;
		ParcelWriter.writeFieldHeader(dest, 4, 4);
		dest.writeInt(code);
		ParcelWriter.finishHeader(dest, end_pos);
	}
}
