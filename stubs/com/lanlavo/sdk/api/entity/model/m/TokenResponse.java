// Stand-in for the Lanlavo printer SDK's token response bean (com.lanlavo.sdk.api.entity.model.m.TokenResponse).

package com.lanlavo.sdk.api.entity.model.m;

public class TokenResponse {
    private String accessToken;
    /** Issue time in seconds. */
    private long timeStamp;
    /** Lifetime in seconds. */
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
