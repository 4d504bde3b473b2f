/*
 * Adds device details to the base request fields: device id, phone model, OS version and a
 * registration id. Each is read once, at construction, from DeviceUtils or WzApp.
 */
package cn.gov.obdavio.ns.wz.network.entity;

import androidx.annotation.RequiresPermission;

import cn.gov.obdavio.ns.wz.WzApp;

import app.util.DeviceUtils;

public class BaseParamBean extends BaseBean {


    /**
     * Marks construction as needing fine-location permission, because the field initializers below
     * run inside this constructor, after BaseBean's own fields are set.
     */
    @RequiresPermission("android.permission.ACCESS_FINE_LOCATION")
    public BaseParamBean() {

    }

    private String device_id = DeviceUtils.getImei();
    private String phone_model = DeviceUtils.getPhoneModel();
    private String phone_version = DeviceUtils.getOsVersion();
    private String registration_id = WzApp.getRegistrationId();

    public String getDevice_id() {
        return device_id;
    }

    public String getPhone_model() {
        return phone_model;
    }

    public String getPhone_version() {
        return phone_version;
    }

    public String getRegistration_id() {
        return registration_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setPhone_model(String phone_model) {
        this.phone_model = phone_model;
    }

    public void setPhone_version(String phone_version) {
        this.phone_version = phone_version;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }
}
