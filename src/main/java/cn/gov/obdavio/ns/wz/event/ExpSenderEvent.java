package cn.gov.obdavio.ns.wz.event;

import cn.gov.obdavio.ns.wz.reciver.bean.JPushExpSenderBean;

/**
 * Push of type ExpSender, carrying its bean.
 */
public class ExpSenderEvent {
    private final JPushExpSenderBean bean;

    public ExpSenderEvent(JPushExpSenderBean bean) {
        this.bean = bean;
    }

    public JPushExpSenderBean getBean() {
        return bean;
    }
}
