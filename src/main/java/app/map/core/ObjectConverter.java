package app.map.core;

public final class ObjectConverter {
    private ObjectConverter() {
    }

    /**
     * Null stays null; anything else becomes its toString.
     */
    public static String castToString(Object value) {
        return value == null ? null : value.toString();
    }
}
