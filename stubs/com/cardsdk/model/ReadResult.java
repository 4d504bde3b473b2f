// Stand-in for the card SDK's read result (com.cardsdk.model.ReadResult).
// Result code: 0 done, 1 Bluetooth send/receive error, 2 no online copy found, 3 read the card again.
package com.cardsdk.model;

public class ReadResult {

    private final int resultCode;
    private final String dn;
    private final String copyPath;
    private final byte[] idVerifyData;

    public ReadResult(int resultCode, String dn, String copyPath, byte[] idVerifyData) {
        this.resultCode = resultCode;
        this.dn = dn;
        this.copyPath = copyPath;
        this.idVerifyData = idVerifyData;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getDn() {
        return dn;
    }

    public String getCopyPath() {
        return copyPath;
    }

    public byte[] getIdVerifyData() {
        return idVerifyData;
    }
}
