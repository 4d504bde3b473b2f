/*
 * Carries the request parameters for login and information lookup on top of the shared base
 * parameter bean: login mode, identity number, hashed password, portrait and ID type. The
 * constructor sets only login mode and ID number, and the other three fields stay null until their
 * setters are called.
 */
package cn.gov.obdavio.ns.wz.niaauth.entity.request;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

/**
 * 登录，查询信息的请求参数实体类
 */
public class NiaLoginRequestEntity extends BaseParamBean {
    /**
     * 登陆方式
     */
    private String login_mode;
    /**
     * 身份证号
     */
    private String id_num;

    /**
     * 哈希后的密码
     */
    private String hash_pswd;
    /**
     * 头像
     */
    private String portrait;
    /**
     * 证件类型
     */
    private String id_type;

    public NiaLoginRequestEntity(String loginMode, String idNum) {
        this.login_mode = loginMode;
        this.id_num = idNum;
    }

    public String getHash_pswd() {
        return hash_pswd;
    }

    public String getId_num() {
        return id_num;
    }

    public String getId_type() {
        return id_type;
    }

    public String getLogin_mode() {
        return login_mode;
    }

    public String getPortrait() {
        return portrait;
    }

    /**
     * Stores the value exactly as given; no hashing is done in this class, so callers pass an
     * already hashed string.
     */
    public void setHash_pswd(String hash_pswd) {
        this.hash_pswd = hash_pswd;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setLogin_mode(String login_mode) {
        this.login_mode = login_mode;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
