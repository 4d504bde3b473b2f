package cn.gov.obdavio.ns.wz.network.retrofit.parser;

import okhttp3.HttpUrl;

/**
 * Builds the URL a request is really sent to from a base URL and the request's own URL.
 */
public interface UrlParser {

    void init();

    HttpUrl parseUrl(HttpUrl domainUrl, HttpUrl url);
}
