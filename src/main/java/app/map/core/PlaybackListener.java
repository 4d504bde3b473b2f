package app.map.core;

/**
 * Listener a TtsEngine accepts; TtsPlayer ignores it, so it adds no members.
 */
public interface PlaybackListener {
}
