/*
 * Pools up to three Gson-backed instances in a singly linked stack guarded by poolLock. obtain
 * pops a pooled instance or builds a new one. Each conversion method runs one Gson call, clears
 * inUse and releases the instance back to the pool, so one obtain is meant to pair with one
 * conversion call.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public final class JsonUtils {

    private static final int maxPoolSize = 3;
    private static final Object poolLock = new Object();

    private static JsonUtils pool;
    private static int poolSize;

    private JsonUtils next;
    /**
     * New instances start marked in use. The conversion methods clear the flag just before calling
     * release, which recycles only when the flag is clear.
     */
    private boolean inUse = true;
    /**
     * Stops the same instance from being pushed twice, which would create a cycle in the next
     * chain and miscount poolSize.
     */
    private boolean inPool;

    private final Gson gson = new Gson();

    private JsonUtils() {

    }

    private boolean isInUse() {
        return inUse;
    }

    public static JsonUtils obtain() {
        synchronized (poolLock) {
            JsonUtils instance;
            if (pool != null) {
                instance = pool;
                pool = instance.next;
                instance.next = null;
                instance.inPool = false;
                instance.inUse = true;
                poolSize--;
                return instance;
            }
        }
        // Created outside the lock when the pool is empty. poolSize counts only pooled instances,
        // so the number of live instances has no cap.
        return new JsonUtils();
    }

    public static JsonUtils getInstance() {
        return obtain();
    }

    public static JsonUtils getGson() {
        return obtain();
    }

    private void recycle() {
        inUse = false;
        synchronized (poolLock) {
            // When three instances are already pooled, the extra one is dropped and left to
            // garbage collection.
            if (poolSize < maxPoolSize && !inPool) {
                next = pool;
                pool = this;
                inPool = true;
                poolSize++;
            }
        }
    }

    public <T> T fromJsonClass(String json, Class<T> clazz) {
        inUse = true;
        // If Gson throws, inUse stays true and release is skipped, so the instance is not returned
        // to the pool.
        T entity = gson.fromJson(json, clazz);
        inUse = false;
        release();
        return entity;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return fromJsonClass(json, clazz);
    }

    /**
     * 解析 JSON 数组为给定元素类型的列表
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        // Builds the runtime type List<clazz> so that Gson creates elements of clazz rather than
        // generic maps.
        Type type = TypeToken.getParameterized(List.class, clazz).getType();
        return obtain().fromJsonType(json, type);
    }

    public <T> T fromJsonType(String json, Type type) {
        inUse = true;
        T entity = gson.fromJson(json, type);
        inUse = false;
        release();
        return entity;
    }

    public void release() {
        if (isInUse()) {
            return;
        }
        recycle();
    }

    public String toJson(Object obj) {
        inUse = true;
        String json = gson.toJson(obj);
        inUse = false;
        release();
        return json;
    }
}
