/*
 * Event wrapping the VersionBean of a newer app version; the bean is fixed at construction and
 * handed back unchanged.
 */
package cn.gov.obdavio.ns.wz.event;

import cn.gov.obdavio.ns.wz.network.bean.response.VersionBean;

/**
 * A newer app version to offer.
 */
public class VersionEvent {
    private final VersionBean versionBean;

    public VersionEvent(VersionBean versionBean) {
        this.versionBean = versionBean;
    }

    public VersionBean getVersionBean() {
        return versionBean;
    }
}
