package cn.gov.obdavio.ns.wz.network.task;

import android.os.Handler;

import cn.gov.obdavio.ns.wz.network.auth.IdentityModel;

import org.json.JSONObject;

/**
 * Identity auth with the ID card data, portrait and the given user details; the result goes to the handler
 * (2592, 2593, 2593: passed, refused, no answer).
 */
public class AuthRequestThread extends Thread {
    private final IdentityModel model;
    private final JSONObject userInfo;
    private final Handler handler;

    public AuthRequestThread(IdentityModel model, JSONObject userInfo, Handler handler) {
        this.model = model;
        this.userInfo = userInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        AuthSender.send(model, userInfo, handler, 2592, 2593, 2593);
    }
}
