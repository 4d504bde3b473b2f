package cn.gov.obdavio.ns.wz.event;

import cn.gov.obdavio.ns.wz.reciver.bean.JPushNewExpressBean;

/**
 * Push of type ExpSucc, carrying its bean.
 */
public class ExpSuccEvent {
    private final JPushNewExpressBean bean;

    public ExpSuccEvent(JPushNewExpressBean bean) {
        this.bean = bean;
    }

    public JPushNewExpressBean getBean() {
        return bean;
    }
}
