/*
 * Mutable holder of speech-synthesis settings. Encode type and voice name have setters, while the
 * numeric settings can only be set to fixed defaults through the useDefault methods and read back
 * through getters. Until its useDefault method runs, each int reads 0 and each String reads null.
 */
package app.map.core;

/**
 * Synthesis parameters. The useDefault methods set each value to its default.
 */
public final class TtsConfig {
    private String encodeType;
    private String voiceName;
    private int sampleRate;
    private int speechRate;
    /**
     * Reads 0 both before and after useDefaultPitchRate, so that call changes nothing on a fresh
     * instance; the same holds for speechRate.
     */
    private int pitchRate;
    private int ttsNus;
    /**
     * The field starts at 0, not the -1 no-music value, so a caller wanting no background music
     * must call useDefaultBackgroundMusicId.
     */
    private int backgroundMusicId;
    private int backgroundMusicOffset;
    private int backgroundMusicVolume;

    public String getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(String encodeType) {
        this.encodeType = encodeType;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    /**
     * 16000 Hz, the rate TtsPlayer's AudioTrack plays.
     */
    public void useDefaultSampleRate() {
        this.sampleRate = 16000;
    }

    // 0 is normal speed.
    public void useDefaultSpeechRate() {
        this.speechRate = 0;
    }

    // 0 is normal pitch.
    public void useDefaultPitchRate() {
        this.pitchRate = 0;
    }

    public void useDefaultTtsNus() {
        this.ttsNus = 1;
    }

    // -1 means no background music.
    public void useDefaultBackgroundMusicId() {
        this.backgroundMusicId = -1;
    }

    public void useDefaultBackgroundMusicOffset() {
        this.backgroundMusicOffset = 0;
    }

    public void useDefaultBackgroundMusicVolume() {
        this.backgroundMusicVolume = 50;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSpeechRate() {
        return speechRate;
    }

    public int getPitchRate() {
        return pitchRate;
    }

    public int getTtsNus() {
        return ttsNus;
    }

    public int getBackgroundMusicId() {
        return backgroundMusicId;
    }

    public int getBackgroundMusicOffset() {
        return backgroundMusicOffset;
    }

    public int getBackgroundMusicVolume() {
        return backgroundMusicVolume;
    }
}
