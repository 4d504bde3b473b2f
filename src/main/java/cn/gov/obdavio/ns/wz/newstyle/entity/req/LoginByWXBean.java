/*
 * Extends BaseParamBean with a server ID and a document type and number for a login request.
 * serverId starts at the fixed value shown and keeps it unless setServerId replaces it, while
 * id_type and id_num are null until set.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

/**
 * 微信登录请求传递信息
 */
public class LoginByWXBean extends BaseParamBean{
    /**
     * 微信sdk的id，调用微信授权的appid
     */
    private String serverId = "wiiauth";
    /**
     * 用户身份证件类型，如0-营业执照，1-身份证
     */
    private String id_type;
    /**
     * 用户身份证件号
     */
    private String id_num;

    public String getId_num() {
        return id_num;
    }

    public String getId_type() {
        return id_type;
    }

    public String getServerId() {
        return serverId;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
