package cn.gov.obdavio.ns.wz.event;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;

/**
 * The account was signed in on another device (its model and login time).
 */
public class OfflineEvent {
    private final String phoneModel;
    private final String loginTime;

    public OfflineEvent(String phoneModel, String loginTime) {
        this.phoneModel = phoneModel;
        this.loginTime = loginTime;
    }

    /**
     * The offline notice for the user.
     */
    public String getMessage() {
        return WzApp.getContext().getString(R.string.format_str_offline_id_card, loginTime, phoneModel);
    }
}
