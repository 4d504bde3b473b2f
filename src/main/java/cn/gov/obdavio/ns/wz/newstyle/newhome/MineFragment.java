/*
 * Shows the personal centre screen: a header that switches between masked user details and a
 * not-logged-in prompt as login notifications arrive, a set of entry points that open other
 * screens, and a list of recommended news. Each resume may ask the presenter for news, and the
 * presenter answers through showMedia or showEmpty. The fragment registers with the LoginState
 * singleton when its view is created and unregisters when the view is destroyed. Header changes
 * from those notifications are posted through a handler instead of being applied on the notifier's
 * thread.
 */
package cn.gov.obdavio.ns.wz.newstyle.newhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.badge.update.UpdateBadgeActivity;
import cn.gov.obdavio.ns.wz.newstyle.auth.record.AuthRecordActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.manage.CtidCenterActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.GetNewsRecommendResp;
import cn.gov.obdavio.ns.wz.newstyle.setting.activity.SettingMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.userinfo.UserInfoActivity;
import cn.gov.obdavio.ns.wz.newstyle.verifycard.VerifyTypeChooseActivity;

import com.clj.fastble.BleManager;

import app.launch.mvp.NewsPresenter;
import app.launch.mvp.NewsView;
import app.login.LoginState;
import app.ui.base.BaseMvpFragment;
import app.util.CommonUtils;
import app.util.DataMasker;
import app.util.DensityUtils;
import app.util.LocationUtils;
import app.util.Logger;

import java.util.Observable;
import java.util.Observer;

/**
 * 个人中心
 *
 */
public class MineFragment extends BaseMvpFragment<NewsPresenter> implements NewsView, Observer {

    /**
     * These fields are assigned by MineFragment_ViewBinding from the inflated layout and set back
     * to null by its unbind, so they can only be used while a binding is active.
     */
    @BindView(R.id.tv_unlogin)
    public TextView tvUnlogin;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_id_num)
    public TextView tvIdNum;
    /**
     * This view is both a click target for onViewClicked and the entry whose visibility update
     * switches by login state.
     */
    @BindView(R.id.tv_ctid_manage)
    public TextView rlCtidManage;
    @BindView(R.id.group_userInfo)
    public Group groupUserInfo;
    /**
     * showMedia inserts items starting at child index 1, so this container must already hold at
     * least one child and the child at index 0 stays first.
     */
    @BindView(R.id.ll_news)
    public LinearLayout llNews;
    @BindView(R.id.tv_newsRecommendMore)
    public TextView tvNewsRecommendMore;

    /**
     * 在线客服地址（外链）
     */
    private static final String CUSTOMER_SERVICE_URL = "https://wx12345.gzonline.gov.cn/12345_weixinweb/orderInterNew/toOrders.do?type=person&callType=28";
    //刷新限制间隔 4s
    private static final long REFRESH_INTERVAL_MS = 4 * 1000L;
    //上次刷新时间
    private long lastRefreshTime = 0;

    /**
     * Opens the clicked item's request URL in a web page titled with the media block's tips; the
     * View argument is not used.
     */
    private void openNewsItem(GetNewsRecommendResp.MediaInfo mediaInfo, GetNewsRecommendResp.MediaInfo.MediasItem mediasItem, View v) {
        CommonUtils.openWebPage(activity, mediaInfo.getTips(), mediasItem.getReqUrl());
    }

    /**
     * Opens the media block's H5 list page under the same tips title.
     */
    private void openNewsMore(GetNewsRecommendResp.MediaInfo mediaInfo, View v){
        CommonUtils.openWebPage(activity, mediaInfo.getTips(), mediaInfo.getMediaH5Url());
    }

    @Override
    public void showEmpty() {
        // Hides the section only when showMedia has never stored a block and the container holds
        // at most three children, so an empty answer after a successful load leaves the news
        // visible.
        if (mediaInfo == null && llNews.getChildCount() <= 3) {
            llNews.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFragmentShow() {
        // Loads only when no block is stored yet or the container has fewer than three children;
        // once a load has filled it, later resumes skip the request.
        if (mediaInfo == null || llNews.getChildCount() < 3) {
            //刷新限制
            if (System.currentTimeMillis() - lastRefreshTime < REFRESH_INTERVAL_MS) {
                Logger.showToast("刷新过于频繁");
                return;
            }
            // The time is stamped before the request, so a request that fails still counts against
            // the four-second limit.
            lastRefreshTime = System.currentTimeMillis();
            // Asks the presenter for recommended news with arguments 1 and 3; the answer arrives
            // through showMedia or showEmpty.
            presenter.loadRecommendNews(1, 3);
        }
    }

    /**
     * Holds the last block passed to showMedia, or null until one arrives; onFragmentShow and
     * showEmpty test it.
     */
    private GetNewsRecommendResp.MediaInfo mediaInfo;

    @Override
    public void showMedia(GetNewsRecommendResp.MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
        // Items go in list order from index 1, so three items take indices 1, 2 and 3 and push any
        // later children down.
        int index = 1;
        for(GetNewsRecommendResp.MediaInfo.MediasItem item : mediaInfo.getMedias()) {
            // The item is inflated without a parent, so it has no layout params yet; the null
            // check below then supplies match-parent width and wrap-content height.
            final View view = LayoutInflater.from(activity).inflate(R.layout.item_news_recommend, null);
            view.setOnClickListener(v->openNewsItem(mediaInfo, item, v));
            TextView tvTitle = view.findViewById(R.id.tv_news_title);
            TextView tvTime = view.findViewById(R.id.tv_news_time);
            tvTitle.setText(item.getTitle());
            tvTime.setText(item.getCreateTime());

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if(lp == null) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Every item gets a 16 dp top margin, converted to pixels for the screen density.
            lp.topMargin = DensityUtils.dp2px(16);
            view.setLayoutParams(lp);
            llNews.addView(view, index++);
        }
        // The "more" link is rebound to the newest block on each call.
        tvNewsRecommendMore.setOnClickListener(v->openNewsMore(mediaInfo, v));
        llNews.setVisibility(View.VISIBLE);
    }

    @Override
    public NewsPresenter createPresenter() {
        return new NewsPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registering here pairs with the removal in onDestroyView, which limits login
        // notifications to the lifetime of the view.
        Logger.debug("zca", "onCreateView: " + this);
        //登录状态监听者注册
        LoginState.getInstance().addLoginObserver(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //登录状态监听者解绑
        LoginState.getInstance().removeLoginObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume runs the news check, subject to the four-second limit.
        onFragmentShow();
    }

    @OnClick({R.id.cst_user_info, R.id.tv_ctid_manage, R.id.tv_auth_history, R.id.tv_setting, R.id.tv_customer_service, R.id.tv_idCardVerify, R.id.tv_badgeUpdated})
    public void onViewClicked(View view) {
        // Entries that open personal data check login first, and stop when isLoggedIn
        // returns false. Settings and customer service open without login.
        switch (view.getId()) {
            case R.id.cst_user_info:
                //用户信息
                if (isLoggedIn()) {
                    activity.startActivity(new Intent(activity, UserInfoActivity.class));
                }
                break;
            case R.id.tv_ctid_manage:
                //CTID 管理界面
                if (isLoggedIn()) {
                    activity.startActivity(new Intent(activity, CtidCenterActivity.class));
                }
                break;
            case R.id.tv_auth_history:
                //授权记录
                if(isLoggedIn()) {
                    activity.startActivity(new Intent(activity, AuthRecordActivity.class));
                }
                break;
            case R.id.tv_setting:
                //设置
                activity.startActivity(new Intent(activity, SettingMainActivity.class));
                break;
            // Opens the fixed customer service page under a localized title.
            case R.id.tv_customer_service:
                //在线客服
                CommonUtils.openWebPage(activity,getString(R.string.title_customer_service), CUSTOMER_SERVICE_URL);
                break;
            case R.id.tv_idCardVerify:
                //核验方式选择
                if (isLoggedIn()) {
                    activity.startActivity(new Intent(activity, VerifyTypeChooseActivity.class));
                }
                break;
            // The badge screen needs BLE support and then location enabled, checked in that order.
            // The first check that fails shows its message and returns without opening the screen.
            case R.id.tv_badgeUpdated:
                //徽章更新
                if (!BleManager.getInstance().isSupportBle()) {
                    activity.showErrorMessage(getString(R.string.str_un_support_bluetooth), null);
                    return;
                }
                if (!LocationUtils.isLocationEnabled(activity)) {
                    activity.showLocationTip(getString(R.string.badge_please_open_your_gps));
                    return;
                }
                activity.startActivity(new Intent(activity, UpdateBadgeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only LoginState.LoginNotifier updates are handled. The numeric state picks the header
        // layout, and any state other than 1, 2, 3 or 6 leaves the views unchanged.
        if (observable instanceof LoginState.LoginNotifier) {
            Logger.debug("zca", "LoginStateObservable update: " + this);
            int state = ((LoginState.LoginNotifier) observable).getState();
            switch (state) {
                case 1: {
                    //已登录，显示管理入口
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            groupUserInfo.setVisibility(View.VISIBLE);
                            // INVISIBLE keeps the prompt's space in the layout, whereas the
                            // logged-out branch hides the group with GONE.
                            tvUnlogin.setVisibility(View.INVISIBLE);
                            // The name and ID are read from the LoginState singleton when the
                            // runnable runs, not from the notification, and are shown only in
                            // masked form.
                            tvName.setText(DataMasker.maskName(LoginState.getInstance().getFullName()));
                            tvIdNum.setText(DataMasker.maskIdCard(LoginState.getInstance().getIdNum()));
                            rlCtidManage.setVisibility(View.VISIBLE);
                        }
                    });
                    break;
                }
                // States 3 and 6 share one branch. The name and ID texts keep their old values and
                // are only hidden along with the group.
                case 3:
                case 6: {
                    //未登录
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            groupUserInfo.setVisibility(View.GONE);
                            tvUnlogin.setVisibility(View.VISIBLE);
                            rlCtidManage.setVisibility(View.VISIBLE);
                        }
                    });
                    break;
                }
                // State 2 differs from state 1 by masking the ID with maskMiddle and removing the
                // CTID entry from the layout with GONE.
                case 2: {
                    //已登录，隐藏管理入口
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            groupUserInfo.setVisibility(View.VISIBLE);
                            tvUnlogin.setVisibility(View.INVISIBLE);
                            tvName.setText(DataMasker.maskName(LoginState.getInstance().getFullName()));
                            tvIdNum.setText(DataMasker.maskMiddle(LoginState.getInstance().getIdNum()));
                            rlCtidManage.setVisibility(View.GONE);
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
    }
}
