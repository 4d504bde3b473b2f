package cn.gov.obdavio.ns.wz.network.task;

import android.os.Handler;

import cn.gov.obdavio.ns.wz.network.auth.IdentityModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identity auth with the portrait for the given name and ID number; the result goes to the handler
 * (2576, 2577, 2578: passed, refused, no answer).
 */
public class FaceAuthThread extends Thread {
    private final IdentityModel model;
    private final String fullName;
    private final String idNum;
    private final Handler handler;

    public FaceAuthThread(IdentityModel model, String fullName, String idNum, Handler handler) {
        this.model = model;
        this.fullName = fullName;
        this.idNum = idNum;
        this.handler = handler;
    }

    @Override
    public void run() {
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("full_name", fullName);
            userInfo.put("id_num", idNum);
        } catch (JSONException e) {
            // put fails only for a null key or a non-finite number
        }
        AuthSender.send(model, userInfo, handler, 2576, 2577, 2578);
    }
}
