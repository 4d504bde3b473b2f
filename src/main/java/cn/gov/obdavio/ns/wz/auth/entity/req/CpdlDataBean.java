/*
 * Request body in three levels. The top level holds the client id, secret and login token. Below
 * it, a DataBean holds an auth code, a business id, id_auth and a mode, and inside that a
 * RsvDataBean holds a full name, an identity number and its start and end dates. Callers build the
 * innermost object first, attach it to a DataBean with setRsv_data, then attach that to this bean
 * with setData; each level is null until its setter is called. Nothing is filled automatically
 * here, unlike the beans that read LoginState.
 */
package cn.gov.obdavio.ns.wz.auth.entity.req;

public class CpdlDataBean {


    private String client_id;
    private String client_secret;
    private DataBean data;
    /**
     * Must be set explicitly; it is not read from login state in this class.
     */
    private String login_token;

    public String getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public DataBean getData() {
        return data;
    }

    public String getLogin_token() {
        return login_token;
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

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }


    public static class DataBean {
        private String auth_code;
        /**
         * Held as a long, so identifiers beyond the int range keep their value; stays 0 if never
         * set.
         */
        private long busin_id;
        private String id_auth;
        /**
         * A primitive, so an unset mode is 0 rather than absent.
         */
        private int mode;
        private RsvDataBean rsv_data;

        public String getAuth_code() {
            return auth_code;
        }

        public long getBusin_id() {
            return busin_id;
        }

        public String getId_auth() {
            return id_auth;
        }

        public int getMode() {
            return mode;
        }

        public RsvDataBean getRsv_data() {
            return rsv_data;
        }

        public void setAuth_code(String auth_code) {
            this.auth_code = auth_code;
        }

        public void setBusin_id(long busin_id) {
            this.busin_id = busin_id;
        }

        public void setId_auth(String id_auth) {
            this.id_auth = id_auth;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setRsv_data(RsvDataBean rsv_data) {
            this.rsv_data = rsv_data;
        }

        public static class RsvDataBean {
            /**
             * All four strings are kept as given; the dates are plain text with no format check.
             */
            private String full_name;
            private String id_end_date;
            private String id_num;
            private String id_start_date;

            public String getFull_name() {
                return full_name;
            }

            public String getId_end_date() {
                return id_end_date;
            }

            public String getId_num() {
                return id_num;
            }

            public String getId_start_date() {
                return id_start_date;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            public void setId_end_date(String id_end_date) {
                this.id_end_date = id_end_date;
            }

            public void setId_num(String id_num) {
                this.id_num = id_num;
            }

            public void setId_start_date(String id_start_date) {
                this.id_start_date = id_start_date;
            }
        }
    }
}
