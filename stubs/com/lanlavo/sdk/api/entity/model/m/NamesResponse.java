// Stand-in for the Lanlavo printer SDK's device-name response bean (com.lanlavo.sdk.api.entity.model.m.NamesResponse).

package com.lanlavo.sdk.api.entity.model.m;

import java.util.List;

public class NamesResponse {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
