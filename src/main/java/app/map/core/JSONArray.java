/*
 * Wraps an ArrayList that parsers fill through add and that the serializer reads through the
 * package-private getList.
 */
package app.map.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array.
 */
public class JSONArray extends JSON {
    private final List<Object> list;

    public JSONArray(int initialCapacity) {
        this.list = new ArrayList<>(initialCapacity);
    }

    public boolean add(Object value) {
        return list.add(value);
    }

    List<Object> getList() {
        return list;
    }
}
