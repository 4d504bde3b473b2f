/*
 * Request body with a single platform value that starts as "img" and keeps it unless setPlatform
 * replaces it.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

public class BannerBean {
    private String platform = "img";

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
