/*
 * Retrofit converter that turns a response body into T, decrypting it first when it is not JSON
 * and then checking a return code. Plain JSON passes straight through. Anything else is
 * Base64-decoded and decrypted by CryptoManager, and a null or empty result raises
 * DecodeFailException. A nonzero code becomes a NetErrorException carrying the message, the code
 * and the parsed body, which BaseObserver later maps for its subscribers.
 */
package cn.gov.obdavio.ns.wz.network.retrofit;

import android.util.Base64;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.utils.CryptoManager;

import com.google.gson.Gson;

import app.util.Logger;
import app.util.JsonUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * Gson转换
 */

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    public GsonResponseBodyConverter(Type type) {
        this.gson = null;
        this.type = type;
    }

    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(@NonNull ResponseBody responseBody) throws IOException {
        // string() consumes the body, so the text is kept in a variable and reused for every later
        // parse.
        String response = responseBody.string();
        try {
            // Serves only as a JSON probe: success means the body is plain, and a JSONException
            // sends it down the decryption path.
            new JSONObject(response);
            /*非加密、加密特征是：正常Json不以字符串加密内容不以{开头*/
        } catch (JSONException e) {
            byte[] decryptedResp = CryptoManager.getInstance().decryptResponse(Base64.decode(response, Base64.NO_WRAP));
            if (decryptedResp == null || decryptedResp.length == 0) {
                throw new DecodeFailException();
            }
            response = new String(decryptedResp, StandardCharsets.UTF_8);
            Logger.debug("decodeStr  " + response);
        }
        int retCode;
        String errMsg;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Accepts either ret_code with err_msg/error_msg or retCode with errorMsg/retMessage.
            // A missing code or message key throws, which becomes DecodeFailException. For
            // example, {"retCode":0,"retMessage":"ok"} yields code 0.
            if (jsonObject.has("ret_code")) {
                retCode = jsonObject.getInt("ret_code");
                errMsg = jsonObject.has("err_msg") ? jsonObject.getString("err_msg") : jsonObject.getString("error_msg");
            } else {
                retCode = jsonObject.getInt("retCode");
                errMsg = jsonObject.has("errorMsg") ? jsonObject.getString("errorMsg") : jsonObject.getString("retMessage");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new DecodeFailException();
        }

        // Only a code of 0 counts as success.
        if (retCode != 0) {
            throw new NetErrorException("", errMsg, retCode, JsonUtils.obtain().fromJsonType(response, type));
        }
        return JsonUtils.obtain().fromJsonType(response, type);
    }

}
