/*
 * Base for authorization requests: the constructor adds client_id and client_secret to each body,
 * and setData nests a whole JSON object under the "data" key.
 */
package cn.gov.obdavio.ns.wz.network.bean.request;

import org.json.JSONObject;

public class AuthBaseRQBean extends BaseRQBean {

    public AuthBaseRQBean() {
        setClient_id();
        setClient_secret();
    }

    public void setData(JSONObject obj) {
        putParams("data", obj);
    }

}
