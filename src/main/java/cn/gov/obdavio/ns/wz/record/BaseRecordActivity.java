/*
 * Base screen for paged record lists: a RecyclerView fed by a quick adapter, a swipe-refresh
 * layout, an empty-state tip and a toolbar. initView gets the adapter from the subclass and wires
 * load-more, click and refresh listeners according to the subclass flags. The presenter then
 * reports back through the list callbacks (showData, onEmptyData, onErrorData, onRefreshComplete,
 * showErrorAlert), which end spinners and set load-more states. Refresh and paging requests are
 * handed to the subclass through isRefreshAllowed and isLoadMoreBlocked, whose return values say
 * whether a request was started.
 */
package cn.gov.obdavio.ns.wz.record;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.widget.decoration.DividerDecoration;
import app.ui.base.BasePresenter;
import app.util.ToastUtils;
import app.ui.list.ListView2;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * @Description: 记录基类
 */

public abstract class BaseRecordActivity<P extends BasePresenter, A extends BaseQuickAdapter<D, BaseViewHolder>, D>
        extends BaseMvpActivity<P> implements ListView2<D>, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener, OnLoadMoreListener, OnItemChildClickListener {
    /**
     * Created once in initView; the methods that use it without a null check assume initView has
     * already run.
     */
    private A adapter;

    /**
     * The four views are assigned by the view binding, and initView dereferences them without null
     * checks, so binding must happen first.
     */
    @BindView(R.id.rv_record)
    public RecyclerView rvRecord;
    @BindView(R.id.refresh_layout)
    public SwipeRefreshLayout layoutSwipeRefresh;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;

    public abstract A createAdapter();

    public abstract boolean isItemChildClickEnabled();

    public abstract boolean isItemClickEnabled();

    /**
     * Consulted on every callback rather than cached. When it is true, the adapter must provide a
     * load-more module, because getLoadMoreModule is called unguarded.
     */
    public abstract boolean isLoadMoreEnabled();

    /**
     * 由子类执行上拉加载
     *
     * @return false, 未执行上拉加载
     */
    public abstract boolean isLoadMoreBlocked();

    /**
     * Called on each swipe. True means the subclass started a refresh and the spinner keeps
     * running; false stops the spinner immediately.
     */
    public abstract boolean isRefreshAllowed();

    @Override
    public void showData(List<D> data, boolean isLast, boolean clearOld) {
        // With clearOld the new data replaces the old list, as on a refresh; without it the page
        // is appended after the existing items.
        if (clearOld){
            adapter.getData().clear();
        }
        adapter.addData(data);
        // The layout animation runs only when the presenter marks the delivered page as the last
        // one.
        if (isLast) {
            rvRecord.startLayoutAnimation();
        }
        if (isLoadMoreEnabled()) {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        // refresh over
        if (null != layoutSwipeRefresh && layoutSwipeRefresh.isRefreshing()) {
            layoutSwipeRefresh.setRefreshing(false);
        }
        // The tip is hidden whenever showData runs, even when the delivered list is empty.
        if (tvTips.getVisibility() == View.VISIBLE) {
            tvTips.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called after initView, because adapter is null until then; it replaces any
     * child-click listener that initView set.
     */
    public void addItemListener(OnItemChildClickListener listener) {
        adapter.setOnItemChildClickListener(listener);
    }

    @Override
    public void releaseOnExit() {
        // An in-flight page load is switched to its end state before the base teardown runs.
        if (null != adapter && isLoadMoreEnabled() && adapter.getLoadMoreModule().isLoading()) {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        super.releaseOnExit();
    }

    @Override
    public void onRefreshTooFrequent() {
        ToastUtils.showShortRes(R.string.text_refresh_too_frequent);
    }

    @Override
    public void showRefreshing() {
        if (layoutSwipeRefresh != null && !layoutSwipeRefresh.isRefreshing()) {
            layoutSwipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public void onRefresh() {
        // 未触发刷新时，停止刷新动画
        if (!isRefreshAllowed()) {
            layoutSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onRefreshComplete() {
        if (isLoadMoreEnabled()) {
            // After a refresh completes, the footer is set to its end state, so no further page is
            // requested until that state is reset.
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        if (layoutSwipeRefresh != null && layoutSwipeRefresh.isRefreshing()) {
            layoutSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showErrorAlert(String msg) {
        super.showErrorAlert(msg);
        // An error that arrives while a page is loading marks the load as failed instead of
        // leaving the footer in its loading state.
        if (null != adapter && isLoadMoreEnabled() && adapter.getLoadMoreModule().isLoading()) {
            adapter.getLoadMoreModule().loadMoreFail();
        }
        if (layoutSwipeRefresh != null && layoutSwipeRefresh.isRefreshing()) {
            layoutSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onEmptyData() {
        // Empties the list but leaves the tip's visibility and the spinner as they are, unlike
        // onErrorData.
        adapter.setNewInstance(null);
    }

    @Override
    public void onErrorData() {
        adapter.setNewInstance(null);
        if (isLoadMoreEnabled()) {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        tvTips.setVisibility(View.VISIBLE);
        if (layoutSwipeRefresh != null && layoutSwipeRefresh.isRefreshing()) {
            layoutSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // The subclass must return a non-null adapter; null throws IllegalArgumentException with
        // the subclass name, e.g. "VerifyCardRecordActivity BaseQuickAdapter is null".
        adapter = createAdapter();
        if (null == adapter) {
            throw new IllegalArgumentException(
                    String.format("%s BaseQuickAdapter is null", this.getClass().getSimpleName()));
        }
        if (isLoadMoreEnabled()) {
            // 加载更多监听
            adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        }
        if (isItemClickEnabled()) {
            // item 的点击事件监听
            adapter.setOnItemClickListener(this);
        }
        if (isItemChildClickEnabled()) {
            // item 子控件的点击事件监听
            adapter.setOnItemChildClickListener(this);
        }
        // The listeners are attached to the adapter before the adapter is set on the RecyclerView.
        rvRecord.setAdapter(adapter);

        // 下拉刷新
        layoutSwipeRefresh
                .setColorSchemeResources(R.color.main, R.color.main, R.color.main, R.color.main);
        layoutSwipeRefresh.setOnRefreshListener(this);
        rvRecord.addItemDecoration(new DividerDecoration.Builder(1)
                .build());
        rvRecord
                .setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_list_animation));
        // The toolbar's left button closes this activity through onBackClicked.
        toolbar.setOnLeftButtonClickListener(this::onBackClicked);
    }

    @Override
    public void onLoadMore() {
        // isLoadMoreBlocked runs first and is where the subclass starts the request. A false
        // return means nothing was started, so the load is marked as failed and the footer does
        // not stay spinning.
        if (!isLoadMoreBlocked() && null != adapter && isLoadMoreEnabled()) {
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * Does nothing by default; a subclass that enables child clicks overrides this to handle them.
     */
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

    }

    private void onBackClicked(View v) {
        finish();
    }
}
