/*
 * Writes a value as JSON text into the shared SerializeWriter, choosing the form by runtime type
 * in write. write recurses through writeMap and writeList for containers and ends in writeString
 * or raw text for scalars. Feature flags read from the writer control enum naming, transient
 * fields, key sorting and key quoting. Types not matched directly go to the SerializeConfig: bean
 * serializers yield a field map, and anything else is written as its quoted toString.
 */
package app.map.core;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Writes values as JSON text into a SerializeWriter.
 */
public final class JSONSerializer {
    public final SerializeWriter out;
    private final SerializeConfig config;

    public JSONSerializer(SerializeWriter out, SerializeConfig config) {
        this.out = out;
        this.config = config;
    }

    public void write(Object value) {
        if (value == null) {
            out.write("null");
        } else if (value instanceof JSONObject2) {
            writeMap(((JSONObject2) value).getInnerMap());
        } else if (value instanceof JSONArray) {
            writeList(((JSONArray) value).getList());
        } else if (value instanceof Map) {
            writeMap((Map<?, ?>) value);
        } else if (value instanceof Collection) {
            writeList((Collection<?>) value);
        } else if (value.getClass().isArray()) {
            // Reflection reads any array and boxes primitive elements, so int[]{1, 2} is written
            // as [1,2].
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                items.add(Array.get(value, i));
            }
            writeList(items);
        } else if (value instanceof CharSequence || value instanceof Character) {
            writeString(value.toString());
        } else if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            // JSON has no literal for NaN or infinity, so those are written as null.
            out.write(Double.isNaN(d) || Double.isInfinite(d) ? "null" : value.toString());
        } else if (value instanceof Number || value instanceof Boolean) {
            out.write(value.toString());
        } else if (value instanceof Enum) {
            Enum<?> e = (Enum<?>) value;
            writeString(out.isEnabled(SerializerFeature.WriteEnumUsingToString) ? e.toString() : e.name());
        } else if (value instanceof Date) {
            // Dates are written as epoch milliseconds, a bare number.
            out.write(String.valueOf(((Date) value).getTime()));
        } else {
            ObjectSerializer serializer = config.getSerializer(value.getClass());
            // Only a JavaBeanSerializer is used here; with any other serializer from the config
            // the value falls back to its quoted toString.
            if (!(serializer instanceof JavaBeanSerializer)) {
                writeString(value.toString());
                return;
            }
            try {
                writeMap(((JavaBeanSerializer) serializer).getFieldValues(value,
                        out.isEnabled(SerializerFeature.SkipTransientField)));
            } catch (IllegalAccessException e) {
                throw new JSONException2("write error", e);
            }
        }
    }

    private void writeMap(Map<?, ?> map) {
        // Keys are turned to strings first so sorting and lookup work on text, and byName then
        // maps each string back to its value. If two keys print the same, both appear, each with
        // the value of the later entry.
        List<String> keys = new ArrayList<>();
        for (Object key : map.keySet()) {
            keys.add(String.valueOf(key));
        }
        if (out.isEnabled(SerializerFeature.SortField)) {
            Collections.sort(keys);
        }
        Map<String, Object> byName = new java.util.HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            byName.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        out.write('{');
        boolean first = true;
        for (String key : keys) {
            if (!first) {
                out.write(',');
            }
            first = false;
            if (out.isEnabled(SerializerFeature.QuoteFieldNames)) {
                writeString(key);
            } else {
                // Without quoting, the key goes out raw, with no escaping.
                out.write(key);
            }
            out.write(':');
            write(byName.get(key));
        }
        out.write('}');
    }

    private void writeList(Collection<?> items) {
        out.write('[');
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                out.write(',');
            }
            first = false;
            write(item);
        }
        out.write(']');
    }

    private void writeString(String text) {
        // The capacity allows for the two quotes around unescaped text.
        StringBuilder sb = new StringBuilder(text.length() + 2).append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        out.write(sb.append('"').toString());
    }
}
