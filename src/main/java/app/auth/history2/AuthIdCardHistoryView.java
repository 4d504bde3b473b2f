/*
 * Declares the callbacks a history screen implements: appending entries, optionally clearing
 * earlier ones, and showing the empty, error, no-more-data, loading, refreshing and load-more
 * states.
 */
package app.auth.history2;

import cn.gov.obdavio.ns.wz.badge.idcard.entity.AuthIdCardHisResp;

import app.ui.base.BaseView;

import java.util.List;

public interface AuthIdCardHistoryView extends BaseView {
    void appendData(List<AuthIdCardHisResp.DataBean.HisBean.ListBean> histItems,boolean clearPrev);
    /*
    显示空提示～
     */
    void showEmpty();

    void showError(String errMsg);

    void showNoMoreData();

    void showLoading();

    void showRefreshing();

    void showLoadingMore();
}
