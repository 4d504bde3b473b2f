package packet;

/**
 * Receivers of an encoded packet that is ready to be sent.
 */
public final class PacketCallbacks {

    private PacketCallbacks() {
    }

    /** Gets bytes that are written to the device as they are. */
    public abstract static class RawCallback {
        public abstract void onBytes(byte[] data);
    }

    /** Gets the encoded bytes of a note to send. */
    public abstract static class ByteCallback {
        public abstract void onBytes(byte[] data);
    }
}
