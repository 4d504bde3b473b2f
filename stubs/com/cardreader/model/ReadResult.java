// Stand-in for the card reader SDK's command result (com.cardreader.model.ReadResult).
// Status: 0 done, 1 Bluetooth send/receive error, 2 no online copy found, 3 read the card again.
package com.cardreader.model;

public class ReadResult {

    private final int status;
    private final int code;
    private final byte[] payload;

    public ReadResult(int status, int code, byte[] payload) {
        this.status = status;
        this.code = code;
        this.payload = payload == null ? new byte[0] : payload;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public int getLength() {
        return payload.length;
    }

    public byte[] getPayload() {
        return payload;
    }
}
