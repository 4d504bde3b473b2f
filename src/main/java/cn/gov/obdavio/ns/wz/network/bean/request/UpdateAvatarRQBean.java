/*
 * Avatar update request carrying the new avatar image string and the login token it is sent under.
 */
package cn.gov.obdavio.ns.wz.network.bean.request;

import android.support.annotation.NonNull;

public class UpdateAvatarRQBean extends BaseRQBean {

    public void setAvatar_Img(@NonNull String avatar_Img) {
        putParams("avatar_img", avatar_Img);
    }

    public void setLogin_Token(@NonNull String login_Token) {
        putParams("login_token", login_Token);
    }
}
