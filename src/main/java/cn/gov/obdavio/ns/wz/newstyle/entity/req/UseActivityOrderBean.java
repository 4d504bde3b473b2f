/*
 * Bundles a login token, an activity order id and a health code for one request; the constructor
 * is the only way to set them.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

public class UseActivityOrderBean {

    private String login_token;
    private long activityOrderId;
    private int health_code;



    public UseActivityOrderBean(String login_token, long activityOrderId, int health_code) {
        this.login_token = login_token;
        this.activityOrderId = activityOrderId;
        this.health_code = health_code;
    }
}
