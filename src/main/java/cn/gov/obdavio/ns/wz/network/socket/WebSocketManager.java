/*
 * Wraps one OkHttp WebSocket behind a small state machine whose volatile state field is changed
 * both by callers and by OkHttp's listener thread. startConnect clears manualClose and calls
 * buildConnect. The socket listener updates state and forwards each event to the
 * WebSocketStatusListener on the main thread. A failure, or a send that cannot be queued, makes
 * tryReconnect schedule reconnectRunnable on the main handler after a delay taken from
 * reconnectCount. Instances come from Builder, where needReconnect defaults to true.
 */
package cn.gov.obdavio.ns.wz.network.socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One OkHttp WebSocket with optional automatic reconnect after a failure (delay growing by 2 s per
 * attempt, at most 30 s). stopConnect closes it for good until the next startConnect.
 */
public class WebSocketManager {

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_RECONNECT = 3;

    /**
     * The delay is reconnectCount × 2000 ms, capped at 30000. Attempts therefore wait 0, 2, 4 … s,
     * and 30 s from the sixteenth attempt on.
     */
    private static final long RECONNECT_INTERVAL_MS = 2000;
    private static final long RECONNECT_MAX_MS = 30000;

    private final Context context;
    private final String wsUrl;
    private final boolean needReconnect;
    private OkHttpClient client;
    private WebSocket webSocket;
    private WebSocketStatusListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read without a lock in sendMessage and isWsConnected. buildConnect checks and sets it under
     * synchronized, so two overlapping calls open only one socket.
     */
    private volatile int state = STATE_DISCONNECTED;
    /**
     * Set by stopConnect so that a failure after a deliberate close schedules no reconnect. Only
     * startConnect clears it.
     */
    private volatile boolean manualClose;
    private int reconnectCount;

    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            buildConnect();
        }
    };

    private final WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket ws, final Response response) {
            webSocket = ws;
            state = STATE_CONNECTED;
            // A successful open restarts the backoff from zero and drops any reconnect still
            // waiting.
            reconnectCount = 0;
            mainHandler.removeCallbacks(reconnectRunnable);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onOpen(response);
                    }
                }
            });
        }

        @Override
        public void onMessage(WebSocket ws, final String text) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onMessage(text);
                    }
                }
            });
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            // Answers the server's close with the same code and reason. onClosed then marks the
            // socket disconnected without attempting a reconnect.
            ws.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            state = STATE_DISCONNECTED;
        }

        @Override
        public void onFailure(WebSocket ws, final Throwable t, final Response response) {
            // Only the listener call is posted to the main thread. The state change and
            // tryReconnect run here, on OkHttp's thread.
            state = STATE_DISCONNECTED;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailure(t, response);
                    }
                }
            });
            tryReconnect();
        }
    };

    private WebSocketManager(Builder builder) {
        this.context = builder.context;
        this.wsUrl = builder.wsUrl;
        this.needReconnect = builder.needReconnect;
        this.client = builder.client;
    }

    public void setWebSocketStatusListener(WebSocketStatusListener listener) {
        this.listener = listener;
    }

    public boolean isWsConnected() {
        return state == STATE_CONNECTED;
    }

    public void startConnect() {
        manualClose = false;
        buildConnect();
    }

    public void stopConnect() {
        manualClose = true;
        mainHandler.removeCallbacks(reconnectRunnable);
        reconnectCount = 0;
        WebSocket ws = webSocket;
        // When a graceful close cannot be started, cancel drops the connection at once.
        if (ws != null && !ws.close(1000, "normal close")) {
            ws.cancel();
        }
        webSocket = null;
        state = STATE_DISCONNECTED;
    }

    /**
     * False when not connected or the message could not be queued.
     */
    public boolean sendMessage(String text) {
        WebSocket ws = webSocket;
        // Sending is refused while connecting or reconnecting, even if a socket object exists.
        if (ws == null || state != STATE_CONNECTED) {
            return false;
        }
        boolean queued = ws.send(text);
        if (!queued) {
            // A refused send is treated as a broken link: tryReconnect moves state to reconnect
            // and schedules a new connection.
            tryReconnect();
        }
        return queued;
    }

    private synchronized void buildConnect() {
        // Returns when a socket is open or opening, so repeated startConnect calls or overlapping
        // reconnects open only one socket.
        if (state == STATE_CONNECTED || state == STATE_CONNECTING) {
            return;
        }
        // With no network nothing is attempted and no retry is scheduled. A later startConnect or
        // failure has to start it again.
        if (!isNetworkConnected()) {
            state = STATE_DISCONNECTED;
            return;
        }
        state = STATE_CONNECTING;
        if (client == null) {
            // A client is created only when the Builder supplied none, and it is reused for later
            // reconnects.
            client = new OkHttpClient.Builder().retryOnConnectionFailure(true).build();
        }
        Request request = new Request.Builder().url(wsUrl).build();
        webSocket = client.newWebSocket(request, socketListener);
    }

    private void tryReconnect() {
        // No reconnect happens when the Builder disabled it or after stopConnect.
        if (!needReconnect || manualClose) {
            return;
        }
        if (!isNetworkConnected()) {
            state = STATE_DISCONNECTED;
            return;
        }
        state = STATE_RECONNECT;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReconnect();
                }
            }
        });
        // With reconnectCount 3 the delay is min(6000, 30000) = 6000 ms. Removing the pending
        // runnable first keeps at most one reconnect scheduled.
        long delay = Math.min(reconnectCount * RECONNECT_INTERVAL_MS, RECONNECT_MAX_MS);
        reconnectCount++;
        mainHandler.removeCallbacks(reconnectRunnable);
        mainHandler.postDelayed(reconnectRunnable, delay);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Uses isAvailable, whereas NetUtils.isNetworkAvailable checks isConnected.
        return info != null && info.isAvailable();
    }

    public static class Builder {
        private final Context context;
        private String wsUrl;
        private boolean needReconnect = true;
        private OkHttpClient client;

        public Builder(Context context) {
            // Keeps the application context when there is one, so the manager does not hold on to
            // an Activity.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public WebSocketManager build() {
            return new WebSocketManager(this);
        }
    }
}
