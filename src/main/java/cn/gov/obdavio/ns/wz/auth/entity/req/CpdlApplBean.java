/*
 * Request body with an integer app_type, a client id and secret, and a nested DataBean holding a
 * mode and two version strings. Unlike several sibling beans it does not extend BaseParamBean, so
 * it carries only the fields declared here.
 */
package cn.gov.obdavio.ns.wz.auth.entity.req;

public class CpdlApplBean {

    /**
     * A primitive int, so it stays 0 when never set rather than being absent.
     */
    private int app_type;
    private String client_id;
    private String client_secret;
    /**
     * Null until setData is called; the nested values are reached only through this reference.
     */
    private DataBean data;

    public int getApp_type() {
        return app_type;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public DataBean getData() {
        return data;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created without an outer instance and then attached to
     * any CpdlApplBean through setData.
     */
    public static class DataBean {
        private String lvdt_ver;
        private int mode;
        private String reader_ver;

        public String getLvdt_ver() {
            return lvdt_ver;
        }

        public int getMode() {
            return mode;
        }

        public String getReader_ver() {
            return reader_ver;
        }

        public void setLvdt_ver(String lvdt_ver) {
            this.lvdt_ver = lvdt_ver;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setReader_ver(String reader_ver) {
            this.reader_ver = reader_ver;
        }
    }
}
