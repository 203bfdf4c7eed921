package app.sync;

/** What TranscriptClassifier makes of a transcript: Empty, WakeOnly, SolveCurrentProblem or AskTeacher. */
public abstract class VoiceCommand {
}
