/*
 * Plays the slip printer's side of a Bluetooth serial link in tests. The constructor pairs the
 * device with Robolectric's adapter and registers serve with PrinterLinkShadow under its address,
 * so each socket the app opens there gets its own reader thread running run. run hands an A5 frame
 * to command, which answers a key request with a report built by authReport and frame. It hands a
 * 0x17 header to printJob, which stores the raster data in jobs. Tests wait on jobs through
 * awaitJobs and inspect them with picture and blackDots.
 */
package cn.gov.obdavio.ns.wz.career;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;


import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

import cn.gov.obdavio.ns.wz.testing.Screens;

/**
 * The hotel's Lanlavo slip printer at the far end of the Bluetooth link: paired with the phone and
 * switched on nearby. Asked for its key (an A5 frame carrying a random key) it reports the key, its
 * signature, serial number and region code; a print job comes as the print protocol's header
 * (0x17 ...), answered with 'N', then the raster data, answered with 'D' once printed.
 */
final class LanlavoPrinter {

    final String name;
    final String address;
    final String serial;
    /** The raster data of each job printed. */
    final List<byte[]> jobs = new CopyOnWriteArrayList<>();
    private final BluetoothDevice device;

    private LanlavoPrinter(String name, String address, String serial) {
        this.name = name;
        this.address = address;
        this.serial = serial;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // The devices already bonded are copied in, so printers paired earlier stay in the set.
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        // A later printer at the same address replaces this one in the shadow's map.
        PrinterLinkShadow.listen(address, this::serve);
    }

    static LanlavoPrinter pairedNearby(String name, String address, String serial) {
        return new LanlavoPrinter(name, address, serial);
    }

    /** Waits for the phone to search for printers and shows up in the search, as the Bluetooth stack reports it. */
    void answerSearch() {
        CareerFixture.appearInSearch(device, name, (short) -48);
    }

    /** Waits until the given number of jobs has been printed (or the time is up). */
    void awaitJobs(int count) {
        // Polls in 300 ms steps for up to 15 s and returns without failing on timeout, leaving the
        // caller's assertion to report the shortfall.
        long end = System.currentTimeMillis() + 15000;
        while (jobs.size() < count && System.currentTimeMillis() < end) {
            Screens.settle(300);
        }
        Screens.settle();
    }

    /** The first picture of a job, black dots black. */
    static Bitmap picture(byte[] job) {
        // Only the raster command is accepted: 0x1D 0x76 0x30, then an unchecked mode byte, bytes
        // per row at 4–5 and row count at 6–7, each low byte first.
        if (job.length < 8 || (job[0] & 0xFF) != 0x1D || job[1] != 0x76 || job[2] != 0x30) {
            throw new AssertionError("not a raster image");
        }
        int rowBytes = (job[4] & 0xFF) | (job[5] & 0xFF) << 8;
        int rows = (job[6] & 0xFF) | (job[7] & 0xFF) << 8;
        // Example: bytes 4–5 of 0x30 0x00 give 48 bytes per row, so the bitmap is 384 dots wide.
        Bitmap b = Bitmap.createBitmap(rowBytes * 8, rows, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < rowBytes * 8; x++) {
                // Each byte holds 8 dots with the leftmost in the high bit; x = 10 reads the row's
                // byte 1 with mask 0x20.
                boolean black = (job[8 + y * rowBytes + (x >> 3)] & (0x80 >> (x & 7))) != 0;
                b.setPixel(x, y, black ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    static int blackDots(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == Color.BLACK) {
                    n++;
                }
            }
        }
        return n;
    }

    private void serve(BluetoothSocket socket) {
        // What the app writes to the socket is read from in, and what is written to out is what
        // the app reads back.
        InputStream in = shadowOf(socket).getOutputStreamSink();
        OutputStream out = shadowOf(socket).getInputStreamFeeder();
        Thread t = new Thread(() -> run(new DataInputStream(in), out), "printer " + name);
        // A daemon thread, so a link left open does not keep the JVM running.
        t.setDaemon(true);
        t.start();
    }

    private void run(DataInputStream in, OutputStream out) {
        try {
            // Other bytes are skipped; each handler reads its whole frame, so bytes inside a frame
            // are never taken as a start.
            for (int b = in.read(); b >= 0; b = in.read()) {
                if (b == 0xA5) {
                    command(in, out);
                } else if (b == 0x17) {
                    printJob(in, out);
                }
            }
        } catch (IOException e) {
            // the link is closed
        }
    }

    /** A5 01 | length (LE) | payload | CRC-32 | 5A */
    private void command(DataInputStream in, OutputStream out) throws IOException {
        // run already consumed the A5; this skips the 01 after it. The 5 bytes skipped after the
        // payload are the CRC-32 and the closing 5A, neither checked.
        in.readUnsignedByte();
        byte[] payload = new byte[le16(in)];
        in.readFully(payload);
        in.readFully(new byte[5]);
        // payload: fields length, then field 1 = the random key
        if (payload.length >= 5 && payload[2] == 1) {
            // Field 1's length sits at payload bytes 3–4, low byte first; a 16-byte key is written
            // 10 00 and fills bytes 5 to 20.
            int keyLength = (payload[3] & 0xFF) | (payload[4] & 0xFF) << 8;
            String key = new String(payload, 5, keyLength, StandardCharsets.UTF_8);
            reply(out, frame(0x01, 0x17, 0x02, authReport(key)));
        }
    }

    /** 0x17 | n (LE) | ~n | n bytes: 1 (4), FFFF, 0, data length (LE 4), 0 | CRC-16 */
    private void printJob(DataInputStream in, OutputStream out) throws IOException {
        // n is the header length; the 2 bytes after n and the 2 bytes after the header are skipped
        // unchecked.
        int n = le16(in);
        in.readFully(new byte[2]);
        byte[] header = new byte[n];
        in.readFully(header);
        in.readFully(new byte[2]);
        // The data length is the 4-byte little-endian value at header offsets 7–10; 00 10 00 00
        // means 4096 bytes.
        int length = (header[7] & 0xFF) | (header[8] & 0xFF) << 8 | (header[9] & 0xFF) << 16 | (header[10] & 0xFF) << 24;
        // 'N' goes out before the data is read, and 'D' only once the job is in jobs.
        reply(out, new byte[]{'N'});
        byte[] data = new byte[length];
        in.readFully(data);
        jobs.add(data);
        reply(out, new byte[]{'D'});
    }

    private byte[] authReport(String key) {
        ByteArrayOutputStream fields = new ByteArrayOutputStream();
        // Field ids run 1 to 4 in this order; field 2 is the lower-case hex MD5 of the key
        // followed by the serial.
        String[] values = {key, md5(key + serial), serial, "01"};
        for (int i = 0; i < values.length; i++) {
            byte[] v = values[i].getBytes(StandardCharsets.UTF_8);
            fields.write(i + 1);
            // Each field is an id byte, a 2-byte little-endian length, then the value; a 9-byte
            // serial goes out as 03 09 00 and its bytes.
            fields.write(v.length & 0xFF);
            fields.write(v.length >> 8);
            fields.write(v, 0, v.length);
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // Lengths take two bytes, so the fields must total under 65536 bytes.
        content.write(0x01);
        content.write(fields.size() & 0xFF);
        content.write(fields.size() >> 8);
        content.write(fields.toByteArray(), 0, fields.size());
        return content.toByteArray();
    }

    private static byte[] frame(int module, int command, int dataType, byte[] content) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(module);
        payload.write(command);
        payload.write(dataType);
        payload.write(content.length & 0xFF);
        payload.write(content.length >> 8);
        payload.write(content, 0, content.length);
        byte[] p = payload.toByteArray();
        // The CRC-32 covers the payload only, not the A5 01 lead or the length in front of it.
        CRC32 crc = new CRC32();
        crc.update(p);
        long c = crc.getValue();
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0xA5);
        f.write(0x01);
        f.write(p.length & 0xFF);
        f.write(p.length >> 8);
        f.write(p, 0, p.length);
        for (int i = 0; i < 4; i++) {
            // A CRC of 0x12345678 goes out as 78 56 34 12.
            f.write((int) (c >> (8 * i)) & 0xFF);
        }
        f.write(0x5A);
        return f.toByteArray();
    }

    private static void reply(OutputStream out, byte[] bytes) throws IOException {
        out.write(bytes);
        out.flush();
    }

    private static int le16(DataInputStream in) throws IOException {
        // The low byte comes first: 0x34 then 0x12 gives 0x1234. A closed stream throws
        // EOFException here, which run takes as the link closing.
        int lo = in.readUnsignedByte();
        return lo | in.readUnsignedByte() << 8;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Two lower-case hex digits per byte, so the result is 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
