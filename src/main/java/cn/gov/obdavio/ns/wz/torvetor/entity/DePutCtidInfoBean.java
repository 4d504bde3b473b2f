package cn.gov.obdavio.ns.wz.torvetor.entity;

/**
 * Request of dePutCtidInfo: the CTID info plus the CTID token.
 */
public class DePutCtidInfoBean extends PutCtidInfoBean {
    private String ctidToken;

    public String getCtidToken() {
        return ctidToken;
    }

    public void setCtidToken(String ctidToken) {
        this.ctidToken = ctidToken;
    }
}
