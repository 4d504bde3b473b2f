/*
 * Models an app configuration response whose fields match the keys in the sample JSON below: a
 * result code with error and detail messages, two banner collections, a group of display flags and
 * launch-screen settings. The three nested static classes stand for the nested JSON objects, so
 * each can be built without an outer instance, and the outer class only holds references to them.
 * Every getter returns the stored reference as is. An object or list that was never set reads as
 * null, and an unset flag or number reads as false or 0.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.resp;

import java.util.List;

public class AppConfigCallResp {

    /**
     * bannerList : ["string"]
     * bannerMap : [{"image":"string","tittle":"string","url":"string"}]
     * configList : {"isGray":true,"isShowBanner":true,"isShowFaceLogin":true}
     * detail_msg : string
     * error_msg : string
     * launchMap : {"image":"string","isShowLaunch":true,"showLaunchTime":0,"url":"string"}
     * ret_code : 0
     */

    private ConfigListBean configList;
    /**
     * Plain strings, kept apart from bannerMap, whose entries also carry a title and a link;
     * neither list is checked against the other.
     */
    private List<String> bannerList;
    private List<BannerMapBean> bannerMap;
    private String detail_msg;
    private String error_msg;
    private LaunchMapBean launchMap;
    /**
     * A primitive int, so it reads 0 when never set, which cannot be told apart from a 0 that was
     * actually sent.
     */
    private int ret_code;

    public List<String> getBannerList() {
        return bannerList;
    }

    public List<BannerMapBean> getBannerMap() {
        return bannerMap;
    }

    public ConfigListBean getConfigList() {
        return configList;
    }

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public LaunchMapBean getLaunchMap() {
        return launchMap;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setBannerList(List<String> bannerList) {
        this.bannerList = bannerList;
    }

    public void setBannerMap(List<BannerMapBean> bannerMap) {
        this.bannerMap = bannerMap;
    }

    public void setConfigList(ConfigListBean configList) {
        this.configList = configList;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setLaunchMap(LaunchMapBean launchMap) {
        this.launchMap = launchMap;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    /**
     * Each flag is false until set, so a missing configList and one whose flags are all false
     * differ only in whether getConfigList returns null.
     */
    public static class ConfigListBean {
        /**
         * isGray : true
         * isShowBanner : true
         * isShowFaceLogin : true
         */

        private boolean isGray;
        private boolean isShowBanner;
        private boolean isShowFaceLogin;

        public boolean isIsGray() {
            return isGray;
        }

        public boolean isIsShowBanner() {
            return isShowBanner;
        }

        public boolean isIsShowFaceLogin() {
            return isShowFaceLogin;
        }

        public void setGray(boolean gray) {
            isGray = gray;
        }

        public void setIsShowBanner(boolean showBanner) {
            isShowBanner = showBanner;
        }

        public void setIsShowFaceLogin(boolean showFaceLogin) {
            isShowFaceLogin = showFaceLogin;
        }
    }

    public static class LaunchMapBean {
        /**
         * image : string
         * isShowLaunch : true
         * showLaunchTime : 0
         * url : string
         */

        private String image;
        private boolean isShowLaunch;
        /**
         * Read back unchanged by getShowLaunchTime; the class gives it no unit or range, and 0 is
         * both the default and the sample value.
         */
        private int showLaunchTime;
        private String url;

        public String getImage() {
            return image;
        }

        public int getShowLaunchTime() {
            return showLaunchTime;
        }

        public String getUrl() {
            return url;
        }

        public boolean isIsShowLaunch() {
            return isShowLaunch;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIsShowLaunch(boolean showLaunch) {
            isShowLaunch = showLaunch;
        }

        public void setShowLaunchTime(int showLaunchTime) {
            this.showLaunchTime = showLaunchTime;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class BannerMapBean {
        /**
         * image : string
         * tittle : string
         * url : string
         */

        private String image;
        /**
         * Named tittle to match the key in the sample JSON above, and read through getTittle.
         */
        private String tittle;
        private String url;

        public String getImage() {
            return image;
        }

        public String getTittle() {
            return tittle;
        }

        public String getUrl() {
            return url;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setTittle(String tittle) {
            this.tittle = tittle;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
