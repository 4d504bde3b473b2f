/*
 * Collects a class's non-static, non-synthetic fields once, at construction, walking from the
 * class up to but not including Object, then reads their values from any instance into an
 * insertion-ordered map. Subclass fields come before superclass fields. When a name repeats, the
 * first one found is kept, which is the subclass's, so a shadowed superclass field is never read.
 */
package app.map.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a bean's instance fields (its own and inherited) by reflection.
 */
public class JavaBeanSerializer implements ObjectSerializer {
    private final List<Field> fields = new ArrayList<>();

    public JavaBeanSerializer(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
    }

    /**
     * Field name to value, in declaration order, leaving out transient fields.
     */
    public Map<String, Object> getFieldValues(Object object) throws IllegalAccessException {
        return getFieldValues(object, true);
    }

    Map<String, Object> getFieldValues(Object object, boolean skipTransient) throws IllegalAccessException {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Field field : fields) {
            if (skipTransient && Modifier.isTransient(field.getModifiers())) {
                continue;
            }
            // Keeps only the first field of a repeated name, e.g. A.id and its base's B.id give
            // one "id" entry holding A.id.
            if (!values.containsKey(field.getName())) {
                values.put(field.getName(), field.get(object));
            }
        }
        return values;
    }
}
