/*
 * Shows one history record that arrives as a Parcelable extra under EXTRA_HISTORY_DETAIL. onCreate
 * binds the views with ButterKnife, then sets up the title bar, then fills the fields from the
 * record. The name and ID number are masked before display, and the mode code is turned into a
 * display name through CommonUtils. Without the extra, the layout's own texts stay unchanged.
 */
package cn.gov.obdavio.ns.wz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.entity.HistoryBean;
import app.util.DataMasker;
import app.util.Logger;
import app.util.CommonUtils;

/**
 * 往来记录详情
 */
public class HistoryDetailActivity extends PushMsgActivity {
    public static final String EXTRA_HISTORY_DETAIL = "HistoryDetailBean";
    /**
     * Compared exactly with the record's auth_res. Any other value keeps the result image from the
     * layout, and only this one switches it to the fail drawable.
     */
    private static final String FAILED_RESULT_TEXT = "失败";
    @BindView(R.id.tv_auth_way)
    public TextView wayTv;

    @BindView(R.id.tv_detect_source)
    public TextView sourceTv;

    @BindView(R.id.tv_him_name)
    public TextView himNameTv;

    @BindView(R.id.tv_sf_info)
    public TextView sfInfoTv;

    @BindView(R.id.tv_detect_mode)
    public TextView modeTv;

    @BindView(R.id.tv_detect_time)
    public TextView timeTv;

    @BindView(R.id.img_result)
    public ImageView resultIv;

    @BindView(R.id.nav_title)
    public TextView titleNav;

    @BindView(R.id.nav_more)
    public ImageView navMore;

    @BindView(R.id.nav_back)
    public LinearLayout navBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
        // Binding must come before initLoading and initState, because both write to the bound view
        // fields.
        ButterKnife.bind(this);
        initLoading();
        initState();
    }

    private void initState() {
        Intent intent = getIntent();
        HistoryBean.LogPageBean logPageBean = intent.getParcelableExtra(EXTRA_HISTORY_DETAIL);
        if (logPageBean != null) {
            Logger.log(logPageBean.toString());
            if (logPageBean.getAuth_res().equals(FAILED_RESULT_TEXT)) {
                resultIv.setImageResource(R.drawable.fail);
            }
            wayTv.setText(logPageBean.getRole());
            sourceTv.setText(logPageBean.getAuth_scene_str());
            himNameTv.setText(DataMasker.maskName(logPageBean.getFull_name()));
            sfInfoTv.setText(DataMasker.maskIdNum(logPageBean.getId_num()));
            modeTv.setText(CommonUtils.getModeName(logPageBean.getAuth_mode()));
            timeTv.setText(logPageBean.getAuth_time());
        }
    }

    /**
     * Sets up only the title bar: the record-detail title, the more icon hidden and the back area
     * shown.
     */
    private void initLoading() {
        titleNav.setText(R.string.record_detail);
        navMore.setVisibility(View.GONE);
        navBack.setVisibility(View.VISIBLE);
    }

    /**
     * The title-bar back area closes the screen directly, with no confirm dialog.
     */
    @OnClick(R.id.nav_back)
    public void onBackNav(View view) {
        finish();
    }
}
