package app.cache;

import com.bumptech.glide.Glide;

import cn.gov.obdavio.ns.wz.WzApp;

/**
 * Frees the app's in-memory image cache; called when the last screen exits.
 */
public class CacheManager {

    private static volatile CacheManager instance;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run on the main thread (Glide's memory cache).
     */
    public void release() {
        Glide.get(WzApp.getContext()).clearMemory();
    }
}
