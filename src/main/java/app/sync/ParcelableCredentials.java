/*
 * Parcelable holder for seven values: five strings and two ParcelableSettings. writeToParcel
 * writes each one under a numeric field id inside a header opened with 20293. CREATOR is a
 * ParcelableCreator built with 12.
 */
package app.sync;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableBase;
import support.ParcelWriter;

public final class ParcelableCredentials extends ParcelableBase {

    public static final Parcelable.Creator<ParcelableCredentials> CREATOR =
        new ParcelableCreator(12);

    public String key;
    public String label;
    public String note;
    public ParcelableSettings primary;
    public ParcelableSettings secondary;
    public String tag;
    public String token;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // beginHeader returns the start position that finishHeader needs, so these two calls must
        // enclose every field write.
        int start = ParcelWriter.beginHeader(dest, 20293);
        // Ids 2 to 8 follow the order key, token, label, note, tag, primary, secondary, which is
        // not the declaration order. A reader must use the same ids.
        ParcelWriter.writeString(dest, 2, key);
        ParcelWriter.writeString(dest, 3, token);
        ParcelWriter.writeString(dest, 4, label);
        ParcelWriter.writeString(dest, 5, note);
        ParcelWriter.writeString(dest, 6, tag);
        // Both nested Parcelables receive the caller's flags unchanged.
        ParcelWriter.writeParcelable(dest, 7, primary, flags);
        ParcelWriter.writeParcelable(dest, 8, secondary, flags);
        ParcelWriter.finishHeader(dest, start);
    }
}
