// Stand-in for CameraX video's AudioSource: its executor and the AudioRecord it owns (null when none was opened).
package audio;

import android.media.AudioRecord;

import java.util.concurrent.Executor;

public final class AudioInput {
    public final Executor executor;
    public volatile AudioRecord record;

    public AudioInput(Executor executor, AudioRecord record) {
        this.executor = executor;
        this.record = record;
    }
}
