/*
 * OkHttp interceptor that lets each request run and then, if the device reports a proxy, replaces
 * the reply body with a JSON Response envelope carrying retCode 100001. Callers then get that
 * error instead of the server's data.
 */
package cn.gov.obdavio.ns.wz.network.retrofit;

import cn.gov.obdavio.ns.wz.WzApp;

import app.util.JsonUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class ProxyInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        okhttp3.Response response = chain.proceed(request);
        // The check runs after proceed, so the request still reaches the server. Only the body is
        // swapped, and the original status and headers stay.
        if(NetUtils.hasProxy(WzApp.getContext())){
            Response<String> r = new Response<>();
            r.setRetCode(100001);
            r.setError_msg("检测到代理");
            String json = JsonUtils.obtain().toJson(r);
            ResponseBody body = ResponseBody.create(MediaType.parse("application/json;charset=utf-8"), json);
            // Closes the original response first so its connection is released before the copy
            // gets the new body.
            response.close();
            response = response.newBuilder().body(body).build();
        }
        return response;
    }
}
