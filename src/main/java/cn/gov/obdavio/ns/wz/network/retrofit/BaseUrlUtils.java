package cn.gov.obdavio.ns.wz.network.retrofit;

import okhttp3.HttpUrl;

/**
 * Checks used by URLManager.
 */
public class BaseUrlUtils {

    private BaseUrlUtils() {
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * Parses the URL, throwing InvalidUrlException when it is not a valid http(s) URL.
     */
    public static HttpUrl checkUrl(String url) {
        HttpUrl parseUrl = url == null ? null : HttpUrl.parse(url);
        if (parseUrl == null) {
            throw new InvalidUrlException(url);
        }
        return parseUrl;
    }
}
