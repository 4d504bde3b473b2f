package cn.gov.obdavio.ns.wz.network.socket;

import okhttp3.Response;

/**
 * Events of a WebSocketManager, delivered on the main thread. All hooks are empty by default.
 */
public abstract class WebSocketStatusListener {

    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    /**
     * A reconnect attempt has been scheduled.
     */
    public void onReconnect() {
    }

    public void onFailure(Throwable t, Response response) {
    }
}
