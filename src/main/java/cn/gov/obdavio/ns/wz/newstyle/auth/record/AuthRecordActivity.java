/*
 * Shows a paged, refreshable list of authentication history entries and opens a detail screen for
 * the entry that is tapped. The generic record screen gets a presenter that loads pages and an
 * adapter that renders each entry. The overrides turn on online mode, load-more, and item and
 * child clicks. A refresh is requested both when the base asks whether refresh is allowed and when
 * the idle queue runs, and the next page is requested when it asks whether load-more is blocked.
 */
package cn.gov.obdavio.ns.wz.newstyle.auth.record;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import app.auth.history.AuthHistAdapter;
import app.auth.history.AuthHistPresenter;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthHistResp;
import cn.gov.obdavio.ns.wz.record.BaseRecordActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class AuthRecordActivity extends BaseRecordActivity<AuthHistPresenter, AuthHistAdapter, AuthHistResp.HistoryBean.LogPageBean.ListBean> {


    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isItemChildClickEnabled() {
        return true;
    }

    @Override
    public boolean isItemClickEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreBlocked() {
        // Returns false without requesting a page when there is no presenter; otherwise the query
        // itself triggers the next-page load and reports true.
        if (presenter == null) {
            return false;
        }
        presenter.loadNextPage();
        return true;
    }

    @Override
    public boolean isRefreshAllowed() {
        presenter.refresh();
        return true;
    }

    @Override
    public AuthHistAdapter createAdapter() {
        return new AuthHistAdapter();
    }

    @Override
    public AuthHistPresenter createPresenter() {
        return new AuthHistPresenter(this);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Skips a position past the end of the data and any element that is not a history entry,
        // so the cast is guarded. The entry is passed under the key "data", which the detail
        // screen reads back as a Parcelable.
        if (adapter.getData().size() > position && adapter.getData().get(position) instanceof AuthHistResp.HistoryBean.LogPageBean.ListBean) {
            AuthHistResp.HistoryBean.LogPageBean.ListBean item = (AuthHistResp.HistoryBean.LogPageBean.ListBean) adapter.getData().get(position);
            Intent intent = new Intent(this, AuthRecordDetailActivity.class);
            intent.putExtra("data", item);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_record;
    }


    @Override
    public void initView() {
        super.initView();
        toolbar.setTitle(R.string.title_auth_history);
        // The tip is built by formatting the history title into the shared no-history format
        // string, so it names this list.
        tvTips.setText(String.format(getString(R.string.format_no_history), getString(R.string.title_auth_history)));
    }

    @Override
    public boolean onIdleQueue() {
        presenter.refresh();
        return super.onIdleQueue();
    }
}
