// Stand-in for the Lanlavo printer SDK's device-name request bean (no parameters) (com.lanlavo.sdk.api.entity.model.m.NamesRequest).

package com.lanlavo.sdk.api.entity.model.m;

public class NamesRequest {
}
