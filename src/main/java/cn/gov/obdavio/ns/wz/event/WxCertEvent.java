package cn.gov.obdavio.ns.wz.event;

import cn.gov.obdavio.ns.wz.reciver.bean.JPushWxCertBean;

/**
 * Push of type WxCert, carrying its bean.
 */
public class WxCertEvent {
    private final JPushWxCertBean bean;

    public WxCertEvent(JPushWxCertBean bean) {
        this.bean = bean;
    }

    public JPushWxCertBean getBean() {
        return bean;
    }
}
