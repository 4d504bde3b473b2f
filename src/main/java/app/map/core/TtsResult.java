package app.map.core;

/**
 * The reply to a synthesis request.
 */
public final class TtsResult {
    private final byte[] audio;

    public TtsResult(byte[] audio) {
        this.audio = audio;
    }

    /**
     * PCM audio, or null when none was produced.
     */
    public byte[] getAudio() {
        return audio;
    }
}
