package cn.gov.obdavio.ns.wz.newstyle.entity.req;

/**
 * Request of activelive: the liveness portrait as Base64.
 */
public class CloudWalkLvdtCheckBean {
    private String portrait;

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
