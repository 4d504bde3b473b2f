package cn.gov.obdavio.ns.wz.network.auth;

import android.util.Base64;

import cn.gov.obdavio.ns.wz.entity.LoginState;
import cn.gov.obdavio.ns.wz.network.ApiClient;
import cn.gov.obdavio.ns.wz.network.NetUrl;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An auth order with the server: apply gives the order number and the random the ID card signs,
 * submit sends the card's verification data back. Runs on worker threads (blocking calls).
 */
public class AuthOrderService {
    private static String pendingOrderNo;

    private String orderNo;
    private byte[] random;
    private byte[] idVerifyData;
    private boolean success;
    private String errorMessage;

    /**
     * Whether an applied order is waiting for its card data.
     */
    public static boolean hasAuthOrder() {
        return pendingOrderNo != null;
    }

    /**
     * Applies for an order (its random and number).
     */
    public void requestRandom() {
        JSONObject body = new JSONObject();
        try {
            body.put("login_token", LoginState.getInstance().getLogintoken());
            JSONObject response = ApiClient.execute(NetUrl.CTID_AUTH_APPLY, body.toString());
            success = response.optInt("ret_code", -1) == 0;
            if (success) {
                orderNo = response.getString("order_no");
                random = Base64.decode(response.getString("random"), Base64.NO_WRAP);
                pendingOrderNo = orderNo;
            } else {
                errorMessage = response.optString("err_msg", null);
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            success = false;
            errorMessage = e.getMessage();
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public byte[] getRandom() {
        return random;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setIdVerifyData(byte[] idVerifyData) {
        this.idVerifyData = idVerifyData;
    }

    /**
     * Sends the card's verification data for the order; the order is done either way.
     */
    public void submit() {
        JSONObject body = new JSONObject();
        try {
            body.put("login_token", LoginState.getInstance().getLogintoken());
            body.put("order_no", orderNo);
            body.put("id_verify_data", idVerifyData == null ? null : Base64.encodeToString(idVerifyData, Base64.NO_WRAP));
            JSONObject response = ApiClient.execute(NetUrl.CTID_AUTH_DATA, body.toString());
            success = response.optInt("ret_code", -1) == 0;
            if (!success) {
                errorMessage = response.optString("err_msg", null);
            }
        } catch (IOException | JSONException e) {
            success = false;
            errorMessage = e.getMessage();
        }
        pendingOrderNo = null;
    }
}
