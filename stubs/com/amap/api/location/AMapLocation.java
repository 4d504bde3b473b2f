// Stand-in for the AMap location SDK's AMapLocation: a fix taken from android.location, or an error.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";

    /**
     * A fix from the platform location service; error code 0.
     */
    AMapLocation(Location fix) {
        super(fix);
    }

    /**
     * A failed fix: no position, only the error.
     */
    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
