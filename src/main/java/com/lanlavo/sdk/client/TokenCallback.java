/*
 * First response handler in SDK initialization. On error it clears the initialized flag and
 * reports failure to the listener. On any success, even with a null response or data, it moves on
 * to loading device names through SdkState.
 */
package com.lanlavo.sdk.client;

import com.lanlavo.sdk.api.entity.base.BaseRespEntity;
import com.lanlavo.sdk.api.entity.model.m.TokenResponse;
import com.lanlavo.sdk.client.callback.comm.OnInitStatusListener;

import sdk.callback.ResponseCallback;

public final class TokenCallback extends ResponseCallback<TokenResponse> {

    public final OnInitStatusListener listener;

    public TokenCallback(OnInitStatusListener listener) {
        this.listener = listener;
    }

    /**
     * A token error ends initialization here; the device-names request is never sent and the
     * listener receives the raw errorMsg.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        String tag = SdkState.getTag();
        String tag1 = SdkState.getTag();
        StringBuilder sb = new StringBuilder();
        sb.append("code: ")
                .append(errorCode)
                .append(", ")
                .append("msg: ")
                .append(errorMsg);
        SdkState.notifyInitFailed(listener, errorCode, errorMsg);
    }

    @Override
    public void onSuccess(BaseRespEntity<TokenResponse> response) {
        String tag = SdkState.getTag();
        if (response != null) {
            TokenResponse data = response.data;
            if (data != null) {
                TokenResponse tokenResponse = response.data;
            }
        }
        // Reached whatever the response holds, so the names request goes out after every
        // successful token call.
        SdkState.loadDeviceNames(listener);
    }
}
