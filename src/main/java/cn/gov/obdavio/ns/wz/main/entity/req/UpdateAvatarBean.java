/*
 * Avatar update request built on BaseParamBean. It pairs a login token with an avatar image
 * string, and both start as null until they are set.
 */
package cn.gov.obdavio.ns.wz.main.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

public class UpdateAvatarBean extends BaseParamBean {

    private String login_token;
    private String avatar_img;

    public String getAvatar_img() {
        return avatar_img;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setAvatar_img(String avatar_img) {
        this.avatar_img = avatar_img;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }
}
