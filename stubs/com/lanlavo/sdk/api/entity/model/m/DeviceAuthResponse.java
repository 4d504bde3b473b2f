// Stand-in for the Lanlavo printer SDK's device auth response bean (com.lanlavo.sdk.api.entity.model.m.DeviceAuthResponse).

package com.lanlavo.sdk.api.entity.model.m;

public class DeviceAuthResponse {
    private String code;
    private String sign;

    public String getCode() {
        return code;
    }

    public String getSign() {
        return sign;
    }
}
