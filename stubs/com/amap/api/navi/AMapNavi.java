// Stand-in for the AMap navigation SDK's AMapNavi. Routes are straight lines through the given points;
// results reach the listeners on the main thread, as the SDK's do. There is no turn-by-turn guidance.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    // Route calculation error: bad start/end arguments.
    private static final int ERROR_INVALID_PARAMS = 3;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath naviPath;
    private int routeId;
    private boolean navigating;

    private AMapNavi() {
    }

    /**
     * One instance until destroy; the stand-in needs nothing from the context.
     */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /**
     * The engine is ready at once: each new listener hears onInitNaviSuccess.
     */
    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    /**
     * Every flag adds its own bit: congestion 1, avoid speed 2, cost 4, highway 8, multiple routes 16.
     */
    public int strategyConvert(boolean congestion, boolean avoidSpeed, boolean cost, boolean highway,
                               boolean multipleRoute) {
        return (congestion ? 1 : 0) | (avoidSpeed ? 2 : 0) | (cost ? 4 : 0) | (highway ? 8 : 0)
                | (multipleRoute ? 16 : 0);
    }

    /**
     * Uses the first start and end points and any way points; the strategy does not change a
     * straight-line route.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            notifyFailure(ERROR_INVALID_PARAMS);
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to.get(0));
        return setRoute(points);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        if (from == null || to == null) {
            notifyFailure(ERROR_INVALID_PARAMS);
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from);
        points.add(to);
        return setRoute(points);
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    /**
     * Needs a calculated route; the listeners hear onStartNavi with the type.
     */
    public boolean startNavi(final int naviType) {
        if (naviPath == null) {
            return false;
        }
        navigating = true;
        for (final AMapNaviListener listener : new ArrayList<>(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (navigating && listeners.contains(listener)) {
                        listener.onStartNavi(naviType);
                    }
                }
            });
        }
        return true;
    }

    public void stopNavi() {
        navigating = false;
    }

    /**
     * Drops the listeners and the route; the next getInstance builds a new instance.
     */
    public void destroy() {
        stopNavi();
        listeners.clear();
        naviPath = null;
        handler.removeCallbacksAndMessages(null);
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private boolean setRoute(List<NaviLatLng> points) {
        naviPath = new AMapNaviPath(points);
        final int[] ids = {++routeId};
        for (final AMapNaviListener listener : new ArrayList<>(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listener.onCalculateRouteSuccess(ids);
                    }
                }
            });
        }
        return true;
    }

    private void notifyFailure(final int errorCode) {
        for (final AMapNaviListener listener : new ArrayList<>(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listener.onCalculateRouteFailure(errorCode);
                    }
                }
            });
        }
    }
}
