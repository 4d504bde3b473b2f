// Stand-in for the Lanlavo printer SDK's HTTP response envelope (com.lanlavo.sdk.api.entity.base.BaseRespEntity).

package com.lanlavo.sdk.api.entity.base;

public class BaseRespEntity<T> extends BaseHttpResult {
    public T data;
}
