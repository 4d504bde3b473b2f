// Stand-in for the card-reader SDK's certificate ids (com.bluetooth.entity.ZhengShu): the names
// under which sdtVerify looks up the encryption (JM) and signature-check (YQ) certificates.
package com.bluetooth.entity;

public class ZhengShu {

    public String getCertIdJM() {
        return "JM";
    }

    public String getCertIdYQ() {
        return "YQ";
    }
}
