// Stand-in for the AMap navigation SDK's AMapNaviView: a plain View (nothing is drawn) that tells its
// listener when it is loaded.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AMapNaviView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapNaviViewListener listener;

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    /**
     * The listener set by then hears onNaviViewLoaded.
     */
    public void onCreate(Bundle savedInstanceState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNaviViewLoaded();
                }
            }
        });
    }

    /**
     * Nothing is rendered, so there is nothing to resume.
     */
    public void onResume() {
    }

    /**
     * Nothing is rendered, so there is nothing to pause.
     */
    public void onPause() {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
