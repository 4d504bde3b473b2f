/*
 * Callbacks NewsPresenter uses to show a page of recommended media or an empty state.
 */
package app.launch.mvp;

import cn.gov.obdavio.ns.wz.newstyle.entity.resp.GetNewsRecommendResp;

import app.ui.base.BaseView;

public interface NewsView extends BaseView {

    public void showMedia(GetNewsRecommendResp.MediaInfo mediaInfo);

    public void showEmpty();
}
