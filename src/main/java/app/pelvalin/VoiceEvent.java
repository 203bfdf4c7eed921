package app.pelvalin;

/** Base of the events PelvaLinService hands to its listener (TaskDispatcher turns each into one message). */
public abstract class VoiceEvent {
}
