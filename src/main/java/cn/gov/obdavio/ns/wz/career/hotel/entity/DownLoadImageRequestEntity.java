/*
 * Carries a login token plus the two file-stream links whose images are requested. The only
 * constructor takes all three strings, and the setters can replace any of them afterwards.
 */
package cn.gov.obdavio.ns.wz.career.hotel.entity;

public class DownLoadImageRequestEntity {

    /**
     * Stores the arguments exactly as given, with no null or empty checks. The class has no
     * no-argument constructor.
     */
    public DownLoadImageRequestEntity(String portrait_addr, String autograph_addr, String login_token) {
        this.portrait_addr = portrait_addr;
        this.autograph_addr = autograph_addr;
        this.login_token = login_token;
    }

    /**
     * portrait_addr : 证件头像文件流链接
     * autograph_addr : 证件签名文件流链接
     * login_token : 客户端登录验证密钥
     */

    private String portrait_addr;
    private String autograph_addr;
    private String login_token;

    public String getAutograph_addr() {
        return autograph_addr;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getPortrait_addr() {
        return portrait_addr;
    }

    public void setAutograph_addr(String autograph_addr) {
        this.autograph_addr = autograph_addr;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setPortrait_addr(String portrait_addr) {
        this.portrait_addr = portrait_addr;
    }
}
