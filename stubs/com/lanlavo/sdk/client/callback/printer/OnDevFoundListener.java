// Stand-in for the Lanlavo printer SDK's device search listener; override the events wanted (com.lanlavo.sdk.client.callback.printer.OnDevFoundListener).
package com.lanlavo.sdk.client.callback.printer;

import com.lanlavo.sdk.device.LanlavoDevice;

import java.util.List;

public abstract class OnDevFoundListener {
    public void onDevFound(List<LanlavoDevice> devices) {
    }

    public void onDevFoundTimeout() {
    }
}
