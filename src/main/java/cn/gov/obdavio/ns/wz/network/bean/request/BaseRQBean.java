/*
 * Holds one JSON object that each request subclass fills through typed putParams overloads and
 * reads back through lenient getters. toString serializes that object and is the only way the
 * assembled body leaves the class. Helper setters write shared fields: device data read from
 * DeviceUtils at call time, fixed client credentials, and login and identity values. Subclasses
 * choose which helpers to call in their constructors and which protected setters to make public.
 * Writing the same key twice keeps only the last value, so the order of calls decides what is
 * sent.
 */
package cn.gov.obdavio.ns.wz.network.bean.request;

import app.util.DeviceUtils;
import cn.gov.obdavio.ns.wz.network.ParamsValue;

import org.json.JSONException;
import org.json.JSONObject;

class BaseRQBean {
    /**
     * Request body that every putParams call mutates; it lives as long as the bean.
     */
    private JSONObject jsonObject;

    /**
     * Each subclass constructor runs this first, so every body carries app_type 2 before any
     * subclass field is added.
     */
    BaseRQBean() {
        jsonObject = new JSONObject();
        putParams("app_type", 2);
    }

    /**
     * A JSONException is only printed, so a failed put leaves the key absent rather than failing
     * the caller; in org.json a null value removes the key instead of storing JSON null.
     */
    void putParams(String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void putParams(String key, boolean value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void putParams(String key, String value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * org.json rejects NaN and infinite doubles with a JSONException, which is printed here and
     * leaves the key unset.
     */
    void putParams(String key, double value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void putParams(String key, int value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void putParams(String key, long value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is missing; org.json's getString turns a non-string value into its
     * text, so a stored int 2 comes back as "2".
     */
    String getStringValue(String key) {
        String value = null;
        try {
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    Object getObjectValue(String key) {
        Object value = null;
        try {
            value = jsonObject.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Falls back to -1 on a missing or non-numeric key, which cannot be told apart from a stored
     * -1.
     */
    int getIntValue(String key) {
        int value = -1;
        try {
            value = jsonObject.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns false on a missing key, the same as a stored false.
     */
    boolean getBooleanValue(String key) {
        boolean value = false;
        try {
            value = jsonObject.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 设备标识
     */
    void setDevice_ID() {
        putParams("device_id", DeviceUtils.getImei());
    }

    /**
     * 手机型号
     */
    void setPhone_Mode() {
        putParams("phone_model", DeviceUtils.getPhoneModel());
    }

    /**
     * 手机操作系统版本号
     */
    void setPhone_Version() {
        putParams("phone_version", DeviceUtils.getOsVersion());
    }

    /**
     * Writes the same constant on every call; the secret below works the same way.
     */
    void setClient_id() {
        putParams("client_id", "YOUR_CLIENT_ID");
    }

    void setClient_secret() {
        putParams("client_secret", "YOUR_CLIENT_SECRET");
    }

    void setLogin_Mode(@ParamsValue.LoginMode String login_mode) {
        putParams("login_mode", login_mode);
    }

    protected void setHash_Pswd(String hash_pswd) {
        putParams("hash_pswd", hash_pswd);
    }

    protected void setId_Num(String id_num) {
        putParams("id_num", id_num);
    }

    protected void setAuth_Code(String auth_Code) {
        putParams("auth_code", auth_Code);
    }


    /**
     * Serialized request body, such as {"app_type":2,...}, built from the current contents at the
     * moment of the call.
     */
    @Override
    public String toString() {
        return jsonObject.toString();
    }


}
