package app.map.core;

/**
 * Knows how to turn objects of one class into JSON values; see JavaBeanSerializer.
 */
public interface ObjectSerializer {
}
