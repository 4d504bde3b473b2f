/*
 * Display callbacks for an authentication history screen: busy, loading, empty, no-more and
 * content states, error messages and list updates.
 */
package app.auth.history;

import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthHistResp;

import app.ui.base.BaseView;

import java.util.List;

public interface AuthHistView extends BaseView {

    void showBusy();

    void showLoading();

    void showNoMoreData();

    void showContent();

    void showEmpty();

    void showErrorMessage(String msg);

    void showList(List<AuthHistResp.HistoryBean.LogPageBean.ListBean> historyBeanList, boolean isRefresh);

}
