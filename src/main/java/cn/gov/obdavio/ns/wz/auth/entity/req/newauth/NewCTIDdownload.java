/*
 * Pairs a login token with a plaintext auth code as a plain holder that is not Parcelable; its
 * getters and setters keep the fields' underscore names, and the constructor sets both values
 * together.
 */
package cn.gov.obdavio.ns.wz.auth.entity.req.newauth;

public class NewCTIDdownload {
    private String login_token;
    private String plaintext_auth_code;

    public NewCTIDdownload(String login_token, String plaintext_auth_code) {
        this.login_token = login_token;
        this.plaintext_auth_code = plaintext_auth_code;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getPlaintext_auth_code() {
        return plaintext_auth_code;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setPlaintext_auth_code(String plaintext_auth_code) {
        this.plaintext_auth_code = plaintext_auth_code;
    }
}
