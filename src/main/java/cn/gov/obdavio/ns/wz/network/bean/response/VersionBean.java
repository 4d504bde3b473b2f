/*
 * Holds update information, with version as text and build and forceupdate as ints. The class only
 * stores them and has no comparison or decision logic, so comparing build against the running app,
 * or reading forceupdate as a flag, is left to the caller.
 */
package cn.gov.obdavio.ns.wz.network.bean.response;

public class VersionBean {

    private String updateinfo;
    private int build;
    private String appinfo;
    private String version;
    private String url;
    private int forceupdate;

    public String getUpdateinfo() {
        return updateinfo;
    }

    public void setUpdateinfo(String updateinfo) {
        this.updateinfo = updateinfo;
    }

    public int getBuild() {
        return build;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public String getAppinfo() {
        return appinfo;
    }

    public void setAppinfo(String appinfo) {
        this.appinfo = appinfo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getForceupdate() {
        return forceupdate;
    }

    public void setForceupdate(int forceupdate) {
        this.forceupdate = forceupdate;
    }
}
