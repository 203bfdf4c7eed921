/*
 * Record of a position, a width and height, a time in milliseconds and flags, written to a Parcel
 * as a header-framed block with one tagged field per value. Only position can change after
 * construction.
 */
package app.sync;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableBase;
import support.ParcelWriter;

public final class ParcelableMetrics extends ParcelableBase {
	public static final Parcelable.Creator<ParcelableMetrics> CREATOR = new ParcelableCreator(8);

	public int position;
	public final int width;
	public final int height;
	public final long timeMillis;
	public final int flags;

	public ParcelableMetrics(int position, int width, int height, long timeMillis, int flags) {
		this.position = position;
		this.width = width;
		this.height = height;
		this.timeMillis = timeMillis;
		this.flags = flags;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// Each value is a field header carrying its id and byte size (4 for an int, 8 for a long),
		// followed by the value itself; finishHeader closes the block using end_pos.
		int end_pos = ParcelWriter.beginHeader(dest, 20293);
		int position = this.position;
		ParcelWriter.writeFieldHeader(dest, 2, 4);
		dest.writeInt(position);
		int width = this.width;
		ParcelWriter.writeFieldHeader(dest, 3, 4);
		dest.writeInt(width);
		int height = this.height;
		ParcelWriter.writeFieldHeader(dest, 4, 4);
		dest.writeInt(height);
		long timeMillis = this.timeMillis;
		ParcelWriter.writeFieldHeader(dest, 5, 8);
		dest.writeLong(timeMillis);
		// This writes this.flags, not the flags argument of writeToParcel.
		int flagsValue = this.flags;
		ParcelWriter.writeFieldHeader(dest, 6, 4);
		dest.writeInt(flagsValue);
		ParcelWriter.finishHeader(dest, end_pos);
	}
}
