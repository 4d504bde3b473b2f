// Stand-in for the card-reader SDK's auth-code interface (com.bluetooth.inter.RZM), which RZMImpl
// implements.
package com.bluetooth.inter;

public interface RZM {

    /**
     * Encrypts the auth code (认证码) input against the command data.
     *
     * @return length-prefixed cipher text, or null on failure
     */
    byte[] RZM_ShuRu(short cCmdLen, byte[] cCmdData, byte[] IDData);
}
