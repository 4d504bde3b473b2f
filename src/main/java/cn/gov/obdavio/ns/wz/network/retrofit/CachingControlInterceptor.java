package cn.gov.obdavio.ns.wz.network.retrofit;

import cn.gov.obdavio.ns.wz.WzApp;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Cache rules for the OkHttp response cache. Without a network the request is answered from the
 * cache only; with one, responses are stored but must be revalidated before reuse.
 */
public class CachingControlInterceptor {

    /**
     * Application interceptor: forces the cache when no network is available.
     */
    public static final Interceptor NONET_INTERCEPTOR = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!NetUtils.isNetworkAvailable(WzApp.getContext())) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }
            return chain.proceed(request);
        }
    };

    /**
     * Network interceptor: marks responses storable with max-age 0, unless the request set its
     * own cache header.
     */
    public static final Interceptor NETISWORK_INTERCEPTOR = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            okhttp3.Response response = chain.proceed(request);
            String cacheControl = request.cacheControl().toString();
            if (cacheControl.isEmpty()) {
                cacheControl = "public, max-age=0";
            }
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControl)
                    .build();
        }
    };

    private CachingControlInterceptor() {
    }
}
