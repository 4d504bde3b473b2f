// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils): request builders over one shared
// OkHttp 3 client.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    /** POST with a string body. */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
