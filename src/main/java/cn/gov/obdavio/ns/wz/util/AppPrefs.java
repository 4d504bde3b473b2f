package cn.gov.obdavio.ns.wz.util;

import android.text.TextUtils;

import cn.gov.obdavio.ns.wz.entity.LoginState;

import app.util.SecurePrefs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login storage of the older screens, kept in SecurePrefs: the login response JSON and the
 * last-login keys the program's LoginUtils reads.
 */
public class AppPrefs {
    private static final String KEY_LOGIN_INFO = "Wz_login_info";

    private AppPrefs() {
    }

    /**
     * Stores the login response JSON and signs the user in with its values.
     */
    public static void saveLoginInfo(String json) {
        Map<String, Object> values = toMap(json);
        if (values == null) return;
        SecurePrefs.putValue(KEY_LOGIN_INFO, json);
        LoginState.getInstance().updateLoginInfo(values);
    }

    public static String getLoginInfo() {
        return SecurePrefs.getStringOrDefault(KEY_LOGIN_INFO, "");
    }

    /**
     * Stores the user info JSON as it is (no sign-in).
     */
    public static void saveUserInfo(String json) {
        SecurePrefs.putValue(KEY_LOGIN_INFO, json);
    }

    /**
     * The stored login values, with "isSucc" telling whether any are stored.
     */
    public static Map<String, Object> loadLoginState() {
        Map<String, Object> values = toMap(getLoginInfo());
        if (values == null) {
            values = new HashMap<>();
        }
        values.put("isSucc", !values.isEmpty());
        return values;
    }

    /**
     * The last login (ID number, avatar, name, token) under LoginUtils' keys.
     */
    public static void saveLoginInfo(String idNum, String avatarImg, String fullName, String loginToken) {
        Map<String, String> values = new HashMap<>();
        values.put("lastID", idNum);
        values.put("Wz_last_avatar_img", avatarImg);
        values.put("Wz_last_full_name", fullName);
        values.put("Wz_last_login_token", loginToken);
        SecurePrefs.putAll(values);
    }

    /**
     * Drops the stored login and signs the user out.
     */
    public static void clearLogin() {
        SecurePrefs.remove(KEY_LOGIN_INFO);
        LoginState.clearLoginInfo();
    }

    private static Map<String, Object> toMap(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            Map<String, Object> values = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // LoginState reads every value as a String.
                values.put(key, jsonObject.isNull(key) ? null : jsonObject.optString(key));
            }
            return values;
        } catch (JSONException e) {
            return null;
        }
    }
}
