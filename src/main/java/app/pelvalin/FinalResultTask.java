/*
 * Handles a finished recognition result once it has been posted back to the service. If the engine
 * is still current and the service is listening, it dispatches a CommandEvent and decides whether
 * the turn ends. It closes the command session started on wake by clearing pendingTarget and
 * returning to KWS_ONLY. It stops listening when lastMessage names the same session.
 */
package app.pelvalin;

import kotlin.jvm.internal.Intrinsics;
import com.dradera.qibanxing.voice.PelvaLinService;

public final class FinalResultTask implements r5.a_2 {
    public final PelvaLinService service;

    public final long sessionId;

    public final s5.p engineHolder;

    public final RecognitionMode speechMode;

    public final String keyword;

    public final String wakeWord;

    public final boolean isFinal;

    public final boolean accepted;
    public final String requestId;

    public FinalResultTask(final PelvaLinService pelvaLinService, final long n, final s5.p localRef,
                           final RecognitionMode m,
                           final String p4,
                           final String p5, final boolean p6, final boolean p7, final String requestId) {
        service = pelvaLinService;
        this.sessionId = n;
        this.engineHolder = localRef;
        this.speechMode = m;
        this.keyword = p4;
        this.wakeWord = p5;
        this.isFinal = p6;
        this.accepted = p7;
        this.requestId = requestId;
    }

    @Override
    public final Object a() {
        final WakeWordEngine localSpeechEngine = (WakeWordEngine) engineHolder.r;
        if (localSpeechEngine == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localSpeechEngine");
            throw null;
        }
        final WakeWordEngine engineRef = localSpeechEngine;
        final long spSessionId = this.sessionId;
        PelvaLinService localRef = this.service;
        if (localRef.isCurrentStream(spSessionId, engineRef)) {
            if (localRef.listening) {
                // The result belongs to the session that was waiting to finish, so the service
                // drops back to wake-word listening.
                if (Intrinsics.areEqual(localRef.pendingTarget, wakeWord)) {
                    localRef.pendingTarget = null;
                    localRef.mode = RecognitionMode.KWS_ONLY;
                }
                RecognitionMode m = this.speechMode;
                
                // An empty command result lifts the suppression window and clears the recognizer's buffer.
                if (m == RecognitionMode.COMMAND_ASR && y5.i_2.r(keyword)) {
                    localRef.suppressUntilMillis = 0L;
                    final RealtimeVoiceSession rec = localRef.recognizer;
                    if (rec != null) rec.clearAudioBuffer();
                }

                boolean isAccepted = isFinal;
                CommandEvent event = new CommandEvent(m.getWireName(), wakeWord, requestId, isAccepted, this.accepted);
                localRef.dispatchEvent(event);
                // When lastMessage holds this session's id, this result ends listening:
                // lastMessage and stopping are reset, and stopListening runs with the result's
                // mode and session.
                if (Intrinsics.areEqual(localRef.lastMessage, wakeWord)) {
                    localRef.lastMessage = null;
                    localRef.stopping = false;
                    localRef.stopListening(m, wakeWord, true);
                } else {
                    // A dictation result resets stopping without ending listening.
                    if (m == RecognitionMode.DICTATION_ASR) {
                        localRef.stopping = false;
                    }
                    if (localRef.pendingTarget != null) {
                        if (!localRef.pendingTarget.equals(wakeWord)) {
                        }
                    }
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
