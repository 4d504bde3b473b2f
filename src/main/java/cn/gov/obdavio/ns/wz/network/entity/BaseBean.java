/*
 * Base request body holding an app type, client credentials and an interface version for the beans
 * that extend it. The credentials come from WzApp when each instance is created, so they reflect
 * WzApp's values at that moment, and any setter can override them afterwards.
 */
package cn.gov.obdavio.ns.wz.network.entity;

import cn.gov.obdavio.ns.wz.WzApp;

public class BaseBean {

    public BaseBean() {

    }

    private int app_type = 2;
    private String client_id = WzApp.getClientId();
    private String client_secret = WzApp.getClientSecret();
    private String apiVersion = "1.1";// 接口版本

    public String getApiVersion() {
        return apiVersion;
    }

    public int getApp_type() {
        return app_type;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }
}
