package app.events;

import cn.gov.obdavio.ns.wz.jpush.entity.AuthHotelJBean;

/**
 * A successful hotel auth push, with the id of the notification that brought it.
 */
public class HotelAuthSuccessEvent {
    private AuthHotelJBean bean;
    private int notificationId;

    public HotelAuthSuccessEvent(AuthHotelJBean bean, int notificationId) {
        this.bean = bean;
        this.notificationId = notificationId;
    }

    public AuthHotelJBean getBean() {
        return bean;
    }

    public int getNotificationId() {
        return notificationId;
    }
}
