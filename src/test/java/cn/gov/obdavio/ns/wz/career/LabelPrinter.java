package cn.gov.obdavio.ns.wz.career;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.gov.obdavio.ns.wz.testing.Screens;

/**
 * A courier's classic-Bluetooth CPCL label printer switched on nearby: found by the phone's search
 * under its name, it prints each page (CPCL text up to PRINT) it receives over the serial link.
 */
final class LabelPrinter {

    private static final Charset GBK = Charset.forName("GBK");

    final String name;
    final String address;
    /** The CPCL text of each page printed. */
    final List<String> pages = new CopyOnWriteArrayList<>();
    private final BluetoothDevice device;

    LabelPrinter(String name, String address) {
        this.name = name;
        this.address = address;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        PrinterLinkShadow.listen(address, this::serve);
    }

    /** Waits for the phone to search and shows up in the search, as the Bluetooth stack reports it. */
    void answerSearch() {
        CareerFixture.appearInSearch(device, name, (short) -52);
    }

    void awaitPages(int count) {
        long end = System.currentTimeMillis() + 15000;
        while (pages.size() < count && System.currentTimeMillis() < end) {
            Screens.settle(300);
        }
        Screens.settle();
    }

    private void serve(BluetoothSocket socket) {
        InputStream in = shadowOf(socket).getOutputStreamSink();
        Thread t = new Thread(() -> run(in), "label printer " + name);
        t.setDaemon(true);
        t.start();
    }

    private void run(InputStream in) {
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try {
            for (int b = in.read(); b >= 0; b = in.read()) {
                page.write(b);
                String text = new String(page.toByteArray(), GBK);
                if (text.endsWith("PRINT\r\n")) {
                    pages.add(text);
                    page.reset();
                }
            }
        } catch (IOException e) {
            // the link is closed
        }
    }
}
