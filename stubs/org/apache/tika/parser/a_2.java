// Stand-in for an R8 API-26 outline (obfuscated a_2): AudioFocusRequest.Builder for a transient gain, as the legacy branch asks.
package org.apache.tika.parser;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

public final class a_2 {
    private a_2() {
    }

    public static AudioFocusRequest.Builder a() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public static AudioFocusRequest.Builder b(AudioFocusRequest.Builder builder) {
        return builder;
    }
}
