/*
 * Holds a login-state push of device id, login time, phone model, phone version and uid, alongside
 * the inherited push_type, with plain accessors and a toString that lists every field. Unlike
 * several other beans in this package it does not implement Parcelable, so it cannot be written to
 * a Parcel.
 */
package cn.gov.obdavio.ns.wz.jpush.entity;

public class LoginStateJBean extends BaseJBean {

    private String device_id;// 是 设备id
    private String login_time;// 是 登录时间
    private String phone_model;// 设备型号
    private String phone_version;// 是 设备系统版本及当前app版本
    private String uid;// 是 业务帐号

    public String getDevice_id() {
        return device_id;
    }

    public String getLogin_time() {
        return login_time;
    }

    public String getPhone_model() {
        return phone_model;
    }

    public String getPhone_version() {
        return phone_version;
    }

    public String getUid() {
        return uid;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public void setPhone_model(String phone_model) {
        this.phone_model = phone_model;
    }

    public void setPhone_version(String phone_version) {
        this.phone_version = phone_version;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Lists all five fields plus push_type under the label JPushLoginStateBean; string fields
        // print as null when unset.
        return "JPushLoginStateBean{" +
                "device_id='" + device_id + '\'' +
                ", login_time='" + login_time + '\'' +
                ", phone_model='" + phone_model + '\'' +
                ", phone_version='" + phone_version + '\'' +
                ", push_type=" + push_type +
                ", uid='" + uid + '\'' +
                '}';
    }
}
