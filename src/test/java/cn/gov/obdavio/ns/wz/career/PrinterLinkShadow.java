package cn.gov.obdavio.ns.wz.career;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Robolectric's BluetoothDevice, and each serial (RFCOMM) socket the program opens to a device is
 * handed to the printer listening at that address, which then talks over the socket's streams.
 * Registered for all tests in robolectric.properties (one sandbox for all).
 */
@Implements(BluetoothDevice.class)
public class PrinterLinkShadow extends ShadowBluetoothDevice {

    private static final Map<String, Consumer<BluetoothSocket>> PRINTERS = new ConcurrentHashMap<>();

    @RealObject
    private BluetoothDevice device;

    static void listen(String address, Consumer<BluetoothSocket> printer) {
        PRINTERS.put(address, printer);
    }

    static void clear() {
        PRINTERS.clear();
    }

    /** Each connection gets its own socket (Robolectric's shadow hands out one shared socket). */
    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        return handOver(Shadow.newInstanceOf(BluetoothSocket.class));
    }

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        return handOver(Shadow.newInstanceOf(BluetoothSocket.class));
    }

    private BluetoothSocket handOver(BluetoothSocket socket) {
        Consumer<BluetoothSocket> printer = PRINTERS.get(device.getAddress());
        if (printer != null) {
            printer.accept(socket);
        }
        return socket;
    }
}
