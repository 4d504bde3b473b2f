/*
 * Holds the result of an app update check: a numeric ret_code, detail_msg and error_msg texts, and
 * two nested beans. UpdateBean describes the offered package and AnnounceBean carries a notice.
 * Every member is a plain getter or setter with no validation or defaults of its own, so a field
 * that is never set stays null, 0 or false. Callers reach the nested data through getUpdate and
 * getAnnounce, and either may return null, so check it before reading its fields.
 */
package cn.gov.obdavio.ns.wz.main.entity.resp;

public class AppUpdateResp {

    /**
     * Primitive int, so an unset code reads as 0 rather than null, and nothing in this class tells
     * success from failure.
     */
    private int ret_code;
    private String detail_msg;
    private String error_msg;
    /**
     * Null until setUpdate is called; announce behaves the same way with setAnnounce.
     */
    private UpdateBean update;
    private AnnounceBean announce;

    public AnnounceBean getAnnounce() {
        return announce;
    }

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public int getRet_code() {
        return ret_code;
    }

    public UpdateBean getUpdate() {
        return update;
    }

    public void setAnnounce(AnnounceBean announce) {
        this.announce = announce;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setUpdate(UpdateBean update) {
        this.update = update;
    }

    /**
     * Notice data: a numeric id, an is_announce flag beside the notice text, and a page string
     * that the sample comment does not show.
     */
    public static class AnnounceBean {
        /**
         * anno_id : 1
         * is_announce : false
         * announceinfo : 您的版本过低，请尽快更新
         */

        private int anno_id;
        private boolean is_announce;
        private String announceinfo;
        private String page;

        public int getAnno_id() {
            return anno_id;
        }

        public String getAnnounceinfo() {
            return announceinfo;
        }

        public String getPage() {
            return page;
        }

        /**
         * Returns false when the flag was never set, since the field is a primitive boolean.
         */
        public boolean isIs_announce() {
            return is_announce;
        }

        public void setAnno_id(int anno_id) {
            this.anno_id = anno_id;
        }

        public void setAnnounceinfo(String announceinfo) {
            this.announceinfo = announceinfo;
        }

        public void setIs_announce(boolean is_announce) {
            this.is_announce = is_announce;
        }

        public void setPage(String page) {
            this.page = page;
        }
    }

    /**
     * Describes the offered build: url and version strings, free-text updateinfo and appinfo, a
     * platform string, an int build number and a force_update flag.
     */
    public static class UpdateBean {

        private String url;
        private String version;
        private String updateinfo;
        private String appinfo;
        private String platform;
        /**
         * The int and boolean fields default to 0 and false, so an absent build reads as 0 and an
         * absent force_update reads as not forced.
         */
        private int build;
        private boolean force_update;

        public String getAppinfo() {
            return appinfo;
        }

        public int getBuild() {
            return build;
        }

        public String getPlatform() {
            return platform;
        }

        public String getUpdateinfo() {
            return updateinfo;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public boolean isForce_update() {
            return force_update;
        }

        public void setAppinfo(String appinfo) {
            this.appinfo = appinfo;
        }

        public void setBuild(int build) {
            this.build = build;
        }

        public void setForce_update(boolean force_update) {
            this.force_update = force_update;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setUpdateinfo(String updateinfo) {
            this.updateinfo = updateinfo;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
