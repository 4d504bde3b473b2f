// Stand-in for the Lanlavo printer SDK's Wi-Fi list entry reported by the printer (com.lanlavo.sdk.device.WiFiInfo).

package com.lanlavo.sdk.device;

public class WiFiInfo {
}
