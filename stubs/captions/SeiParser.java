// Stand-in for media3 CeaUtil: CEA-608/708 cc_data out of H.264/H.265 SEI messages and MPEG user data.
package captions;

import extractor.TrackOutput;

import java.util.Arrays;

import util.ParsableBytes;

public final class SeiParser {
    /** Walks SEI messages; each ATSC "GA94" T.35 message gives one caption sample at timeUs to every output. */
    public static void readMessages(long timeUs, ParsableBytes sei, TrackOutput[] outputs) {
        while (sei.bytesLeft() > 1) {
            int type = readCoded(sei);
            int size = readCoded(sei);
            int next = sei.position + size;
            if (size == -1 || size > sei.bytesLeft()) {
                sei.position = sei.limit;
                return;
            }
            if (type == 4 && size >= 8) {
                int country = sei.readUnsignedByte();
                int provider = sei.readUnsignedByte() << 8 | sei.readUnsignedByte();
                int user = 0;
                for (int i = 0; i < 4; i++) {
                    user = user << 8 | sei.readUnsignedByte();
                }
                if (country == 0xB5 && provider == 0x31 && user == 0x47413934) {
                    readTsMessages(timeUs, sei, outputs);
                }
            }
            sei.position = next;
        }
    }

    /** Reads user_data_type_code 3 (cc_data): cc_count triplets become one sample at timeUs. */
    public static void readTsMessages(long timeUs, ParsableBytes data, TrackOutput[] outputs) {
        if (data.readUnsignedByte() != 3) {
            return;
        }
        int ccCount = data.readUnsignedByte() & 0x1F;
        data.position++;
        byte[] sample = Arrays.copyOfRange(data.data, data.position, data.position + ccCount * 3);
        data.position += sample.length;
        for (TrackOutput output : outputs) {
            output.sample(timeUs, sample);
        }
    }

    /** A value coded as a run of 0xFF bytes plus a final byte; -1 when the data ends first. */
    private static int readCoded(ParsableBytes data) {
        int value = 0;
        int b;
        do {
            if (data.bytesLeft() == 0) {
                return -1;
            }
            b = data.readUnsignedByte();
            value += b;
        } while (b == 0xFF);
        return value;
    }
}
