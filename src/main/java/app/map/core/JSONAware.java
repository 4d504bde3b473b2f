package app.map.core;

/**
 * An object that can give its own JSON text.
 */
public interface JSONAware {
    String toJSONString();
}
