package app.data;

import app.cache.ResultCache;
import app.license.ByteArrayStore;

/**
 * Drops the data held in static fields (cached licence bytes, a pending sign-in result) when the
 * app exits.
 */
public class DataManager {

    private static volatile DataManager instance;

    private DataManager() {
    }

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    public void release() {
        ByteArrayStore.clearCache();
        ResultCache.save(-1, null);
    }
}
