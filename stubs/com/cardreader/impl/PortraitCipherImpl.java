// Stand-in for the card reader SDK's cipher (com.cardreader.impl.PortraitCipherImpl). It is the
// auth-code encryption the tree already has as com.bluetooth.impl.RZMImpl, so it hands over to it.
package com.cardreader.impl;

import com.bluetooth.impl.RZMImpl;
import com.cardreader.api.PortraitCipher;

public class PortraitCipherImpl implements PortraitCipher {

    @Override
    public byte[] encrypt(short commandLength, byte[] command, byte[] checkCode) {
        return new RZMImpl().RZM_ShuRu(commandLength, command, checkCode);
    }
}
