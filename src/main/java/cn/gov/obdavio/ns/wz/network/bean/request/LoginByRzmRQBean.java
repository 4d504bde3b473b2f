/*
 * Auth-code login request that adds client credentials, device data and login_mode "authcode" at
 * construction; callers supply the ID number and the code.
 */
package cn.gov.obdavio.ns.wz.network.bean.request;


public class LoginByRzmRQBean extends BaseRQBean {
    public LoginByRzmRQBean() {
        setClient_id();
        setClient_secret();
        setDevice_ID();
        setPhone_Mode();
        setPhone_Version();
        setLogin_Mode("authcode");
    }

    @Override
    public void setId_Num(String id_num) {
        super.setId_Num(id_num);
    }


    /**
     * Sends the one argument twice, under both "hash_pswd" and "auth_code", so both keys always
     * carry the same value.
     */
    @Override
    public void setHash_Pswd(String hash_pswd) {
        super.setHash_Pswd(hash_pswd);
        setAuth_Code(hash_pswd);
    }

}
