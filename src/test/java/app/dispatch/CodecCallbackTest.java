/*
 * Checks how CodecCallback, run through TaskDispatcher, forwards codec errors and format changes
 * to a CodecSession's Processor depending on session state. Each session runs its callback
 * executor inline, so forwarded work lands in told before run() returns. States with ordinals 1
 * through 6 count as running; every other state must forward nothing and keep its state.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.media.MediaFormat;

import app.callbacks.CallbackRouter;

import codec.CodecCallback;
import codec.CodecSession;
import codec.OutputChunk;
import codec.Processor;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodecCallbackTest {
    private final List<Object> told = new ArrayList<>();

    /**
     * A fresh session per state; its Processor records config targets, output chunks and errors
     * into told.
     */
    private CodecSession session(CodecSession.State state) {
        CodecSession session = new CodecSession("Encoder");
        session.state = state;
        session.callbackExecutor = Runnable::run;
        session.callback = new Processor() {
            @Override
            public void submit(Object config) {
                told.add(((CallbackRouter) config).target);
            }

            @Override
            public void onOutput(OutputChunk chunk) {
                told.add(chunk);
            }

            @Override
            public void onError(int code, String message, Throwable cause) {
                told.add(code + " " + message);
            }
        };
        return session;
    }

    @Test
    public void errorsAreReportedOnlyWhileTheCodecRuns() throws Exception {
        // The CodecException constructor is not public, so reflection builds one with code 0 and
        // message boom.
        Constructor<MediaCodec.CodecException> constructor =
                MediaCodec.CodecException.class.getDeclaredConstructor(int.class, int.class, String.class);
        constructor.setAccessible(true);
        MediaCodec.CodecException error = constructor.newInstance(0, 0, "boom");
        for (CodecSession.State state : CodecSession.State.values()) {
            told.clear();
            CodecSession session = session(state);
            new TaskDispatcher(new CodecCallback(session), error, 7).run();
            boolean running = state.ordinal() >= 1 && state.ordinal() <= 6;
            // The forwarded code is 1 although the exception carries 0; the message passes through
            // unchanged.
            assertEquals(state.name(), running ? List.of("1 boom") : List.of(), told);
            // A forwarded error also moves the session to ERROR; in other states the state is left
            // alone.
            assertEquals(running ? CodecSession.State.ERROR : state, session.state);
        }
    }

    @Test
    public void formatChangeGoesToTheClientExecutorUnlessStoppedOrRejected() {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 640, 480);
        for (CodecSession.State state : CodecSession.State.values()) {
            told.clear();
            new TaskDispatcher(new CodecCallback(session(state)), format, 8).run();
            boolean running = state.ordinal() >= 1 && state.ordinal() <= 6;
            assertEquals(state.name(), running ? 1 : 0, told.size());
            if (running) {
                // The format arrives wrapped in a CallbackRouter passed to submit, and its target
                // is the same object.
                assertSame(format, told.get(0));
            }
        }
        told.clear();
        CodecSession session = session(CodecSession.State.STARTED);
        CodecCallback callback = new CodecCallback(session);
        // Dispatching the callback itself with code 2 on the session's executor marks it reset.
        new TaskDispatcher(session.callbackExecutor, callback, 2).run();
        assertTrue(callback.isReset);
        // A reset callback drops the format change.
        new TaskDispatcher(callback, format, 8).run();
        // An executor that rejects every task; the rejection must be absorbed without any report.
        session.callbackExecutor = task -> {
            throw new RejectedExecutionException();
        };
        new TaskDispatcher(new CodecCallback(session), format, 8).run();
        // Neither the reset callback nor the rejecting executor produced an entry.
        assertEquals(List.of(), told);
    }
}
