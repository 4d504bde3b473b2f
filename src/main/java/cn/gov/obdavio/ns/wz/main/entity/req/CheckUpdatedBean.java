package cn.gov.obdavio.ns.wz.main.entity.req;

/**
 * Version check request: the app build number and the platform name.
 */
public class CheckUpdatedBean {
    private String build;
    private String platform;

    public String getBuild() {
        return build;
    }

    public String getPlatform() {
        return platform;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
