/*
 * Sends signed JSON POST requests over OkHttp and hands parsed results to a ResponseCallback,
 * keeping an access token in one shared instance. Callers get the instance through getInstance,
 * which also sets the base URL, and then call post. When the cached token is missing or past half
 * its lifetime, post first calls the token endpoint and sends the real request only from that
 * call's success callback. doPost serializes and signs the parameters, adds the headers and
 * enqueues the call. The asynchronous reply is unwrapped into a BaseRespEntity typed by the
 * callback's generic argument, and a successful token reply replaces the cached token.
 */
package sdk.http;

import cn.gov.obdavio.ns.wz.WzApp;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlavo.sdk.api.entity.base.BaseRespEntity;
import com.lanlavo.sdk.api.entity.model.m.TokenRequest;
import com.lanlavo.sdk.api.entity.model.m.TokenResponse;
import com.lanlavo.sdk.client.SdkState;

import sdk.callback.ResponseCallback;
import app.util.Logger;
import sdk.common.Md5Signer;
import sdk.util.CodecUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiClient{

    private static final String TAG = CodecUtils.buildLogTag(ApiClient.class);
    /**
     * Created lazily under getInstance's lock, so concurrent first calls share one instance.
     */
    private static ApiClient instance;
    private static boolean debug = false;
    /**
     * Volatile because OkHttp's callback thread writes it while callers of post read it. Readers
     * copy it into a local once, so every check and header sees the same object.
     */
    private volatile TokenResponse token;
    /**
     * Reset on every getInstance call; doPost joins request paths onto it.
     */
    public static String baseUrl;
    /**
     * Replaced by a new client each time getInstance runs; doPost uses whichever client is
     * current.
     */
    private static OkHttpClient httpClient = null;

    private ApiClient() {
    }

    /**
     * Picks the default server address from debug, passes it through WzApp.server to set baseUrl,
     * and creates the instance only on the first call.
     */
    public synchronized static ApiClient getInstance() {
        baseUrl = WzApp.server(debug ? "http://test-mo.acmeprint.example:8020" : "https://open.acmeprint.example/");
        if (instance == null) {
            instance = new ApiClient();
        }
        httpClient = new OkHttpClient();
        return instance;
    }

    /**
     * Stores the token taken from a successful token-endpoint reply and returns it unchanged.
     */
    private TokenResponse setTokenResponse(TokenResponse response){
        this.token = response;
        return response;
    }

    /**
     * Builds and enqueues one request, then returns at once; the outcome arrives only through
     * callback, which may be null. Codes passed to onError are -97 for a transport failure, -98
     * for an empty or unparsable body, -99 for a missing body, the HTTP status for a non-200
     * reply, and otherwise the server's errNo.
     */
    private void doPost(final String path, Object params, final ResponseCallback<?> callback) {
        String json = "";
        // If serialization throws, json stays empty and an empty body is still signed and sent.
        try{
            Gson gson = new Gson();
            json = gson.toJson(params);
        }catch (Exception e){
            e.printStackTrace();
        }

        String parameter = json;
        String appKey = SdkState.getAppKey();
        String appSecret = SdkState.getAppSecret();
        long timeStamp = CodecUtils.currentTimeSeconds();
        // The signature covers key, secret, timestamp and the exact body text. The same parameter
        // string must therefore be both signed and sent, and the timeStamp header carries this
        // same value.
        String sign = new Md5Signer().sign("client_key=" + appKey + "&client_secret=" + appSecret
                + "&timestamp=" + timeStamp + "&parameter=" + parameter).toLowerCase();

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, parameter);
        Request.Builder builder = new Request.Builder();

        //Build Headers
        builder.addHeader("timeStamp", String.valueOf(timeStamp));
        builder.addHeader("sign", sign);
        builder.addHeader("deviceId", SdkState.getDeviceId());
        builder.addHeader("appID", SdkState.getAppId());
        builder.addHeader("appKey", SdkState.getAppKey());
        // Reads the volatile field once; until a token has arrived, the fixed placeholder value is
        // sent instead.
        TokenResponse current = token;
        builder.addHeader("accessToken", current != null? current.getAccessToken(): "ACCESS_TOKEN");
        builder.addHeader("appType", String.valueOf(1));
        builder.addHeader("packageName", SdkState.getPackageName());
        builder.addHeader("appVersion", "1.3.0");
        builder.addHeader("UID", String.valueOf(SdkState.getUId()));
        // Avoids a double slash: a base ending in "/" plus the path "/api/x" gives the base
        // followed by "api/x". Every other combination is joined as it stands.
        String reqUrl = baseUrl.endsWith("/") && path.startsWith("/") ? baseUrl.concat(path.substring(1)) : baseUrl.concat(path);
        final Request request = builder.url(reqUrl).post(requestBody).build();

        Headers headers = request.headers();
        Logger.debug("----------------- " + path + " -----------------");
        for (int i = 0; i < headers.size(); i++) {
            String paramKey = headers.name(i);
            String paramValue = headers.value(i);
            String str = paramKey + ": " + paramValue;
        }
        String str;
        str = "host: " + baseUrl;
        str = "method: " + path;
        str = "params: " + parameter;

        Call call = httpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error("ERRMESG", "errormsg: " + e.getMessage());
                if (callback != null) {
                    String errmsg = "ERROR";
                    if(e.getMessage() != null)
                        errmsg = e.getMessage();
                    // Keeps only the text after the last colon and trims it, so "connect failed:
                    // timeout" is reported as "Server error: timeout".
                    callback.onError(-97, "Server error: " + errmsg.substring(errmsg.lastIndexOf(":") + 1).trim());
                }
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // OkHttp reuses its worker threads, which may already own a Looper
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                if (response != null) {
                    if (response.code() == 200) {
                        ResponseBody body = response.body();
                        String resp = null;
                        if (body != null) {
                            resp = body.string();
                            if (!TextUtils.isEmpty(resp)) {
                                Logger.error("RESPONSE", "code: " + response.code());
                                String respLog = "resp: " + resp;
                                Gson gson = new Gson();
                                // The data type comes from the callback's generic argument; for
                                // the token callback built in post this is TokenResponse.
                                Type type = ApiClient.getGenericType(callback);
                                BaseRespEntity respEntity = null;
                                try {
                                    // The envelope with the callback's data type inside.
                                    respEntity = gson.fromJson(resp,
                                            TypeToken.getParameterized(BaseRespEntity.class, type).getType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (respEntity != null) {
                                    // An errNo of 0 means success; any other value is forwarded to
                                    // onError together with errstr.
                                    if (respEntity.errNo == 0) {
                                        // Only the token endpoint updates the cached token, and it
                                        // does so before the callback runs. The request that post
                                        // retries from that callback therefore already sends the
                                        // new token.
                                        if(TextUtils.equals(path, "/api/oauth/token")){
                                            setTokenResponse((TokenResponse) respEntity.data);
                                        }
                                        if (null != callback) {
                                            callback.onSuccess(respEntity);
                                        }
                                    } else {
                                        if (callback != null) {
                                            String errLog = "errcode: " + respEntity.errNo + ", errstr: " + respEntity.errstr;
                                            callback.onError(respEntity.errNo, respEntity.errstr);
                                        }
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(-98, "Server error");
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    Logger.error("ERRMESG", "errcode: -98, errstr: EMPTY_RESP");
                                    callback.onError(-98, "Server error");
                                }
                            }
                        } else {
                            if (callback != null) {
                                Logger.error("ERRMESG", "errcode: -99, errstr: EMPTY_BODY");
                                callback.onError(-99, "Http error");
                            }
                        }
                    } else {
                        // Closed before reporting; the status code and message are still read
                        // afterwards for the log and the callback.
                        response.close();
                        if (callback != null) {
                            Logger.error("ERRMESG", "errcode: " + response.code() + ", errstr: " + response.message());
                            callback.onError(response.code(), "Http error: " + response.message());
                        }
                    }
                }
                //释放资源
                call.cancel();
            }
        });
    }

    /**
     * Entry point for API calls. For the token path the given params are ignored and a fresh
     * TokenRequest is sent.
     */
    public void post(final String path, final Object params, final ResponseCallback<?> callback) {
        if (TextUtils.equals(path, "/api/oauth/token")) {
            doPost("/api/oauth/token", new TokenRequest(), callback);
        }else{
            TokenResponse current = token;
            // Refreshes when the token is absent or incomplete, or older than half its lifetime.
            // With timeStamp 1000, expiresIn 7200 and now 4700, the age of 3700 exceeds 3600, so a
            // token call runs first.
            boolean needToken = current == null || current.getTimeStamp() == 0 || current.getExpiresIn() <= 0 || current.getAccessToken() == null
                    || CodecUtils.currentTimeSeconds() - current.getTimeStamp() > current.getExpiresIn() / 2;
            if(needToken){
                // The caller's request is sent only after the token call succeeds. If that call
                // fails, the caller receives code -3 rather than the server's own error.
                doPost("/api/oauth/token", new TokenRequest(), new ResponseCallback<TokenResponse>() {
                    @Override
                    public void onSuccess(BaseRespEntity<TokenResponse> response) {
                        postRequest(ApiClient.this, path, params, callback);
                    }

                    @Override
                    public void onError(int code, String description) {
                        if(callback != null){
                            callback.onError(-3, "Get token failed");
                        }
                    }
                });
            }else{
                // The cached token is still fresh, so the request goes out directly with it.
                doPost(path, params, callback);
            }
        }
    }

    /**
     * Lets the anonymous token callback send the caller's original request through the same
     * client.
     */
    private static void postRequest(ApiClient client, String path, Object params, final ResponseCallback<?> callback) {
        client.doPost(path, params, callback);
    }


    /**
     * Returns the first type argument of the object's direct generic superclass: for an object
     * whose class extends Base<TokenResponse>, the result is TokenResponse. A null object gives
     * null, and the superclass must be parameterized for the cast to succeed.
     */
    public static Type getGenericType(Object obj) {
        if (obj == null) {
            return null;
        }
        Type result = null;
        Type type = obj.getClass().getGenericSuperclass();
        if (type != null) {
            ParameterizedType pt = (ParameterizedType) type;
            Type[] types = pt.getActualTypeArguments();
            try {
                if (types.length > 0) {
                    result = types[0];
                }
            } catch (Exception e) {
            }
        }
        return result;
    }
}
