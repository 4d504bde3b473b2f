/*
 * Gives the AssetManager of a given Android Context through a static call.
 */
package app.map.core;

import android.content.Context;
import android.content.res.AssetManager;

public final class AssetsProvider {
    private AssetsProvider() {
    }

    public static AssetManager getAssets(Context context) {
        return context.getAssets();
    }
}
