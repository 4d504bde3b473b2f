package app.printer.sdk.device.connection.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.LinkedList;

/**
 * Runs GATT descriptor writes one at a time: Android drops a GATT request issued while another is
 * pending. writeDescriptor queues, flush starts the queue when idle, next (called when a GATT
 * operation has completed) starts the following one.
 */
public class AuthManager {

    private static final AuthManager INSTANCE = new AuthManager();

    private final LinkedList<Runnable> queue = new LinkedList<>();
    private boolean busy;

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public void writeDescriptor(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final byte[] value) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    descriptor.setValue(value);
                    if (!gatt.writeDescriptor(descriptor)) {
                        next();
                    }
                }
            });
        }
    }

    public void flush() {
        synchronized (queue) {
            if (busy) {
                return;
            }
        }
        next();
    }

    public void next() {
        Runnable op;
        synchronized (queue) {
            op = queue.poll();
            busy = op != null;
        }
        if (op != null) {
            op.run();
        }
    }
}
