/*
 * Passes a complete packet, routed here by PacketParser in mode 0, straight to the shared
 * LanlavoDeviceClient instance as a result.
 */
package app.printer.protocol;

import app.lanlavo.client.LanlavoDeviceClient;

/**
 * Packet dispatch
 */
public class DataSender extends PacketParser {
    private static String TAG;

    static {
        TAG = "Lanlavo " + DataSender.class.getSimpleName();
    }

    public static void dispatch(byte[] bytes) {
        LanlavoDeviceClient.getInstance().receiveResult(bytes);
    }

}
