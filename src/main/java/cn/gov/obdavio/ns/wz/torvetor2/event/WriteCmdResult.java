package cn.gov.obdavio.ns.wz.torvetor2.event;

/**
 * Outcome of writing a command to the terminal, with the bytes written.
 */
public class WriteCmdResult {
    private final boolean success;
    private final byte[] data;

    public WriteCmdResult(boolean success, byte[] data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public byte[] getData() {
        return data;
    }
}
