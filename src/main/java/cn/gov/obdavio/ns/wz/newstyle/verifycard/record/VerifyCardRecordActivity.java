/*
 * Shows a paged list of identity-card verification history records by plugging a history adapter
 * and presenter into the shared record screen. The base activity drives the list and this class
 * answers its hooks: item and child clicks are off, paging and pull-to-refresh go straight to the
 * presenter, and a refresh is also requested from onIdleQueue.
 */
package cn.gov.obdavio.ns.wz.newstyle.verifycard.record;

import android.view.View;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.badge.idcard.entity.AuthIdCardHisResp;
import cn.gov.obdavio.ns.wz.record.BaseRecordActivity;

import app.auth.history2.AuthIdCardHistoryAdapter;
import app.auth.history2.AuthIdCardHistoryPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 二代证认证历史记录
 */
public class VerifyCardRecordActivity extends BaseRecordActivity<AuthIdCardHistoryPresenter, AuthIdCardHistoryAdapter, AuthIdCardHisResp.DataBean.HisBean.ListBean> {

    @Override
    public AuthIdCardHistoryAdapter createAdapter() {
        return new AuthIdCardHistoryAdapter();
    }

    @Override
    public AuthIdCardHistoryPresenter createPresenter() {
        return new AuthIdCardHistoryPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_record;
    }

    @Override
    public void initView() {
        super.initView();
        toolbar.setTitle(R.string.label_history_record);
        // The empty-state tip fills the same history label into the no-history format string, so
        // both texts come from one label resource.
        tvTips.setText(String.format(getString(R.string.format_no_history), getString(R.string.label_history_record)));
    }

    @Override
    public boolean onIdleQueue() {
        // The refresh is requested before the base idle handling runs, and the base's return value
        // is passed through unchanged.
        presenter.refresh();
        return super.onIdleQueue();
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
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreBlocked() {
        // Returning false when there is no presenter makes the base onLoadMore mark the load as
        // failed; returning true tells it the presenter has started loading the next page.
        if (presenter == null) return false;
        presenter.loadMore();
        return true;
    }

    @Override
    public boolean isRefreshAllowed() {
        // Always returns true, so the base onRefresh leaves the spinner running until the
        // presenter reports a result.
        presenter.refresh();
        return true;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // do nothing
    }
}
