package app.map.core;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

public final class ParserConfig {
    public static final ParserConfig global = new ParserConfig();

    /**
     * True for primitives, their wrappers, String, BigDecimal, BigInteger and Date: values kept as
     * they are.
     */
    public static boolean isPrimitive(Class<?> clazz) {
        return clazz.isPrimitive() || clazz == Boolean.class || clazz == Character.class
                || clazz == Byte.class || clazz == Short.class || clazz == Integer.class
                || clazz == Long.class || clazz == Float.class || clazz == Double.class
                || clazz == BigInteger.class || clazz == BigDecimal.class || clazz == String.class
                || Date.class.isAssignableFrom(clazz);
    }
}
