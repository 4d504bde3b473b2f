package cn.gov.obdavio.ns.wz.newstyle.map;

import android.app.Activity;

import app.ui.base.ActivityStack;

/**
 * Starts the nearby auth-terminal query for the map screen on top of the stack.
 */
public class AuthRequestHelper {

    /**
     * Does nothing unless the current screen is a MapActivity with its presenter.
     */
    public static void requestAuthTerms(double latitude, double longitude) {
        Activity activity = ActivityStack.currentActivity();
        if (activity instanceof MapActivity && ((MapActivity) activity).presenter != null) {
            ((MapActivity) activity).presenter.loadMapParameters(latitude, longitude);
        }
    }
}
