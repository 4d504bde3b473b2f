/*
 * Turns one JSON string into values, either as a tree of JSONObject2, JSONArray, String, Boolean,
 * number and null, or through Gson straight into a class. parse builds a Gson tree and walks it
 * recursively with convert, which hands numbers to convertNumber. The features bit mask decides
 * whether fractional numbers become BigDecimal or double. Gson parse failures surface as
 * JSONException2.
 */
package app.map.core;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses JSON text (with Gson) into JSONObject2, JSONArray, String, Boolean and numbers, or into a
 * given class.
 */
public final class DefaultJSONParser {
    private final String text;
    private final ParserConfig config;
    private final int features;

    public DefaultJSONParser(String text, ParserConfig config, int features) {
        this.text = text;
        this.config = config;
        this.features = features;
    }

    /**
     * fieldName is unused for a whole-document parse.
     */
    public Object parse(Object fieldName) {
        try {
            return convert(JsonParser.parseString(text));
        } catch (JsonParseException e) {
            throw new JSONException2("parse error", e);
        }
    }

    public <T> T parseObject(Class<T> clazz) {
        try {
            // Maps by Gson's own rules, so neither convert nor the features mask applies here.
            return new Gson().fromJson(text, clazz);
        } catch (JsonParseException e) {
            throw new JSONException2("parse error", e);
        }
    }

    /**
     * Gson leaves no back-references to resolve, so there is nothing to do.
     */
    public void handleResolveTasks() {
    }

    /**
     * The parser reads from a String and holds nothing to release.
     */
    public void close() {
    }

    private Object convert(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            // LinkedHashMap keeps the members in the order Gson reports them, so the object
            // iterates like the source text.
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                map.put(entry.getKey(), convert(entry.getValue()));
            }
            return new JSONObject2(map);
        }
        if (element.isJsonArray()) {
            JsonArray source = (JsonArray) element;
            JSONArray array = new JSONArray(source.size());
            for (JsonElement item : source) {
                array.add(convert(item));
            }
            return array;
        }
        JsonPrimitive primitive = (JsonPrimitive) element;
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        return convertNumber(primitive.getAsString());
    }

    private Object convertNumber(String number) {
        // Without a point or exponent the text is an integer, returned as the narrowest of
        // Integer, Long or BigInteger by bit length: 2147483647 (31 bits) is Integer, 2147483648
        // (32) is Long, and -2147483648 (31) stays Integer.
        if (number.indexOf('.') < 0 && number.indexOf('e') < 0 && number.indexOf('E') < 0) {
            BigInteger value = new BigInteger(number);
            if (value.bitLength() < 32) {
                return value.intValue();
            }
            if (value.bitLength() < 64) {
                return value.longValue();
            }
            return value;
        }
        if ((features & ParserFeature.UseBigDecimal.mask) != 0) {
            return new BigDecimal(number);
        }
        return Double.parseDouble(number);
    }
}
