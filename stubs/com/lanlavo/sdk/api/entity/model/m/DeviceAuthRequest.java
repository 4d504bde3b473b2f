// Stand-in for the Lanlavo printer SDK's device auth request bean (com.lanlavo.sdk.api.entity.model.m.DeviceAuthRequest).

package com.lanlavo.sdk.api.entity.model.m;

public class DeviceAuthRequest {
    private String code;
    private String sign;
    private String deviceSN;
    private String rcode;

    public void setCode(String code) {
        this.code = code;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }
}
