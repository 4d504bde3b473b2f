/*
 * Screen callbacks for a record history list, covering empty, no-more, error, refresh and
 * load-more states, plus records with a canLoadMore flag.
 */
package app.braralin;

import cn.gov.obdavio.ns.wz.newstyle.entity.resp.BraraLinRecordDetail;

import app.ui.base.BaseView;

import java.util.List;

public interface BraraLinHistoryView extends BaseView {
    void showEmpty();

    void showNoMore();

    void showError(String error);

    void showRecords(List<BraraLinRecordDetail> records, boolean canLoadMore);

    void hideRefresh();

    void showRefresh();

    void showLoadMore();
}
