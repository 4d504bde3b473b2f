// Stand-in for the express label printer SDK (com.qr.print.PrintPP_CPCL): a classic Bluetooth
// serial (SPP) link to the printer, and a label page built as CPCL commands and sent on print().
package com.qr.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class PrintPP_CPCL {

    private static final java.util.UUID SPP = java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final Charset GBK = Charset.forName("GBK");

    private BluetoothSocket socket;
    private final StringBuilder page = new StringBuilder();

    /** Connects by MAC address; true once the link is up. */
    public synchronized boolean connect(String mac) {
        disconnect();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        BluetoothSocket candidate = null;
        try {
            candidate = device.createRfcommSocketToServiceRecord(SPP);
            adapter.cancelDiscovery();
            candidate.connect();
            socket = candidate;
            return true;
        } catch (IOException | SecurityException e) {
            close(candidate);
            return false;
        }
    }

    /** The name only tells the model; the link is made by MAC address. */
    public boolean connect(String name, String mac) {
        return connect(mac);
    }

    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    public synchronized void disconnect() {
        close(socket);
        socket = null;
    }

    // ---- label page (CPCL), for the label template

    /** Starts a page; sizes in dots. */
    public synchronized void pageSetup(int width, int height) {
        page.setLength(0);
        page.append("! 0 200 200 ").append(height).append(" 1\r\n");
        page.append("PAGE-WIDTH ").append(width).append("\r\n");
    }

    /** Text with CPCL font number and size. */
    public synchronized void drawText(int x, int y, String text, int font, int size) {
        page.append("TEXT ").append(font).append(' ').append(size).append(' ')
                .append(x).append(' ').append(y).append(' ').append(text).append("\r\n");
    }

    /** QR code with module size unit (dots). */
    public synchronized void drawQrCode(int x, int y, String text, int unit) {
        page.append("B QR ").append(x).append(' ').append(y).append(" M 2 U ").append(unit).append("\r\n");
        page.append("MA,").append(text).append("\r\n");
        page.append("ENDQR\r\n");
    }

    public synchronized void drawLine(int x0, int y0, int x1, int y1, int width) {
        page.append("LINE ").append(x0).append(' ').append(y0).append(' ')
                .append(x1).append(' ').append(y1).append(' ').append(width).append("\r\n");
    }

    /** Sends the page to the printer; false when the link is down or the send fails. */
    public synchronized boolean print() {
        page.append("PRINT\r\n");
        byte[] commands = page.toString().getBytes(GBK);
        page.setLength(0);
        if (!isConnected()) {
            return false;
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(commands);
            out.flush();
            return true;
        } catch (IOException e) {
            disconnect();
            return false;
        }
    }

    private static void close(BluetoothSocket closing) {
        if (closing != null) {
            try {
                closing.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
