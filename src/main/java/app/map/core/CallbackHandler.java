/*
 * Delivers search results back to callers on the main thread: getInstance lazily builds one shared
 * Handler bound to the main looper, and handleMessage unpacks each posted Message and invokes the
 * callback carried in msg.obj. The message's arg1 picks the kind of payload and its what field
 * carries the status or subtype, so whoever posts a message must set both fields and put the
 * matching object type in obj. Any exception thrown while dispatching, including one from a
 * callback itself, is logged and swallowed.
 */
package app.map.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.amap.api.services.poisearch.PoiResult;

public final class CallbackHandler extends Handler {
    private static CallbackHandler instance;
    public CallbackHandler() {
    }
    /**
     * Both branches bind to the main looper: on the main thread the no-argument constructor picks
     * up the current looper, and elsewhere the main looper is passed explicitly. Synchronization
     * keeps concurrent first calls from creating two instances.
     */
    public static synchronized CallbackHandler getInstance() {
        if (instance == null) {
            if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
                instance = new CallbackHandler();
            } else {
                instance = new CallbackHandler(Looper.getMainLooper());
            }
        }
        return instance;
    }
    @Override
    public final void handleMessage(Message msg) {

        try {
            switch (msg.arg1) {
                case 5:
                    ResultCallbacks.ListCallback listCallback = (ResultCallbacks.ListCallback) msg.obj;
                    if (listCallback != null) {
                        int mid = msg.what;
                        // Only status 1000 carries a list, read from the "result" parcelable
                        // array; any other status delivers null, and the status itself goes to the
                        // callback as the code.
                        listCallback.onResults(mid == 1000 ? msg.getData().getParcelableArrayList("result") : null, mid);
                    }
                    break;
                case 6:
                    if (msg.what == 600) {
                        ErrorMessage errorMessage = (ErrorMessage) msg.obj;
                        if (errorMessage != null && errorMessage.callback != null) {
                            Bundle bundle = msg.getData();
                            if (bundle != null) {
                                // Bundle.getInt yields 0 when "errorCode" is absent.
                                int errorCode = bundle.getInt("errorCode");
                                RouteResult result = errorMessage.route;
                                errorMessage.callback.onResult((PoiResult) null, errorCode);
                            }
                        }
                    } else if (msg.what == 602) {
                        ResultMessage resultMessage = (ResultMessage) msg.obj;
                        if (resultMessage != null) {
                            PoiSearchClient.ResultCallback resultCallback = resultMessage.callback;
                            Bundle bundle = msg.getData();
                            if (bundle != null) {
                                int errorCode = bundle.getInt("errorCode");
                                resultCallback.onResult(resultMessage.result, errorCode);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            Log.e("CallbackHandler", "handleMessage failed", e);
        }
    }

    public static final class ResultMessage {
        public PoiSearchClient.ResultCallback callback;
        public PoiResult result;
    }
    public static final class ErrorMessage {
        public  PoiSearchClient.ResultCallback callback;
        public  RouteResult route;
    }
    private CallbackHandler(Looper looper) {
        super(looper);
    }
}
