// Stand-in for the Lanlavo printer SDK's token request bean (no parameters) (com.lanlavo.sdk.api.entity.model.m.TokenRequest).

package com.lanlavo.sdk.api.entity.model.m;

public class TokenRequest {
}
