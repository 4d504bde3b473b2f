/*
 * Declares callbacks for a paged history list: loading, empty, no-more-data and error states, and
 * delivery of entries with an isMore flag.
 */
package express.history;

import cn.gov.obdavio.ns.wz.career.express.entity.LoadHistoryListResp;

import app.ui.base.BaseView;

import java.util.List;

public interface HistoryListView extends BaseView {
    void showLoading();

    void showNoMoreData();

    void showEmptyState();

    void showLoadError();

    void showLoadMoreFailed();

    void showHistoryList(List<LoadHistoryListResp.HistoryListBean> list, boolean isMore);
}
