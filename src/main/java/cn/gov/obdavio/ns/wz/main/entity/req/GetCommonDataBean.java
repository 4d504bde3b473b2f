/*
 * Request object built on BaseBean that carries a single app_name value.
 */
package cn.gov.obdavio.ns.wz.main.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseBean;

public class GetCommonDataBean extends BaseBean {
    private String app_name;

    /**
     * The argument is named data_name but is stored as app_name, and this class has no getter for
     * it.
     */
    public GetCommonDataBean(String data_name) {
        this.app_name = data_name;
    }
}
