// Stand-in for the ID-card SDK's read result (com.idcard.result.ReadResult), the same result as
// com.cardsdk.model.ReadResult under the name the download screen uses.
package com.idcard.result;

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
