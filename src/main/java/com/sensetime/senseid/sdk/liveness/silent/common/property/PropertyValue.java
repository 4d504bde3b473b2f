/*
 * Holds one named property whose value is computed once, at construction, by a ValueResolver, and
 * renders it as a JSON-style key/value fragment.
 */
package com.sensetime.senseid.sdk.liveness.silent.common.property;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PropertyValue<T> {

    @NonNull
    public final String key;

    @Nullable
    public final T value;

    public PropertyValue(@Nullable Context context, @NonNull String key, @NonNull ValueResolver<T> resolver) {
        this.key = key;
        value = resolver.resolve(context);
    }

    /**
     * Gives "key":"text" for strings and "key":"" for null; any other value is written unquoted by
     * its own toString, e.g. "count":3.
     */
    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('"');
        stringBuilder.append(key);
        stringBuilder.append('"');

        stringBuilder.append(':');

        if (value == null) {
            stringBuilder.append("\"\"");
        } else {
            if (value instanceof String) {
                stringBuilder.append('"');
                stringBuilder.append(value);
                stringBuilder.append('"');
            } else {
                stringBuilder.append(value);
            }
        }

        return stringBuilder.toString();
    }
}
