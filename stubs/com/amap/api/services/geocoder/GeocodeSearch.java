// Stand-in for the AMap search SDK's GeocodeSearch. Reverse geocoding goes to the platform's
// android.location.Geocoder on a worker thread; the result reaches the listener on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_NETWORK_ERROR = 1804;
    private static final int CODE_INVALID_PARAMS = 1901;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int errorCode);

        void onGeocodeSearched(GeocodeResult result, int errorCode);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Without a platform geocoder, or with no address found, the city is empty.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code;
                if (query == null || query.point == null) {
                    code = CODE_INVALID_PARAMS;
                } else {
                    try {
                        result = new RegeocodeResult(query, new RegeocodeAddress(findCity(query)));
                        code = CODE_SUCCESS;
                    } catch (IOException e) {
                        code = CODE_NETWORK_ERROR;
                    }
                }
                deliver(result, code);
            }
        }, "GeocodeSearch").start();
    }

    private String findCity(RegeocodeQuery query) throws IOException {
        if (!Geocoder.isPresent()) {
            return "";
        }
        Geocoder geocoder = new Geocoder(context, Locale.CHINA);
        // Only the query's point is used; its radius and coordinate type are ignored here, while
        // the AMap SDK's reverse geocoding takes them into account.
        List<Address> addresses = geocoder.getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
        if (addresses == null || addresses.isEmpty()) {
            return "";
        }
        Address address = addresses.get(0);
        // Municipalities such as Beijing carry the city as the admin area.
        String city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
        return city != null ? city : "";
    }

    private void deliver(final RegeocodeResult result, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, code);
                }
            }
        });
    }
}
