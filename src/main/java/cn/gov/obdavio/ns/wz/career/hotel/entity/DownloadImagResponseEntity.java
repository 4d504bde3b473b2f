/*
 * Extends BaseResp with two string fields for the signature and portrait images. Each field is
 * stored and returned unchanged by its getter and setter.
 */
package cn.gov.obdavio.ns.wz.career.hotel.entity;

import cn.gov.obdavio.ns.wz.network.entity.BaseResp;

/**
 * 下载图片Base64格式后台返回实体
 */
public class DownloadImagResponseEntity extends BaseResp{

    /**
     * autograph : 证件签名图
     * portrait : 证件头像图
     */

    private String autograph;
    private String portrait;

    /**
     * Returns null until the setter has run.
     */
    public String getAutograph() {
        return autograph;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
