/*
 * Final step of SDK initialization: handles the device-names response, stores any returned name
 * list on PrinterManager and reports success, or clears the initialized flag and reports failure
 * on error.
 */
package com.lanlavo.sdk.client;

import com.lanlavo.sdk.api.entity.base.BaseRespEntity;
import com.lanlavo.sdk.api.entity.model.m.NamesResponse;
import com.lanlavo.sdk.client.callback.comm.OnInitStatusListener;

import app.printer.PrinterManager;
import sdk.callback.ResponseCallback;

import java.util.List;

public final class NamesCallback extends ResponseCallback<NamesResponse> {

    public final OnInitStatusListener listener;

    public NamesCallback(OnInitStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        String tag = SdkState.getTag();
        StringBuilder sb = new StringBuilder();
        sb.append("msg: ")
                .append(errorMsg)
                .append(", ")
                .append("code: ")
                .append(errorCode);
        SdkState.notifyInitFailed(listener, errorCode, errorMsg);
    }

    @Override
    public void onSuccess(BaseRespEntity<NamesResponse> response) {
        // A missing response or data body still counts as success, so init completes without
        // replacing the device names.
        if (response == null || response.data == null) {
            SdkState.notifyInitSucceeded(listener);
            return;
        }
        List<String> names = response.data.getList();
        PrinterManager.getInstance().setDeviceNames(names);
        SdkState.notifyInitSucceeded(listener);
    }
}
