/*
 * Caches one JavaBeanSerializer per class in a concurrent map, building it on the first request
 * for that class.
 */
package app.map.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out one serializer per class.
 */
public final class SerializeConfig {
    public static final SerializeConfig globalInstance = new SerializeConfig();

    private final Map<Class<?>, ObjectSerializer> serializers = new ConcurrentHashMap<>();

    public ObjectSerializer getSerializer(Class<?> clazz) {
        ObjectSerializer serializer = serializers.get(clazz);
        if (serializer == null) {
            // Every class gets a JavaBeanSerializer, so the reflective field scan runs only on a
            // cache miss.
            serializer = new JavaBeanSerializer(clazz);
            serializers.put(clazz, serializer);
        }
        return serializer;
    }
}
