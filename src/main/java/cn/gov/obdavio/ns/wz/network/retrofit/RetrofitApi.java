/*
 * Builds one shared Retrofit stack lazily. getInstance returns the singleton, creatRetrofit builds
 * the OkHttpClient and Retrofit once, and createRetrofitNetService then creates the INetService
 * proxy that getRetrofitNetService returns, so those calls must run in that order. Each request
 * passes through URLManager's base-URL rewrite, then RequestInterceptor, then the caching
 * interceptors. The base-URL methods only forward to the URLManager singleton.
 */
package cn.gov.obdavio.ns.wz.network.retrofit;

import android.content.Context;


import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * @Description :     网络请求单例
 */

public class RetrofitApi {

    private final String BASE_URL = "https://auth.service.example/";// 网址
    private static RetrofitApi mInstance;
    private Retrofit mRetrofit;

    private INetService mINetService;


    private RetrofitApi() {

    }

    // 单例模式，双重检查锁定
    public static RetrofitApi getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (RetrofitApi.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * 将请求体读取为字符串
     */

    public static String requestBodyToString(RequestBody requestBody) {
        // The body is always read as UTF-8, whatever charset it declares; a write failure prints
        // the trace and returns null.
        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public RetrofitApi creatRetrofit(Context context) {
        // Only the first call builds anything; later calls ignore the new context and return the
        // same singleton.
        if (mRetrofit == null) {

            //设置 请求的缓存的大小跟位置
            File cacheFile = new File(context.getExternalCacheDir(), "responses");
            // 10 * 1024 * 1024 = 10485760 bytes of response cache in the app's external cache
            // directory.
            Cache cache = new Cache(cacheFile, 10 * 1024 * 1024); //10Mb 缓存的大小


            // with() adds URLManager's rewrite interceptor before RequestInterceptor, so URLs are
            // rewritten before bodies are encrypted or hosts swapped by url_name.
            OkHttpClient client = URLManager.getInstance()
                    .with(new OkHttpClient.Builder())
                    .proxy(Proxy.NO_PROXY)
                    .addInterceptor(new RequestInterceptor())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(CachingControlInterceptor.NONET_INTERCEPTOR)
                    .addNetworkInterceptor(CachingControlInterceptor.NETISWORK_INTERCEPTOR)
                    .cache(cache)  //设置缓存
                    .build();

            // This base URL can be replaced per request by URLManager when a global or keyed base
            // URL is stored.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl("https://auth.gateway.example/wiiauth/v2/")
                    .addConverterFactory(ResponseConverterFactory.create(null))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }


        // Returning the singleton lets calls be chained, such as
        // creatRetrofit(ctx).putBaseUrl(...).
        return mInstance;
    }

    /**
     * 创建网络请求对象
     */

    public void createRetrofitNetService() {
        // A second call throws, so exactly one service proxy exists after creation.
        if (mINetService != null) {
            throw new IllegalStateException("Server is exist,Please do not create again!");
        }
        mINetService = mRetrofit.create(INetService.class);
    }

    /**
     * 设置请求的基地址，多基地址情况下可用
     */
    public RetrofitApi putBaseUrl(String baseUrlKey, String baseUrl) {
        URLManager.getInstance().putBaseUrl(baseUrlKey, baseUrl);
        return mInstance;
    }

    /**
     * 获取网络请求实例方法
     */

    public INetService getRetrofitNetService() {
        // Calling this before createRetrofitNetService throws instead of returning null.
        if (mINetService == null) {
            throw new IllegalStateException("INetService null");
        }
        return mINetService;
    }

    /**
     * 移除基地址
     */
    public void removeGlobalBaseUrl() {
        URLManager.getInstance().removeGlobalBaseUrl();
    }

    /**
     * 可动态改变请求基地址
     */
    public RetrofitApi setGlobalBaseUrl(String globalBaseUrl) {
        URLManager.getInstance().setGlobalBaseUrl(globalBaseUrl);
        return mInstance;
    }
}
