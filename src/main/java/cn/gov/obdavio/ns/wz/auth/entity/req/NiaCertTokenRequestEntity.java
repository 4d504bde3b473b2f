/*
 * Builds the request that carries scanned QR code content together with the login token, the
 * client id and secret, and a DataEntity whose identity data comes from a fresh NiaIdDataEntity.
 */
package cn.gov.obdavio.ns.wz.auth.entity.req;

import cn.gov.obdavio.ns.wz.WzApp;

import app.util.UserPrefKeys;

public class NiaCertTokenRequestEntity {

    private String login_token;
    private String client_id;
    private String client_secret;
    private DataEntity data;
    private String qrcode_content;

    public NiaCertTokenRequestEntity(String qrcodeContent) {
        // The login token comes from UserPrefKeys here, whereas NiaAuthRequestEntity reads it from
        // LoginState.
        setLogin_token(UserPrefKeys.getLoginToken());
        setClient_id(WzApp.getClientId());
        setClient_secret(WzApp.getClientSecret());
        setQrcode_content(qrcodeContent);

        // Only identity data is set, so portrait and collection info stay null, unlike in
        // NiaAuthRequestEntity. This class is not Parcelable, although the DataEntity it holds is.
        DataEntity data = new DataEntity();
        data.setNia_id_data(new NiaIdDataEntity());
        setData(data);
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public DataEntity getData() {
        return data;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getQrcode_content() {
        return qrcode_content;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setQrcode_content(String qrcode_content) {
        this.qrcode_content = qrcode_content;
    }
}
