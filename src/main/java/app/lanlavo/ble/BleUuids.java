/*
 * Holds the GATT UUIDs as shared constants: one service with three characteristics, given in two
 * UUID forms, plus one descriptor.
 */
package app.lanlavo.ble;

import java.util.UUID;

/**
 * BLE 相关的 UUID 常量。
 */
public class BleUuids {

    /**
     * The legacy set puts the 16-bit IDs FF00 to FF03 on the Bluetooth base UUID.
     */
    public static final UUID legacyServiceUuid = UUID.fromString("0000FF00-0000-1000-8000-00805F9B34FB");
    public static final UUID legacyCharUuidFf01 = UUID.fromString("0000FF01-0000-1000-8000-00805F9B34FB");
    public static final UUID legacyCharUuidFf02 = UUID.fromString("0000FF02-0000-1000-8000-00805F9B34FB");
    public static final UUID legacyCharUuidFf03 = UUID.fromString("0000FF03-0000-1000-8000-00805F9B34FB");
    /**
     * This set keeps the same FF00 to FF03 prefixes but uses a different 128-bit base.
     */
    public static final UUID serviceUuid = UUID.fromString("0000ff00-c243-40b9-ac41-a10ba3ad5d1a");
    public static final UUID charUuidFf01 = UUID.fromString("0000ff01-c243-40b9-ac41-a10ba3ad5d1a");
    public static final UUID charUuidFf02 = UUID.fromString("0000ff02-c243-40b9-ac41-a10ba3ad5d1a");
    public static final UUID charUuidFf03 = UUID.fromString("0000ff03-c243-40b9-ac41-a10ba3ad5d1a");
    /**
     * The standard Client Characteristic Configuration descriptor, 0x2902.
     */
    public static final UUID clientConfigDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

}
