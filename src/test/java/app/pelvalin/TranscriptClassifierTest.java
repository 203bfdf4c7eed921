/*
 * Checks that parseTranscript chooses the transcript kind from the wake phrase and any text after
 * it, keeping the given confidence, and returns the shared Empty instance for blank input.
 */
package app.pelvalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TranscriptClassifierTest {
    @Test
    public void parseTranscriptFindsWakePhraseAndCommand() {
        assertEquals(new SolveCurrentProblem("小奇老师，这道题怎么做", 0.8f), TranscriptClassifier.parseTranscript("小奇老师，这道题怎么做", 0.8f));
        // After a space, the prompt holds only the text following the wake phrase.
        assertEquals("今天学什么", ((AskTeacher) TranscriptClassifier.parseTranscript("小奇老师 今天学什么", 0.8f)).prompt);
        assertEquals(new WakeOnly("Hey Qiqi", 0.8f), TranscriptClassifier.parseTranscript("Hey Qiqi", 0.8f));
        assertSame(Empty.INSTANCE, TranscriptClassifier.parseTranscript("   ", 0.8f));
    }
}
