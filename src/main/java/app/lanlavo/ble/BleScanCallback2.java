/*
 * An empty ScanCallback subclass; every scan event uses the base class's default handling.
 */
package app.lanlavo.ble;

import android.bluetooth.le.ScanCallback;

public class BleScanCallback2 extends ScanCallback {
}
