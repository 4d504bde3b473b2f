/*
 * Keeps a map from keys to base URLs and rewrites each request's URL against one of them, through
 * an OkHttp interceptor that with() adds to a client builder. A request with a url header uses the
 * base stored under that header's value and loses the header. A request without it uses the base
 * stored under the default key. The chosen base and the request's own URL are merged by the
 * UrlParser, a DefaultUrlParser unless setUrlParser replaces it. When no base matches, the URL is
 * left as it is.
 */
package cn.gov.obdavio.ns.wz.network.retrofit;

import android.text.TextUtils;

import cn.gov.obdavio.ns.wz.network.retrofit.parser.DefaultUrlParser;
import cn.gov.obdavio.ns.wz.network.retrofit.parser.UrlParser;

import app.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**

 * @Description :    多url嵌套切换请求
 */

public class URLManager {

    /**
     * Header read to pick a stored base URL; it is a different header from the url_name header
     * that RequestInterceptor reads.
     */
    private static final String BASE_URL_NAME="url";

    private final String GLOBAL_BASE_URL = "default";
    private final Map<String, HttpUrl> urlMap;
    private final Interceptor mInterceptor;
    private UrlParser mUrlParser;
    private static URLManager mInstance;

    private URLManager() {
        urlMap = new HashMap<>();
        UrlParser mParser = new DefaultUrlParser();
        mParser.init();
        setUrlParser(mParser);
        // The interceptor only delegates to processRequest, which can also be called directly with
        // the same result.
        mInterceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                return chain.proceed(processRequest(chain.request()));
            }
        };
    }

    public static URLManager getInstance() {
        if (mInstance == null) {
            synchronized (URLManager.class) {
                if (mInstance == null) {
                    mInstance = new URLManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the single url header value; two or more url headers throw IllegalArgumentException.
     * processRequest calls it only after checking that the header exists.
     */
    private String obtainDomainNameFromHeaders(Request request) {
        List<String> headers = request.headers(BASE_URL_NAME);
        Logger.log("zca", "头部数据     " + headers.get(0));
        if (headers == null || headers.size() == 0) {
            return null;
        }
        if (headers.size() > 1) {
            throw new IllegalArgumentException("Only one Domain-Name in the headers");
        }
        return request.header(BASE_URL_NAME);
    }

    /**
     * Returns null for a key that was never put.
     */
    public synchronized HttpUrl fetchBaseUrl(String baseUrlKey) {
        BaseUrlUtils.checkNotNull(baseUrlKey, "baseUrlKey cannot be null");
        return urlMap.get(baseUrlKey);
    }

    public synchronized HttpUrl getGlobalBaseUrl() {
        return urlMap.get(GLOBAL_BASE_URL);
    }

    //最终使用头部增加的URL地址
    public Request processRequest(Request request) {
        if (request == null)
            return request;
        Request.Builder builder = request.newBuilder();

        request.url().toString();
        //当前请求头部未指定baseUrl时使用全局baseUrl
        if (request.header(BASE_URL_NAME) == null) {
            HttpUrl httpUrl = getGlobalBaseUrl();//赋值为全局
            if (httpUrl == null)
                return request;
            return builder.url(mUrlParser.parseUrl(httpUrl, request.url())).build();
        }
        String baseUrlKey = obtainDomainNameFromHeaders(request);
        Logger.log("zca", "baseUrlKey     " + baseUrlKey);

        HttpUrl domainUrl;
        // An empty header value falls back to the global base and is not removed, unlike a
        // non-empty one.
        if (!TextUtils.isEmpty(baseUrlKey)) {
            domainUrl = fetchBaseUrl(baseUrlKey);
            builder.removeHeader(BASE_URL_NAME);
        } else {
            //不使用域名替换的话走当前 baseUrl
            domainUrl = getGlobalBaseUrl();
        }

        if (domainUrl != null) {
            //如果域名不为空则使用动态的baseUrl进行替换
            return builder.url(mUrlParser.parseUrl(domainUrl, request.url())).build();
        }
        // No base found: the URL stays as it was, though a non-empty url header has already been
        // removed.
        return builder.build();
    }

    public void putBaseUrl(String baseUrlKey, String baseUrl) {
        BaseUrlUtils.checkNotNull(baseUrlKey, "baseUrlKey cannot be null");
        BaseUrlUtils.checkNotNull(baseUrl, "baseUrl cannot be null");
        synchronized (urlMap) {
            // Stores the HttpUrl that BaseUrlUtils.checkUrl returns for the string; putting an
            // existing key replaces its base.
            urlMap.put(baseUrlKey, BaseUrlUtils.checkUrl(baseUrl));
        }
    }

    public void removeGlobalBaseUrl() {
        synchronized (urlMap) {
            urlMap.remove(GLOBAL_BASE_URL);
        }
    }

    /**
     * The map is read on every request, so a new global base applies to each later request without
     * a url header.
     */
    public void setGlobalBaseUrl(String globalBaseUrl) {
        BaseUrlUtils.checkNotNull(globalBaseUrl, "globalBaseUrl cannot be null");
        synchronized (urlMap) {
            urlMap.put(GLOBAL_BASE_URL, BaseUrlUtils.checkUrl(globalBaseUrl));
        }
    }

    public void setUrlParser(UrlParser parser) {
        BaseUrlUtils.checkNotNull(parser, "parser cannot be null");
        this.mUrlParser = parser;
    }

    /**
     * The rewrite interceptor runs before any interceptor added to this builder afterwards, since
     * application interceptors run in the order they were added.
     */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        BaseUrlUtils.checkNotNull(builder, "builder cannot be null");
        return builder.addInterceptor(mInterceptor);
    }

}
