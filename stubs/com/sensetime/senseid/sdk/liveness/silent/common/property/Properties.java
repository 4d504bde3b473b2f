// Stand-in for the SenseTime SenseID SDK's property builder
// (com.sensetime.senseid.sdk.liveness.silent.common.property.Properties): writes the given values
// as one JSON object through PropertyValue.
package com.sensetime.senseid.sdk.liveness.silent.common.property;

import android.content.Context;

import org.json.JSONObject;

public final class Properties {
    private static final Properties INSTANCE = new Properties();

    private Properties() {
    }

    public static Properties getInstance() {
        return INSTANCE;
    }

    public String build(Context context, final String contextInfo, final String version, final String activateCode,
                        final JSONObject config, final boolean showQualityResult) {
        PropertyValue<?>[] values = {
                new PropertyValue<String>(context, "context_info", c -> contextInfo),
                new PropertyValue<String>(context, "version", c -> version),
                new PropertyValue<String>(context, "activate_code", c -> activateCode),
                new PropertyValue<JSONObject>(context, "config", c -> config),
                new PropertyValue<Boolean>(context, "show_quality_result", c -> showQualityResult),
        };
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.append('}').toString();
    }
}
