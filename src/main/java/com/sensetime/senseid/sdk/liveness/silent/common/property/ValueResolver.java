/*
 * Supplies a property value from an optional Context; may return null.
 */
package com.sensetime.senseid.sdk.liveness.silent.common.property;

import android.content.Context;

import androidx.annotation.Nullable;

public interface ValueResolver<T> {

    @Nullable
    T resolve(@Nullable Context context);
}
