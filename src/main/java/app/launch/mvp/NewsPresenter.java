/*
 * Loads one page of recommended news and tells a NewsView to show either the media list or the
 * empty state. loadRecommendNews puts the page number and size into a BaseHistoryBean, sends it as
 * JSON through the shared Retrofit service, and handles the reply in a BaseObserver.
 */
package app.launch.mvp;

import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.BaseHistoryBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.GetNewsRecommendResp;

import app.ui.base.BasePresenter;
import app.util.JsonUtils;

public class NewsPresenter extends BasePresenter<NewsView> {
    public NewsPresenter(NewsView view) {
        super(view);
    }

    /**
     * 请求资讯消息
     */
    public void loadRecommendNews(int pageNum, int pageSize) {
        BaseHistoryBean bean = new BaseHistoryBean();
        bean.setPage_num(pageNum);
        bean.setPage_size(pageSize);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getNewsRecommendCall(JsonUtils.obtain().toJson(bean)), new BaseObserver<GetNewsRecommendResp>(null, false) {
            @Override
            public void onSuccess(GetNewsRecommendResp resp) {
                GetNewsRecommendResp.MediaInfo mediaInfo = resp.getMediaInfo();
                // Null media info, a null list and a list of size zero all count as empty, so
                // showMedia is only reached with at least one item.
                if (mediaInfo == null || mediaInfo.getMedias() == null || mediaInfo.getMedias().size() == 0) {
                    view.showEmpty();
                } else {
                    view.showMedia(resp.getMediaInfo());
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
                // A failed request also shows the empty state, so the screen looks the same as for
                // a page with no results.
                view.showEmpty();
            }
        });
    }
}
