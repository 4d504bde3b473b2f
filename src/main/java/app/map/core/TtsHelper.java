package app.map.core;

/**
 * Created by TtsPlayer.initEngine; nothing else uses it, so it has no members.
 */
public final class TtsHelper {
}
