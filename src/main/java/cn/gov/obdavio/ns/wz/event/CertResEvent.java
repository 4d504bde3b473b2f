package cn.gov.obdavio.ns.wz.event;

import cn.gov.obdavio.ns.wz.reciver.bean.JPushCertResBean;

/**
 * Push of type CertRes, carrying its bean.
 */
public class CertResEvent {
    private final JPushCertResBean bean;

    public CertResEvent(JPushCertResBean bean) {
        this.bean = bean;
    }

    public JPushCertResBean getBean() {
        return bean;
    }
}
