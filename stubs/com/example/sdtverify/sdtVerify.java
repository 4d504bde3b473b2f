// Stand-in for the reader vendor's crypto module (com.example.sdtverify.sdtVerify): certificate
// envelopes, hashes and signature checks. Plain stand-in: it holds no certificates, so envelope
// encryption fails and every signature check fails; hashes come from the platform's providers.
package com.example.sdtverify;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class sdtVerify {

    private static final int ERR_NO_CERTIFICATE = -1;

    public byte[] encryptEnvelop(String algorithm, String certId, byte[] data) throws Exception {
        throw new Exception("no certificate " + certId + " for " + algorithm);
    }

    /** @throws IllegalStateException when no provider offers the algorithm */
    public byte[] getHashData(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 0 when the signature checks out; otherwise an error code. */
    public int Verify(String certId, byte[] data, int dataLength, byte[] signature, int signatureLength) {
        return ERR_NO_CERTIFICATE;
    }
}
