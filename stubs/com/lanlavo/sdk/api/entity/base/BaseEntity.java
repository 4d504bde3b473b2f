// Stand-in for the Lanlavo printer SDK's base of its HTTP entities (com.lanlavo.sdk.api.entity.base.BaseEntity).

package com.lanlavo.sdk.api.entity.base;

public abstract class BaseEntity {
}
