package app.map.core;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON object: string keys to values, backed by the map it was given.
 */
public class JSONObject2 extends JSON {
    private final Map<String, Object> map;

    public JSONObject2() {
        this(new HashMap<String, Object>());
    }

    public JSONObject2(Map<String, Object> map) {
        this.map = map;
    }

    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    Map<String, Object> getInnerMap() {
        return map;
    }
}
