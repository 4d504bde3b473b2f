/*
 * Contract for speaking a text, with a settable PlaybackListener.
 */
package app.map.core;

/**
 * Speaks navigation text.
 */
public interface TtsEngine {
    void playText(String text);

    void setListener(PlaybackListener listener);
}
