/*
 * Key-value store over the SharedPreferences supplied by CryptoManager. String values are
 * encrypted on write and decrypted on read, while int, boolean, float and long values are kept as
 * they are. A String is encrypted with CryptoManager.encryptRequest and then Base64-encoded
 * without line breaks; decryptValue reverses both steps. Every accessor first fetches the
 * preferences and does nothing, or returns false or null, when CryptoManager has none. Most writes
 * go through EditorApplier, which prefers apply() and falls back to commit().
 */
package app.util;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import cn.gov.obdavio.ns.wz.utils.CryptoManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 本地存储加密工具，存取时自动加密与解密
 * 主要针对本地配置文件中的敏感数据
 *
 */
public class SecurePrefs {

    private SecurePrefs() {
    }

    /**
     * 清空所有数据
     */
    public static void clearAll() {
        SharedPreferences prefs = CryptoManager.getInstance().getPrivateSharePreference();
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // apply() is used when it can be found and invoked, commit() otherwise.
        EditorApplier.applyOrCommit(editor);
    }

    /**
     * 检查是否存在指定的key
     *
     * @param key key
     * @return true or false
     */
    public static boolean hasKey(String key) {
        SharedPreferences prefs = CryptoManager.getInstance().getPrivateSharePreference();
        if (prefs == null) {
            return false;
        }
        return prefs.contains(key);
    }

    public static final String decryptValue(String encreptedData) {
        // Reverses encryptValue: the Base64 text is decoded first and the bytes are then
        // decrypted. A null or empty decryption result is reported as null.
        byte[] encryptedBytes = Base64.decode(encreptedData, Base64.NO_WRAP);
        byte[] bytes = CryptoManager.getInstance().decryptResponse(encryptedBytes);
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // Uses the platform default charset, the same one encryptValue uses in getBytes, so a
        // round trip gives back the original text.
        return new String(bytes);
    }

    public static final String encryptValue(String data) {
        // Returns null when encryption yields null or no bytes; putValue then stores that null
        // under the key.
        byte[] bytes = CryptoManager.getInstance().encryptRequest(data.getBytes());
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 获取 SharedPreferences 中的值
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return Object
     */
    public static Object getValue(String key, Object defaultValue) {
        // Returns null both when the preferences are unavailable and when defaultValue is null or
        // of an unsupported type, such as Double.
        SharedPreferences prefs = CryptoManager.getInstance().getPrivateSharePreference();
        if (prefs == null) {
            return null;
        }
        if (defaultValue instanceof String) {
            // Only String entries are decrypted. When the key is absent, the default is returned
            // as is and is not decrypted.
            return prefs.contains(key) ? decryptValue(prefs.getString(key, (String) defaultValue)) : defaultValue;
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        return null;
    }

    /**
     * 同 getValue
     */
    public static Object get(String key, Object defaultValue) {
        return getValue(key, defaultValue);
    }

    /**
     * 获取 String 型的值
     *
     * @param key key
     * @return String
     */
    public static String getString(String key) {
        // An absent key yields an empty string, but the result is null when the preferences are
        // unavailable.
        return getStringOrDefault(key, "");
    }

    /**
     * 获取 String 型的值
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return String
     */
    public static String getStringOrDefault(String key, String defaultValue) {
        SharedPreferences prefs = CryptoManager.getInstance().getPrivateSharePreference();
        if (prefs == null) {
            return null;
        }
        // The contains check means only a stored value goes through decryptValue; a missing key
        // returns defaultValue unchanged.
        return prefs.contains(key) ? decryptValue(prefs.getString(key, defaultValue)) : defaultValue;
    }

    /**
     * 写入 SharedPreferences 值
     *
     * @param key   key
     * @param value value
     */
    public static void putValue(String key, Object value) {
        SharedPreferences prefs = CryptoManager.getInstance().getPrivateSharePreference();
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof String) {
            // Strings are stored encrypted; the numeric and boolean branches below store their
            // values unencrypted.
            editor.putString(key, encryptValue((String) value));
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString text without encryption, and a null value
            // is passed through as null.
            editor.putString(key, value == null ? null : value.toString());
        }

        EditorApplier.applyOrCommit(editor);
    }

    /**
     * 移除指定的 key
     *
     * @param key key
     */
    public static void remove(String key) {
        SharedPreferences prefs = CryptoManager.getInstance().getPrivateSharePreference();
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        EditorApplier.applyOrCommit(editor);
    }

    /**
     * 使用 Editor.apply() 如果版本支持，否则使用 Editor.commit() 进行持久化
     */
    public static class EditorApplier {
        /**
         * Looked up once when the class loads; it is null if Editor has no apply() method.
         */
        private static final Method APPLY_METHOD = findApplyMethod();

        private EditorApplier() {
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (APPLY_METHOD != null) {
                    // apply() returns at once and writes to disk in the background; commit() below
                    // writes synchronously.
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // Reached when apply() was not found or its invocation threw one of the caught
            // exceptions.
            editor.commit();
        }

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                // 不支持 apply() 时由 commit() 代替
            }
            return null;
        }
    }

    /**
     * 批量存储
     *
     * @param map key 与明文值
     */
    public static void putAll(Map<String, String> map) {
        SharedPreferences prefs = CryptoManager.getInstance().getPrivateSharePreference();
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : map.keySet()) {
            // Non-empty values are encrypted. Empty or null values are written as null rather than
            // encrypted.
            if (!TextUtils.isEmpty(map.get(key))) {
                editor.putString(key, encryptValue(map.get(key)));
            } else {
                editor.putString(key, null);
            }
        }
        // Unlike the other writers, this calls apply() directly instead of going through
        // EditorApplier.
        editor.apply();
    }
}
