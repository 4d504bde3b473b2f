/*
 * Static store for the last coordinates. Both read as 0.0 until setLocation first runs, and
 * setLocation always replaces them together.
 */
package app.police.examine;

/**
 * desc: 持有位置
 */
public class LocationHolder {
    //经纬度
    private static double latitude = 0.0;
    private static double longitude = 0.0;

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static void setLocation(double la, double lo) {
        latitude = la;
        longitude = lo;
    }
}
