package cn.gov.obdavio.ns.wz.torvetor.entity;

import app.util.DeviceUtils;

/**
 * Request parameters for a nearby lookup around center_point. The constructor fills in defaults.
 * device_id comes from DeviceUtils.getImei(). radius is 50 * 1000 = 50000, and paging starts at
 * page 1 with 10 items. device_type is left null unless setDevice_type is called. The setters can
 * override any default before the object is sent.
 */
public class GetTorveTorBean {
    private String center_point;
    private String device_type;
    private String device_id;
    private int radius;
    private int page_num;
    private int page_size;

    public GetTorveTorBean(String center_point ) {
        this.center_point = center_point;
        // Uses whatever DeviceUtils.getImei() returns, including null, without a check.
        device_id = DeviceUtils.getImei();
        radius = 50 * 1000;
        // Page numbering starts at 1 here, not 0.
        page_num = 1;
        page_size = 10;
    }

    public String getCenter_point() {
        return center_point;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public int getPage_num() {
        return page_num;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getRadius() {
        return radius;
    }

    public void setCenter_point(String center_point) {
        this.center_point = center_point;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
