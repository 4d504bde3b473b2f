package cn.gov.obdavio.ns.wz.network.task;

import android.os.Handler;

import cn.gov.obdavio.ns.wz.network.auth.IdentityModel;

/**
 * Identity auth with the details already on the model (no portrait); the result goes to the handler
 * (2592, 2593, 2594: passed, refused, no answer).
 */
public class InfoAuthThread extends Thread {
    private final IdentityModel model;
    private final Handler handler;

    public InfoAuthThread(IdentityModel model, Handler handler) {
        this.model = model;
        this.handler = handler;
    }

    @Override
    public void run() {
        AuthSender.send(model, null, handler, 2592, 2593, 2594);
    }
}
