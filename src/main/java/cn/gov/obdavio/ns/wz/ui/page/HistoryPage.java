/*
 * Shows a month-grouped, paged list of history records fetched with ApiClient.queryHistory, and
 * loads the first page as soon as the page is built. Pulling from the top clears the list and
 * restarts from the current month; pulling from the bottom asks for the next page at the cursor
 * held in queryMonth and pageOffset. Each successful response moves that cursor: if records
 * remain, the offset grows within the same month, otherwise the query steps back one month at
 * offset 0. items is a flat list of HistoryGroup headers, each followed by its records; the
 * adapter renders it and onItemClick reads it by position, while groups remembers the headers so a
 * later page of the same month adds no second header. Subclasses supply onLoginRequired, which
 * runs instead of any request when the user is logged out, and also when the first load reports
 * the login token unavailable.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.adapter.RecordAdapter;
import cn.gov.obdavio.ns.wz.event.ActivityEvent;
import cn.gov.obdavio.ns.wz.entity.HistoryBean;
import cn.gov.obdavio.ns.wz.entity.HistoryGroup;
import cn.gov.obdavio.ns.wz.entity.LoginState;
import cn.gov.obdavio.ns.wz.network.ApiClient;
import cn.gov.obdavio.ns.wz.network.RetCode;
import cn.gov.obdavio.ns.wz.ui.HistoryDetailActivity;
import cn.gov.obdavio.ns.wz.ui.MainActivity;

import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import de.halfbit.pinnedsection.PinnedSectionListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import app.util.DateUtils;
import cn.gov.obdavio.ns.wz.util.DialogUtils;

/**
 * 历史记录页
 */
public abstract class HistoryPage extends LinearLayout implements AdapterView.OnItemClickListener, SwipyRefreshLayout.OnRefreshListener {

    /**
     * Kept for showing dialogs and for starting the detail activity on item clicks.
     */
    private Context context;
    private SwipyRefreshLayout refreshLayout;
    private PinnedSectionListView listView;
    private TextView emptyView;
    private View footerView;
    private RecordAdapter adapter;
    /**
     * Rows in display order: a HistoryGroup header, then that month's LogPageBean records, then
     * the next header; list positions index straight into it.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Headers only, in the order they were added; load-more compares against the last entry to
     * decide whether a new header is needed.
     */
    private List<HistoryGroup> groups = new ArrayList<>();
    /**
     * Current month as yyyyMM, set by loadHistory; a pull from the top always restarts the cursor
     * here.
     */
    private String thisMonth;
    private int pageSize = 10;                  // 分页大小
    private int pageOffset;                     // 分页偏移，0开始
    /**
     * Together with pageOffset this is the cursor for the next request; it only moves backwards,
     * one month each time a month runs out of records.
     */
    private String queryMonth;                  // 查询月份
    private static final String EMPTY_TEXT = "";

    public HistoryPage(Context context) {
        super(context);
        initView(context);
    }

    public HistoryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HistoryPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Used by all three constructors. The footer is inflated once here but only attached when
     * load-more reports no more items, and loading starts right away so the list fills without
     * user action.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.page_record, this);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.mainColor);
        emptyView = (TextView) findViewById(R.id.no_data);
        listView = (PinnedSectionListView) findViewById(R.id.lv_record);
        listView.setShadowVisible(false);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(1);
        footerView = LayoutInflater.from(context).inflate(R.layout.item_no_more_data, null, false);
        refreshLayout.setOnRefreshListener(this);
        loadHistory();
    }

    /**
     * Loads the first page for the current month, resetting queryMonth but not pageOffset; the
     * success case goes through appendPage.
     */
    public void loadHistory() {
        Date date = new Date();
        // The formatted yyyyMM string has six characters, and substring keeps exactly those.
        thisMonth = DateUtils.formatDate("yyyyMM", date).substring(0, 6);
        queryMonth = thisMonth;
        // When logged out, no request is sent and the subclass is asked to handle login.
        if (!LoginState.getInstance().isLogin()) {
            onLoginRequired();
            return;
        }
        ApiClient.queryHistory(queryMonth, pageOffset, pageSize, new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Exception e) {
                DialogUtils.showNetworkError(context, null);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(int ret, String body) {
                // Posted for every response whatever its code; as a sticky event it also reaches a
                // MainActivity subscriber that registers after the post.
                EventBus.getDefault().postSticky(new ActivityEvent().setTarget(MainActivity.class));
                switch (ret) {
                    case 0:
                        appendPage(body);
                        break;
                    // On the first load this means there are no records at all, so the empty view
                    // is shown and only the downward pull stays allowed.
                    case RetCode.NoMoreItems:      // 无数据
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                        break;
                    case RetCode.LoginTokenUnavailable:
                        onLoginRequired();
                        break;
                    default:
                        DialogUtils.showTip(context, EMPTY_TEXT);
                        break;
                }
            }
        });
    }

    /**
     * Parses one page, moves the cursor and appends a header plus its records. Example: for the
     * requested month, remain_cnt 5 makes pageOffset 1 for the next request; remain_cnt 0 moves
     * queryMonth back one month with pageOffset 0. An empty body changes nothing, not even the
     * cursor.
     */
    private void appendPage(String body) {
        if (!TextUtils.isEmpty(body)) {
            HistoryBean historyBean = new Gson().fromJson(body, HistoryBean.class);
            String month = historyBean.getMonth();
            // The month in the response wins over the requested one, so the cursor continues from
            // the month the server actually returned.
            if (!queryMonth.equals(month)) {
                queryMonth = month;
            }
            if (historyBean.getRemain_cnt() > 0) {
                pageOffset++;
            } else {
                queryMonth = DateUtils.addMonths(queryMonth, -1);
                pageOffset = 0;
            }
            // A month with no records still moves the cursor above but adds no header or rows.
            if (historyBean.getTot_cnt() > 0) {
                HistoryGroup group = new HistoryGroup(formatMonth("" + month), historyBean.getTot_cnt());
                items.add(group);
                groups.add(group);
                for (int k = 0; k < historyBean.getLog_page().size(); k++) {
                    items.add(historyBean.getLog_page().get(k));
                }
                // The adapter and click listener are set anew on every page appended here, not
                // notified.
                adapter = new RecordAdapter(items);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);
            }
        }
    }

    /**
     * 下拉刷新/上拉
     *
     * @param direction 下拉/上拉
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // TOP clears the list, resets the cursor to thisMonth with offset 0 and reloads; any other
        // direction fetches the next page at the current cursor. Both callbacks stop the refresh
        // spinner whatever the outcome.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            emptyView.setVisibility(View.GONE);
            if (items.size() > 0) {
                items.clear();
                adapter.notifyDataSetChanged();
                // Removing the footer lets a later NoMoreItems attach it again, since that branch
                // only adds it when the footer count is zero.
                listView.removeFooterView(footerView);
            }
            // Re-enables pulling up, which NoMoreItems limits to TOP only.
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            queryMonth = thisMonth;         // 从当前月开始
            pageOffset = 0;
            // The login check comes after clearing, so a logged-out user is left with an empty
            // list.
            if (!LoginState.getInstance().isLogin()) {
                onLoginRequired();
                return;
            }
            ApiClient.queryHistory(queryMonth, pageOffset, pageSize, new ApiClient.ApiCallback() {
                @Override
                public void onFailure(Exception e) {
                    refreshLayout.setRefreshing(false);
                    DialogUtils.showNetworkError(context, null);
                }

                @Override
                public void onResponse(int code, String body) {
                    EventBus.getDefault().postSticky(new ActivityEvent().setTarget(MainActivity.class));
                    switch (code) {
                        case 0:
                            appendPage(body);
                            break;
                        case RetCode.NoMoreItems:      // 无数据
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                            break;
                        default:
                            DialogUtils.showTip(context, EMPTY_TEXT);
                            break;
                    }
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            // Load-more sends queryMonth and pageOffset exactly as the previous response left
            // them.
            if (!LoginState.getInstance().isLogin()) {
                onLoginRequired();
                return;
            }

            ApiClient.queryHistory(queryMonth, pageOffset, pageSize, new ApiClient.ApiCallback() {
                @Override
                public void onFailure(Exception e) {
                    refreshLayout.setRefreshing(false);
                    DialogUtils.showNetworkError(context, null);
                }

                @Override
                public void onResponse(int code, String body) {
                    EventBus.getDefault().postSticky(new ActivityEvent().setTarget(MainActivity.class));
                    switch (code) {
                        case 0:
                            // Handled inline rather than through appendPage: rows are added to the
                            // existing adapter and it is notified, so the list is not replaced.
                            HistoryBean historyBean = new Gson().fromJson(body, HistoryBean.class);
                            if (historyBean.getTot_cnt() > 0) {
                                HistoryGroup newGroup;
                                // 检测当前月份是否已存在
                                if (groups.size() > 0) {
                                    // Months are compared after formatMonth. Example: a second
                                    // page of the same month matches the last header, so its
                                    // records go under that header.
                                    HistoryGroup prevGroup = groups.get(groups.size() - 1);
                                    if (!prevGroup.getMonth().equals(formatMonth(historyBean.getMonth()))) {
                                        newGroup = new HistoryGroup(formatMonth(historyBean.getMonth()), historyBean.getTot_cnt());
                                        items.add(newGroup);
                                        groups.add(newGroup);
                                    }
                                } else {
                                    newGroup = new HistoryGroup(formatMonth(historyBean.getMonth()), historyBean.getTot_cnt());
                                    items.add(newGroup);
                                    groups.add(newGroup);
                                }
                                items.addAll(historyBean.getLog_page());
                                // The adapter is still null when no earlier load produced rows, so
                                // it is created here on first use.
                                if (adapter == null) {
                                    adapter = new RecordAdapter(items);
                                    listView.setAdapter(adapter);
                                    listView.setOnItemClickListener(HistoryPage.this);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // The cursor moves the same way as in appendPage, including when
                            // tot_cnt is 0, so an empty month is stepped past.
                            String month = historyBean.getMonth();
                            if (!queryMonth.equals(month)) {
                                queryMonth = month;
                            }
                            if (historyBean.getRemain_cnt() > 0) {
                                pageOffset++;
                            } else {
                                queryMonth = DateUtils.addMonths(queryMonth, -1);
                                pageOffset = 0;
                            }
                            break;
                        case RetCode.NoMoreItems:      // 没有更多数据
                            // The count check keeps the footer from being added twice on repeated
                            // pulls; pulling up is then turned off until the next top refresh.
                            if (listView.getFooterViewsCount() <= 0) {
                                listView.addFooterView(footerView);
                                refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                            }
                            break;
                        default:
                            DialogUtils.showTip(context, EMPTY_TEXT);
                            break;
                    }
                    refreshLayout.setRefreshing(false);
                }

            });
        }
    }

    /**
     * 回调登录方法
     */
    public abstract void onLoginRequired();

    /**
     * Accepts only six-character values, splitting them into the first four and last two
     * characters and joining them again with literal separators; null, empty or any other length
     * gives null. Headers are built from this result and compared by it.
     */
    private String formatMonth(String rawValue) {
        if (!TextUtils.isEmpty(rawValue)) {
            if (rawValue.length() == 6) {
                String year = rawValue.substring(0, 4);
                String month = rawValue.substring(4, rawValue.length());
                return year + "" + month + "";
            }
        }
        return null;
    }

    /**
     * 点击Item
     *
     * @param position item索引
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to items.size() is the footer row, which has no entry in items.
        if (position == items.size()) {
            return;
        }
        // 如果点击的是标头不处理
        Object o = items.get(position);
        // Headers are pinned section rows and open nothing.
        if (o instanceof HistoryGroup) {
            return;
        }
        Intent intent = new Intent(context, HistoryDetailActivity.class);
        Object object = items.get(position);
        // Only record rows open HistoryDetailActivity, with the record put into the intent as an
        // extra.
        if (object instanceof HistoryBean.LogPageBean){
            intent.putExtra(EMPTY_TEXT, (HistoryBean.LogPageBean) object);
            context.startActivity(intent);
        }
    }

}
