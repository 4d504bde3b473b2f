package app.map.core;

import android.content.res.Resources;

import cn.gov.obdavio.ns.wz.WzApp;

/**
 * The app's resources, for code that has no Context at hand.
 */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static Resources getResources() {
        return WzApp.getAppContext().getResources();
    }
}
