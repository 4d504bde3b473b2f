/*
 * Maps the older screens' request beans onto RetrofitApi's generic post(url, body). Each public
 * call serializes its bean, through the bean's toString or through JsonUtils, and passes it with a
 * NetUrl endpoint to post. post subscribes with the io_main transformer and turns the outcome into
 * ApiCallback calls: success becomes retCode 0, a NetErrorException becomes its own code and
 * entity, and any other error goes to onFailure. Calls with no endpoint post onFailure to the main
 * looper. execute is the blocking variant and returns the JSON even for non-zero codes.
 */
package cn.gov.obdavio.ns.wz.network;

import android.os.Handler;
import android.os.Looper;

import cn.gov.obdavio.ns.wz.entity.LoginState;
import cn.gov.obdavio.ns.wz.main.entity.req.RefreshTokenBean;
import cn.gov.obdavio.ns.wz.network.bean.request.AtPutImgRQBean;
import cn.gov.obdavio.ns.wz.network.bean.request.AuthHistRQBean;
import cn.gov.obdavio.ns.wz.network.bean.request.FubenDownloadRQBean;
import cn.gov.obdavio.ns.wz.network.bean.request.LoginByFaceRQBean;
import cn.gov.obdavio.ns.wz.network.bean.request.NewExpodrBean;
import cn.gov.obdavio.ns.wz.network.bean.request.PushBackRQBean;
import cn.gov.obdavio.ns.wz.network.bean.request.RegisterRQBean;
import cn.gov.obdavio.ns.wz.network.bean.request.ResetPwRQBean;
import cn.gov.obdavio.ns.wz.network.bean.request.UpdateAuthUserRQBean;
import cn.gov.obdavio.ns.wz.network.bean.request.UpdateAvatarRQBean;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.network.retrofit.RxSchedulers;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.CheckAuthTaskTokenBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.GetAuthQrCodeBean;

import app.util.JsonUtils;

import com.google.gson.JsonObject;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The older screens' backend calls, over the program's RetrofitApi: each request JSON goes to the
 * program's endpoint for it, and the answer (on the main thread) is the ret_code with the response
 * JSON. Calls the program has no endpoint for fail.
 */
public class ApiClient {

    /**
     * post and unavailable each call one of these two methods for a request. onResponse also
     * carries server-side errors, so callers must check retCode, and body is null when the error
     * carried no entity.
     */
    public interface ApiCallback {
        void onFailure(Exception e);

        void onResponse(int retCode, String body);
    }

    /**
     * Login with ID number and password or auth code.
     */
    public static void request(Object loginBean, ApiCallback callback) {
        // The request JSON is whatever the bean's toString builds. A null loginBean throws
        // NullPointerException here, before any request is made.
        post(NetUrl.LOGIN, loginBean.toString(), callback);
    }

    public static void register(RegisterRQBean bean, ApiCallback callback) {
        post(NetUrl.REGISTER, bean.toString(), callback);
    }

    public static void loginByFace(LoginByFaceRQBean bean, ApiCallback callback) {
        post(NetUrl.FACE_LOGIN, bean.toString(), callback);
    }

    public static void updateAvatar(UpdateAvatarRQBean bean, ApiCallback callback) {
        post(NetUrl.UPDATE_AVATAR, bean.toString(), callback);
    }

    public static void resetPassword(ResetPwRQBean bean, ApiCallback callback) {
        post(NetUrl.UPDATED_PASSWORD, bean.toString(), callback);
    }

    public static void updateAuthUser(UpdateAuthUserRQBean bean, ApiCallback callback) {
        post(NetUrl.UPDATE_AUTH_USER, bean.toString(), callback);
    }

    public static void queryHistory(String month, int pageNum, int pageSize, ApiCallback callback) {
        AuthHistRQBean bean = new AuthHistRQBean();
        // The token is read from LoginState when this method is called, not when the request is
        // sent.
        bean.setLogin_Token(LoginState.getInstance().getLogintoken());
        bean.setMonth(month);
        bean.setPage_Num(pageNum);
        bean.setPage_Size(pageSize);
        post(NetUrl.AUTH_HIST, bean.toString(), callback);
    }

    /**
     * Checks a stored login token; a valid one comes back refreshed.
     */
    public static void checkLoginToken(String loginToken, ApiCallback callback) {
        // Unlike the bean-based calls, these three build their JSON with JsonUtils. This one sends
        // the stored token together with ParamsValue.API_VERSION.
        post(NetUrl.REFRESH_LOGIN_TOKEN,
                JsonUtils.obtain().toJson(new RefreshTokenBean(loginToken, ParamsValue.API_VERSION)), callback);
    }

    public static void checkQrToken(String certToken, ApiCallback callback) {
        post(NetUrl.VERIFY_CERT_TOKEN, JsonUtils.obtain().toJson(new CheckAuthTaskTokenBean(certToken)), callback);
    }

    public static void getCertToken(String token, ApiCallback callback) {
        GetAuthQrCodeBean bean = new GetAuthQrCodeBean();
        bean.setLogin_token(token);
        // op is always ParamsValue.OP_F2F, and the login token comes from the argument rather than
        // from LoginState.
        bean.setOp(ParamsValue.OP_F2F);
        post(NetUrl.GET_CERT_TOKEN, JsonUtils.obtain().toJson(bean), callback);
    }

    public static void downloadFuben(String loginToken, String authCode, ApiCallback callback) {
        FubenDownloadRQBean bean = new FubenDownloadRQBean();
        bean.setLogin_Token(loginToken);
        bean.setAuth_Code(authCode);
        post(NetUrl.CP_DOWNLOAD, bean.toString(), callback);
    }

    public static void getAccessToken(ApiCallback callback) {
        // These five calls send nothing and ignore their arguments. The callback gets onFailure
        // with an IOException naming the call, posted later on the main looper.
        unavailable("getAccessToken", callback);
    }

    public static void createExpressOrder(NewExpodrBean bean, ApiCallback callback) {
        unavailable("createExpressOrder", callback);
    }

    public static void pushBack(Class<?> tag, PushBackRQBean bean, ApiCallback callback) {
        unavailable("pushBack", callback);
    }

    public static void postWxAuth(String unionId, ApiCallback callback) {
        unavailable("postWxAuth", callback);
    }

    public static void putImg(AtPutImgRQBean bean, ApiCallback callback, long timeoutMillis) {
        unavailable("putImg", callback);
    }

    /**
     * Posts from a worker thread and waits: the response JSON, with its ret_code, whatever the
     * code. IOException when no answer arrives.
     */
    public static JSONObject execute(String url, String body) throws IOException {
        try {
            Object response;
            try {
                // blockingFirst waits on the calling thread. A NetErrorException means the server
                // answered with a non-zero code, so its entity still becomes the result.
                response = RetrofitApi.getInstance().getRetrofitNetService().post(url, body).blockingFirst();
            } catch (NetErrorException e) {
                response = e.getEntity();
            }
            // An error that carried no entity turns into an IOException.
            if (response == null) throw new IOException("empty response from " + url);
            return new JSONObject(response.toString());
        } catch (RuntimeException | JSONException e) {
            throw new IOException(e);
        }
    }

    private static void post(String url, String body, final ApiCallback callback) {
        RetrofitApi.getInstance().getRetrofitNetService().post(url, body)
                .compose(RxSchedulers.<JsonObject>io_main())
                .subscribe(new DisposableObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject response) {
                        // Non-zero codes arrive through onError, so a response reaching onNext is
                        // reported with code 0.
                        callback.onResponse(0, response.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A non-zero ret_code arrives as NetErrorException carrying the response.
                        if (e instanceof NetErrorException) {
                            Object entity = ((NetErrorException) e).getEntity();
                            callback.onResponse(((NetErrorException) e).getRetCode(),
                                    entity == null ? null : entity.toString());
                        } else {
                            // Throwables that are not Exceptions, such as Errors, are wrapped so
                            // that onFailure's parameter type holds.
                            callback.onFailure(e instanceof Exception ? (Exception) e : new Exception(e));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static void unavailable(final String call, final ApiCallback callback) {
        // Posting instead of calling directly keeps this failure asynchronous and on the main
        // thread, the same way real requests answer.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new IOException("no endpoint for " + call));
            }
        });
    }
}
