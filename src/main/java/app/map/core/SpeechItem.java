package app.map.core;

import com.amap.api.navi.model.NaviLatLng;

/**
 * One text waiting to be spoken, with the audio once it has been synthesized.
 */
public final class SpeechItem {
    public String id;
    public String text;
    /**
     * When the text was requested, in milliseconds.
     */
    public long timestamp;
    /**
     * Where the text was requested; null without a location fix.
     */
    public NaviLatLng position;
    public byte[] audio;
}
