/*
 * Extends BaseParamBean with six strings: name, document number, SMS code, login token, phone
 * number and a portrait. None has a default or validation, so each unset field is null, and the
 * code and phone are kept as text so leading zeros survive.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

public class UpdateNumRequestEntity extends BaseParamBean {
    /**
     * 从平台获得的用户全名,姓名
     */
    private String full_name;
    /**
     * 从平台获得的用户证件号码
     */
    private String id_num;
    /**
     * 短信验证码
     */
    private String identify_code;
    /**
     * 用户登录令牌，在登录时获取
     */
    private String login_token;
    /**
     * 电话号码-注册用通行证
     */
    private String phone_num;
    /**
     * 头像
     */
    private String portrait;

    public String getFull_name() {
        return full_name;
    }

    public String getId_num() {
        return id_num;
    }

    public String getIdentify_code() {
        return identify_code;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setIdentify_code(String identify_code) {
        this.identify_code = identify_code;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    /**
     * Stored exactly as given, with no format or length check on the number.
     */
    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
