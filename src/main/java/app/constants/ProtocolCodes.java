/*
 * Byte constants for a protocol: a type flag and length code.
 */
package app.constants;

public class ProtocolCodes {

    public static final byte typeOn = 0x01;
    public static final byte lengthCode = 40;
}
