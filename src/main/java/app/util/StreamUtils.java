/*
 * Reads a whole input stream into a string.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description:流读写
 */
public class StreamUtils {

    private StreamUtils() {
    }

    /**
     * 按 UTF-8 读出流的全部内容，读完关闭流
     */
    public static String read(InputStream inputStream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } finally {
            // The stream is closed even when a read throws, and the IOException still reaches the
            // caller.
            inputStream.close();
        }
        // Decoding waits until all bytes are collected, so a multi-byte character split across two
        // 4096-byte reads still decodes correctly.
        return output.toString("UTF-8");
    }
}
