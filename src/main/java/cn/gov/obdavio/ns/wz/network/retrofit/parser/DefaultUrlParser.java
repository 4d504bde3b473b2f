/*
 * Moves a request URL onto a base URL's scheme, host and port, keeping its path and query. Results
 * are memoized in an LRU cache of 100 entries, keyed by the base origin plus the full request URL.
 */
package cn.gov.obdavio.ns.wz.network.retrofit.parser;

import android.util.LruCache;

import okhttp3.HttpUrl;

/**
 * Takes scheme, host and port from the base URL and keeps the request's path and query.
 */
public class DefaultUrlParser implements UrlParser {

    private LruCache<String, HttpUrl> mCache;

    @Override
    public void init() {
        mCache = new LruCache<>(100);
    }

    @Override
    public HttpUrl parseUrl(HttpUrl domainUrl, HttpUrl url) {
        // With no base URL, the request URL is returned unchanged.
        if (domainUrl == null) {
            return url;
        }
        String key = domainUrl.scheme() + "://" + domainUrl.host() + ":" + domainUrl.port() + "|" + url;
        // Before init the cache is null, and every call rebuilds the URL.
        HttpUrl cached = mCache == null ? null : mCache.get(key);
        if (cached != null) {
            return cached;
        }
        HttpUrl parsed = url.newBuilder()
                .scheme(domainUrl.scheme())
                .host(domainUrl.host())
                .port(domainUrl.port())
                .build();
        if (mCache != null) {
            mCache.put(key, parsed);
        }
        return parsed;
    }
}
