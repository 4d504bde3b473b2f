/*
 * Tells whether system location is switched on; either GPS or network location counts as on. The
 * other two methods give the same answer as isLocationEnabled.
 */
package app.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * Description:定位服务开关判断
 */
public class LocationUtils {

    private LocationUtils() {
    }

    /**
     * 系统定位服务(GPS 或网络定位)是否打开
     */
    public static boolean isLocationEnabled(Context context) {
        // A null context, or a missing location service, reads as off instead of throwing.
        if (context == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isGpsEnabled(Context context) {
        return isLocationEnabled(context);
    }

    public static boolean isLocationAvailable(Context context) {
        return isLocationEnabled(context);
    }
}
