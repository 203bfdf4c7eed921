// Stand-in for Play services' SafeParcelWriter: [0xFFFF0000|id][len] headers for objects/strings, [(size<<16)|id] for small values.
package support;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelWriter {
    /** Writes a header whose length is patched by finishHeader; returns where the payload starts. */
    public static int beginHeader(Parcel p, int id) {
        p.writeInt(0xFFFF0000 | id);
        p.writeInt(0);
        return p.dataPosition();
    }

    public static void writeFieldHeader(Parcel p, int id, int size) {
        if (size >= 0xFFFF) {
            p.writeInt(0xFFFF0000 | id);
            p.writeInt(size);
        } else {
            p.writeInt(size << 16 | id);
        }
    }

    public static void writeString(Parcel p, int id, String s) {
        if (s == null) return;
        int start = beginHeader(p, id);
        p.writeString(s);
        finishHeader(p, start);
    }

    public static void writeParcelable(Parcel p, int id, Parcelable value, int flags) {
        if (value == null) return;
        int start = beginHeader(p, id);
        value.writeToParcel(p, flags);
        finishHeader(p, start);
    }

    public static void finishHeader(Parcel p, int start) {
        int end = p.dataPosition();
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }
}
