/*
 * Adds a single mediaInfo object to the fields inherited from BaseResp, describing a
 * recommended-news block: a page link, two tip strings and a list of items, each with a title, a
 * request link and a creation time. MediaInfo and MediasItem are inner classes, not static ones,
 * so each instance is tied to an enclosing instance. Code outside must create them as outer.new
 * MediaInfo() and mediaInfo.new MediasItem().
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.resp;

import cn.gov.obdavio.ns.wz.network.entity.BaseResp;

import java.util.List;

public class GetNewsRecommendResp extends BaseResp {

    /**
     * mediaInfo : {"mediaH5Url":"string","medias":[{"createTime":"string","reqUrl":"string","title":"string"}],"subTips":"string","tips":"string"}
     */

    private MediaInfo mediaInfo;

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public class MediaInfo {
        /**
         * mediaH5Url : string
         * medias : [{"createTime":"string","reqUrl":"string","title":"string"}]
         * subTips : string
         * tips : string
         */

        private String mediaH5Url;
        private String subTips;
        private String tips;
        /**
         * Entries keep the order given to setMedias; the list is stored and returned as the same
         * reference, not copied.
         */
        private List<MediasItem> medias;

        public String getMediaH5Url() {
            return mediaH5Url;
        }

        public void setMediaH5Url(String mediaH5Url) {
            this.mediaH5Url = mediaH5Url;
        }

        public List<MediasItem> getMedias() {
            return medias;
        }

        public void setMedias(List<MediasItem> medias) {
            this.medias = medias;
        }

        public String getSubTips() {
            return subTips;
        }

        public void setSubTips(String subTips) {
            this.subTips = subTips;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public class MediasItem {
            /**
             * createTime : string
             * reqUrl : string
             * title : string
             */

            private String createTime;
            private String reqUrl;
            private String title;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getReqUrl() {
                return reqUrl;
            }

            public void setReqUrl(String reqUrl) {
                this.reqUrl = reqUrl;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
