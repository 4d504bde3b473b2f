/*
 * Builds a request that names an examine record by id, together with the login token and the
 * location fields inherited from BasePoliceBean.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.request;

public class AvatarRequestEntity extends BasePoliceBean {
    private String login_token;//Token,必需参数,后台分配并缓存,作为用户身份认证
    private long examine_record_id;//必需参数	用户id

    public AvatarRequestEntity(String login_token, long examine_record_id){
        this.login_token=login_token;
        this.examine_record_id=examine_record_id;
    }

    /**
     * The id_num accessors read and write examine_record_id; there is no separate id_num field.
     */
    public long getId_num() {
        return examine_record_id;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setId_num(long examine_record_id) {
        this.examine_record_id = examine_record_id;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }
}
