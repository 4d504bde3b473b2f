/*
 * Shows the courier's express history as a paged list, using a HistoryListAdapter and a
 * HistoryListPresenter built around this activity, which also acts as the presenter's ListView2
 * for HistoryListBean rows. Paging runs through the base-class hooks, which here ask the presenter
 * to reload page one or fetch the next page. The first page is also reloaded on every resume.
 */
package cn.gov.obdavio.ns.wz.newstyle.express.record;

import android.view.View;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.express.entity.LoadHistoryListResp;
import app.ui.list.ListView2;
import express.history.HistoryListAdapter;
import express.history.HistoryListPresenter;
import cn.gov.obdavio.ns.wz.record.BaseRecordActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ExpressRecordActivity extends BaseRecordActivity<HistoryListPresenter, HistoryListAdapter, LoadHistoryListResp.HistoryListBean> implements ListView2<LoadHistoryListResp.HistoryListBean> {

    @Override
    public HistoryListAdapter createAdapter() {
        return new HistoryListAdapter();
    }

    @Override
    public HistoryListPresenter createPresenter() {
        return new HistoryListPresenter(this);
    }


    /**
     * Despite its name, this hook reloads the first page through the presenter and then reports
     * true.
     */
    @Override
    public boolean isRefreshAllowed() {
        presenter.reloadFirstPage();
        return true;
    }

    /**
     * Requests the next page and returns true. If the presenter has not been created yet, it
     * returns false without loading anything.
     */
    @Override
    public boolean isLoadMoreBlocked() {
        if (presenter != null) {
            presenter.loadNextPage();
            return true;
        }
        return false;
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        toolbar.setTitle(getString(R.string.text_express_record));
        // The no-history tip inserts the record title into its format string, so the empty message
        // names this list.
        tvTips.setText(String.format(getString(R.string.format_no_history), getString(R.string.text_express_record)));
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

    }

    @Override
    public boolean isItemChildClickEnabled() {
        return false;
    }

    @Override
    public boolean isItemClickEnabled() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.reloadFirstPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_record;
    }
}
