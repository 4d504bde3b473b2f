/*
 * Converts between JSON text and Java objects using process-wide defaults. The parse methods build
 * a DefaultJSONParser over the global ParserConfig with defaultFeatures, run its pending resolve
 * tasks and close it, while the serialize methods write through a JSONSerializer into a
 * SerializeWriter with defaultSerializeFeatures. toJSON turns arbitrary Java values into a
 * JSONObject2/JSONArray tree recursively. The static defaults are public, mutable and read on each
 * call, so changing them affects every later parse or serialization.
 */
package app.map.core;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Static helpers for parsing text into JSON objects and serializing objects to JSON text.
 */
public abstract class JSON implements JSONAware, JSONStreamAware {
	public static TimeZone defaultTimeZone = TimeZone.getDefault();
	public static Locale defaultLocale = Locale.getDefault();
	public static int defaultFeatures = ParserFeature.UseBigDecimal.mask
			| ParserFeature.SortFeidFastMatch.mask | ParserFeature.IgnoreNotMatch.mask;
	public static String defaultDateFormat = "yyyy-MM-dd HH:mm:ss";
	public static int defaultSerializeFeatures = SerializerFeature.QuoteFieldNames.mask
			| SerializerFeature.SkipTransientField.mask | SerializerFeature.WriteEnumUsingToString.mask
			| SerializerFeature.SortField.mask;

	/**
	 * Null input skips parsing and returns null. A parse result that is not already a JSONObject2
	 * is converted through toJSON with the global serialize config before being returned.
	 */
	public static final JSONObject2 parseObject(String in) {
		Object o = null;
		int f = defaultFeatures;
		if (in != null) {
			DefaultJSONParser parser = new DefaultJSONParser(in, ParserConfig.global, f);

			o = parser.parse(null);

			parser.handleResolveTasks();
			parser.close();
		}
		if ((o instanceof JSONObject2) || (o == null)) {
			return (JSONObject2) o;
		}
		JSONObject2 json = (JSONObject2) toJSON(o, SerializeConfig.globalInstance);
		if ((defaultFeatures & ParserFeature.SupportAutoType.mask) != 0) {
			json.put("@type", o.getClass().getName());
		}
		return json;
	}
	/**
	 * Recurses depth-first: null stays null, existing JSON values are returned as they are, maps,
	 * collections and arrays become JSONObject2 or JSONArray with each element converted, enums
	 * become their name(), values accepted by ParserConfig.isPrimitive pass through, and beans
	 * with a JavaBeanSerializer become an object of their field values; anything else yields null.
	 * Only the top level uses the given config; nested values always use
	 * SerializeConfig.globalInstance.
	 */
	public static Object toJSON(Object javaObject, SerializeConfig config) {
		if (javaObject == null) {
			return null;
		}
		if ((javaObject instanceof JSON)) {
			return (JSON) javaObject;
		}
		if ((javaObject instanceof Map)) {
			Map map = (Map) javaObject;
			int size = map.size();
			Map innerMap;
			// The copy keeps the source's ordering kind: insertion order for LinkedHashMap,
			// natural key order for TreeMap (the source comparator is not carried over), and no
			// order otherwise.
			if ((map instanceof LinkedHashMap)) {
				innerMap = new LinkedHashMap(size);
			} else if ((map instanceof TreeMap)) {
				innerMap = new TreeMap();
			} else {
				innerMap = new HashMap(size);
			}
			JSONObject2 json = new JSONObject2(innerMap);
			for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
				// Keys pass through ObjectConverter.castToString, so every key of the result is a
				// String.
				String key = ObjectConverter.castToString(entry.getKey());
				json.put(key, toJSON(entry.getValue(), SerializeConfig.globalInstance));
			}
			return json;
		}
		if ((javaObject instanceof Collection)) {
			Collection collection = (Collection) javaObject;
			JSONArray array = new JSONArray(collection.size());
			for (Object item : collection) {
				array.add(toJSON(item, SerializeConfig.globalInstance));
			}
			return array;
		}
		Class clazz = javaObject.getClass();
		if (clazz.isEnum()) {
			return ((Enum) javaObject).name();
		}
		if (clazz.isArray()) {
			int length = Array.getLength(javaObject);
			JSONArray array = new JSONArray(length);
			for (int i = 0; i < length; i++) {
				array.add(toJSON(Array.get(javaObject, i), SerializeConfig.globalInstance));
			}
			return array;
		}
		if (ParserConfig.isPrimitive(clazz)) {
			return javaObject;
		}
		ObjectSerializer serializer = config.getSerializer(clazz);
		if ((serializer instanceof JavaBeanSerializer)) {
			JavaBeanSerializer beanSerializer = (JavaBeanSerializer) serializer;
			JSONObject2 json = new JSONObject2();
			try {
				for (Map.Entry<String, Object> entry : beanSerializer.getFieldValues(javaObject).entrySet()) {
					json.put(entry.getKey(), toJSON(entry.getValue(), SerializeConfig.globalInstance));
				}
				return json;
			} catch (Exception e) {
				// Failures while reading bean fields surface as JSONException2 with the cause
				// attached.
				throw new JSONException2("toJSON error", e);
			}
		}
		return null;
	}

	/**
	 * 指定字符串转化成指定类型的java对象。
	 * 
	 * @param text
	 *            需要解析的字符串
	 * @param clazz
	 *            转化后的java类型
	 */
	public static final <T> T parseObject(String text, Class<T> clazz) {
		ParserConfig config = ParserConfig.global;
		int featureValues = defaultFeatures;

		if (text == null) {
			return null;
		}

		DefaultJSONParser parser = new DefaultJSONParser(text, config, featureValues);
		T value = parser.parseObject(clazz);
		parser.handleResolveTasks();
		parser.close();

		return value;
	}

	public static final String toJsonString(Object object) {
		return toJsonStringWithFeatures(object, SerializeConfig.globalInstance, defaultSerializeFeatures);
	}

	private static String toJsonStringWithFeatures(Object object, SerializeConfig config,
			int featureMask, SerializerFeature... features) {
		// The mask and feature list configure the writer, and each listed feature is also enabled
		// on serializer.out before writing.
		SerializeWriter writer = new SerializeWriter(featureMask, features);
		try {
			JSONSerializer serializer = new JSONSerializer(writer, config);
			for (SerializerFeature feature : features) {
				serializer.out.enable(feature);
			}
			serializer.write(object);
			// The text is captured before the finally block closes the writer.
			return writer.toString();
		} finally {
			writer.close();
		}
	}

	@Override
	public final String toJSONString() {
		SerializeWriter out = new SerializeWriter(defaultSerializeFeatures, SerializerFeature.EMPTY);
		try {
			new JSONSerializer(out, SerializeConfig.globalInstance).write(this);
			return out.toString();
		} finally {
			out.close();
		}
	}

	@Override
	public final void writeJSONString(Appendable appendable) {
		SerializeWriter writer = new SerializeWriter(defaultSerializeFeatures, SerializerFeature.EMPTY);
		try {
			new JSONSerializer(writer, SerializeConfig.globalInstance).write(this);
			// The whole value is serialized first and appended in a single call; an IOException
			// from the appendable is rethrown as the unchecked JSONException2.
			appendable.append(writer.toString());
			return;
		} catch (IOException e) {
			throw new JSONException2(e.getMessage(), e);
		} finally {
			writer.close();
		}
	}

	@Override
	public String toString() {
		return toJSONString();
	}
}
