/*
 * Collects the parts of one identity check and talks to the server in two stages. init posts the
 * mode and order number to CTID_AUTH_APPLY and, on ret_code 0, decodes the Base64 "random" field
 * into commandBytes for the card. The caller then sets the card's answer, the portrait, the cert
 * token and the user details, and calls toAuthData to assemble the request JSON. init blocks
 * through ApiClient.execute, and ready and failReason report how it went.
 */
package cn.gov.obdavio.ns.wz.network.auth;

import android.util.Base64;

import cn.gov.obdavio.ns.wz.entity.LoginState;
import cn.gov.obdavio.ns.wz.network.ApiClient;
import cn.gov.obdavio.ns.wz.network.NetUrl;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One identity check: the command for the ID card (from the server), the card's answer, the
 * portrait, the cert token and the user's details, sent as one auth request.
 */
public class IdentityModel {
    private int serviceCode;
    private String orderNo;
    private String token;
    private byte[] portrait;
    private byte[] payload;
    private byte[] response;
    private JSONObject userInfo;
    private byte[] commandBytes;
    private boolean ready;
    private String failReason;

    public void setServiceCode(int serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPortrait(byte[] portrait) {
        this.portrait = portrait;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setResponse(byte[] response) {
        this.response = response;
    }

    public void setUserInfo(JSONObject userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Fetches the command the ID card answers (blocking; worker thread).
     */
    public void init() {
        JSONObject body = new JSONObject();
        try {
            body.put("login_token", LoginState.getInstance().getLogintoken());
            body.put("mode", serviceCode);
            body.put("order_no", orderNo);
            JSONObject answer = ApiClient.execute(NetUrl.CTID_AUTH_APPLY, body.toString());
            // A missing ret_code counts as -1, so an answer without one is a failure.
            ready = answer.optInt("ret_code", -1) == 0;
            if (ready) {
                // ready is already true at this point. A malformed Base64 string throws
                // IllegalArgumentException, and the catch below resets ready to false.
                commandBytes = Base64.decode(answer.getString("random"), Base64.NO_WRAP);
            } else {
                // The null fallback leaves failReason null when the server sent no err_msg.
                failReason = answer.optString("err_msg", null);
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            ready = false;
            failReason = e.getMessage();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public byte[] getCommandBytes() {
        return commandBytes;
    }

    public String getFailReason() {
        return failReason;
    }

    /**
     * The auth request: cert token, mode, order, portrait, the card's data and the user's details.
     */
    public JSONObject toAuthData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("login_token", LoginState.getInstance().getLogintoken());
        data.put("cert_token", token);
        data.put("mode", serviceCode);
        data.put("order_no", orderNo);
        if (portrait != null) data.put("portrait", Base64.encodeToString(portrait, Base64.NO_WRAP));
        // payload takes precedence over response, and only one of them is sent as id_auth_data.
        // When both are null the key is left out.
        byte[] idAuthData = payload != null ? payload : response;
        if (idAuthData != null) data.put("id_auth_data", Base64.encodeToString(idAuthData, Base64.NO_WRAP));
        // User details are merged last. For example, an order_no key in userInfo replaces the
        // order_no put above.
        if (userInfo != null) {
            Iterator<String> keys = userInfo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                data.put(key, userInfo.get(key));
            }
        }
        return data;
    }
}
