package com.sensetime.senseid.sdk.liveness.silent.common.property;

import android.content.Context;

import b.b.k0;

/**
 * PropertyValue calls this once, in its constructor, to obtain its value.
 */
public interface ValueResolver<T> {

    @k0
    T resolve(@k0 Context context);
}
