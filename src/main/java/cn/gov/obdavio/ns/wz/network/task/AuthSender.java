package cn.gov.obdavio.ns.wz.network.task;

import android.os.Handler;
import android.os.Message;

import cn.gov.obdavio.ns.wz.network.ApiClient;
import cn.gov.obdavio.ns.wz.network.NetUrl;
import cn.gov.obdavio.ns.wz.network.auth.IdentityModel;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an identity's auth data and reports to the handler: the success code, the refusal code
 * with the server's message, or the failure code when no answer came.
 */
final class AuthSender {
    private AuthSender() {
    }

    static void send(IdentityModel model, JSONObject userInfo, Handler handler, int success, int refused, int failed) {
        Message message = Message.obtain(handler);
        try {
            if (userInfo != null) model.setUserInfo(userInfo);
            JSONObject answer = ApiClient.execute(NetUrl.CTID_AUTH_DATA, model.toAuthData().toString());
            if (answer.optInt("ret_code", -1) == 0) {
                message.what = success;
            } else {
                message.what = refused;
                message.obj = answer.optString("err_msg", null);
            }
        } catch (IOException | JSONException e) {
            message.what = failed;
            message.obj = e.getMessage();
        }
        message.sendToTarget();
    }
}
