/*
 * Holds the reply to a login-prepare call: a result code with error and detail messages, an id
 * type and number, a full name, and a serverId that the sample above does not list.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.resp;

public class WeChatLoginPrepareResp {


    /**
     * ret_code : xxxxx
     * error_msg : xxxx
     * detail_msg : xxx
     * id_type : xxx
     * id_num : xxx
     * full_name : xxxx
     */

    private String ret_code;
    private String error_msg;
    private String detail_msg;
    private String id_type;
    private String id_num;
    private String full_name;
    /**
     * Also declared on WeChatLoginResp; this class keeps its own copy and nothing here passes it
     * along.
     */
    private String serverId;

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getId_num() {
        return id_num;
    }

    public String getId_type() {
        return id_type;
    }

    public String getRet_code() {
        return ret_code;
    }

    public String getServerId() {
        return serverId;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setRet_code(String ret_code) {
        this.ret_code = ret_code;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
