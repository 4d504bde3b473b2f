// Stand-in for the card reader SDK's cipher interface (com.cardreader.api.PortraitCipher).
package com.cardreader.api;

public interface PortraitCipher {

    /** Encrypts the check code against the command data; null on failure. */
    byte[] encrypt(short commandLength, byte[] command, byte[] checkCode);
}
