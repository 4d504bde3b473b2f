/*
 * Extends RefreshTokenResp with a serverId and three flags: whether the account has a password,
 * whether it has a phone number, and whether it needs a portrait. Its only constructor takes a
 * Parcel and passes it straight to RefreshTokenResp.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gov.obdavio.ns.wz.main.entity.resp.RefreshTokenResp;

public class WeChatLoginResp extends RefreshTokenResp implements Parcelable {


    /**
     * serverId : 122112122121212
     * had_password : true
     * had_phone_num : true
     */

    private String serverId;
    private boolean had_password;
    private boolean had_phone_num;
    /**
     * Not in the sample above; like the two had_ flags, it reads false until its setter runs.
     */
    private boolean needPortrait;


    public WeChatLoginResp(Parcel in) {
        super(in);
    }

    public String getServerId() {
        return serverId;
    }

    public boolean isHad_password() {
        return had_password;
    }

    public boolean isHad_phone_num() {
        return had_phone_num;
    }

    public boolean isNeedPortrait() {
        return needPortrait;
    }

    public void setHad_password(boolean had_password) {
        this.had_password = had_password;
    }

    public void setHad_phone_num(boolean had_phone_num) {
        this.had_phone_num = had_phone_num;
    }

    public void setNeedPortrait(boolean needPortrait) {
        this.needPortrait = needPortrait;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
