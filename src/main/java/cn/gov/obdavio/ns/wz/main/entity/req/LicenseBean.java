/*
 * Request object built on BaseBean with three string fields: appId, lvdtType and platform. Each
 * starts as null until the caller sets it, and nothing here checks the values.
 */
package cn.gov.obdavio.ns.wz.main.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseBean;

public class LicenseBean extends BaseBean {
    private String appId;
    private String lvdtType;
    private String platform;

    public String getAppId() {
        return appId;
    }

    public String getLvdtType() {
        return lvdtType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLvdtType(String lvdtType) {
        this.lvdtType = lvdtType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
