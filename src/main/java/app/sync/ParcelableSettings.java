/*
 * Mutable size bounds, quality, bitrate, an enabled switch and a label, written to a Parcel as
 * header-framed fields with ids 2 through 9.
 */
package app.sync;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableBase;
import support.ParcelWriter;

public final class ParcelableSettings extends ParcelableBase {
	public static final Parcelable.Creator<ParcelableSettings> CREATOR = new ParcelableCreator(11);
	public int bitrate;
	public boolean enabled;
	public String label;
	public int maxHeight;
	public int maxWidth;
	public int minHeight;
	public int minWidth;
	public int quality;

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		int end_pos = ParcelWriter.beginHeader(dest, 20293);
		// Fields are written as min width, min height, max width, max height, quality, bitrate,
		// enabled and then label, not in declaration order, so the ids and this sequence fix the
		// layout.
		int minWidth = this.minWidth;
		ParcelWriter.writeFieldHeader(dest, 2, 4);
		dest.writeInt(minWidth);
		int minHeight = this.minHeight;
		ParcelWriter.writeFieldHeader(dest, 3, 4);
		dest.writeInt(minHeight);
		int maxWidth = this.maxWidth;
		ParcelWriter.writeFieldHeader(dest, 4, 4);
		dest.writeInt(maxWidth);
		int maxHeight = this.maxHeight;
		ParcelWriter.writeFieldHeader(dest, 5, 4);
		dest.writeInt(maxHeight);
		int quality = this.quality;
		ParcelWriter.writeFieldHeader(dest, 6, 4);
		dest.writeInt(quality);
		int bitrate = this.bitrate;
		ParcelWriter.writeFieldHeader(dest, 7, 4);
		dest.writeInt(bitrate);
		// The boolean is sent as a 4-byte int: true becomes 1 and false becomes 0.
		int enabled = this.enabled ? 1 : 0;
		ParcelWriter.writeFieldHeader(dest, 8, 4);
		dest.writeInt(enabled);
		// label is written last, as field 9.
		ParcelWriter.writeString(dest, 9, this.label);
		ParcelWriter.finishHeader(dest, end_pos);
	}

}
