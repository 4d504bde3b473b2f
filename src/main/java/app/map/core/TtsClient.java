package app.map.core;

/**
 * Stand-in for the speech-synthesis web service, which this build cannot reach: no request is
 * made and every reply carries no audio, so nothing is spoken.
 */
public final class TtsClient {
    private TtsClient() {
    }

    public static TtsResult synthesize(String id, String text, String encodeType, String appKey, String url,
                                       String accessKeyId, String accessKeySecret) {
        return new TtsResult(null);
    }
}
