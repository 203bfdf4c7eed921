// Stand-in for the safe-parcel Creators of the Parcelable* classes (kind 6 Reference, 8 Metrics, 11 Settings, 12 Credentials); reads support.ParcelWriter's layout.
package app.sync;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads safe-parcel headers and sizes as Play services' SafeParcelReader does, but never checks a
 * field's size against its type, so a wrongly sized field is read anyway instead of failing;
 * format errors throw IllegalArgumentException rather than SafeParcelReader.ParseException, and
 * any kind other than 6, 11 or 12 yields a ParcelableMetrics.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel p) {
        int h = p.readInt();
        if ((h & 0xFFFF) != 20293) throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(h));
        int n = size(p, h);
        int start = p.dataPosition();
        int end = start + n;
        if (end < start || end > p.dataSize()) throw new IllegalArgumentException("Size read is invalid start=" + start + " end=" + end);
        Object target = switch (kind) {
            case 6 -> new ParcelableReference();
            case 11 -> new ParcelableSettings();
            case 12 -> new ParcelableCredentials();
            default -> new long[7];
        };
        while (p.dataPosition() < end) {
            h = p.readInt();
            int size = size(p, h);
            int fieldStart = p.dataPosition();
            // Zero-length fields stay null; unknown ids are skipped.
            if (size > 0) readField(target, h & 0xFFFF, p);
            p.setDataPosition(fieldStart + size);
        }
        if (p.dataPosition() != end) throw new IllegalArgumentException("Overread allowed size end=" + end);
        if (target instanceof long[] m) return new ParcelableMetrics((int) m[2], (int) m[3], (int) m[4], m[5], (int) m[6]);
        return target;
    }

    private static int size(Parcel p, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : p.readInt();
    }

    private static void readField(Object target, int id, Parcel p) {
        if (target instanceof long[] m) {
            if (id >= 2 && id <= 6) m[id] = id == 5 ? p.readLong() : p.readInt();
        } else if (target instanceof ParcelableReference r) {
            switch (id) {
                case 2 -> r.primaryText = p.readString();
                case 3 -> r.secondaryText = p.readString();
                case 4 -> r.code = p.readInt();
            }
        } else if (target instanceof ParcelableSettings s) {
            switch (id) {
                case 2 -> s.minWidth = p.readInt();
                case 3 -> s.minHeight = p.readInt();
                case 4 -> s.maxWidth = p.readInt();
                case 5 -> s.maxHeight = p.readInt();
                case 6 -> s.quality = p.readInt();
                case 7 -> s.bitrate = p.readInt();
                case 8 -> s.enabled = p.readInt() != 0;
                case 9 -> s.label = p.readString();
            }
        } else if (target instanceof ParcelableCredentials c) {
            switch (id) {
                case 2 -> c.key = p.readString();
                case 3 -> c.token = p.readString();
                case 4 -> c.label = p.readString();
                case 5 -> c.note = p.readString();
                case 6 -> c.tag = p.readString();
                case 7 -> c.primary = ParcelableSettings.CREATOR.createFromParcel(p);
                case 8 -> c.secondary = ParcelableSettings.CREATOR.createFromParcel(p);
            }
        }
    }

    @Override
    public Object[] newArray(int n) {
        return switch (kind) {
            case 6 -> new ParcelableReference[n];
            case 11 -> new ParcelableSettings[n];
            case 12 -> new ParcelableCredentials[n];
            default -> new ParcelableMetrics[n];
        };
    }
}
