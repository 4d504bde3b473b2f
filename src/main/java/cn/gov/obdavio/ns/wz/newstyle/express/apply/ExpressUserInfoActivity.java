/*
 * Shows a courier's registration details, taken from the "IntentData" parcelable extra, and lets
 * the user go on to the application screen. initData stops and closes the screen when the extra is
 * missing. Otherwise it copies each field of the response into its labelled text view. The screen
 * creates no presenter.
 */
package cn.gov.obdavio.ns.wz.newstyle.express.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpUserResp;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import app.ui.base.BasePresenter;
import app.util.ToastUtils;

public class ExpressUserInfoActivity extends BaseMvpActivity {
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.tv_company)
    public AlignTextView tvCompany;
    @BindView(R.id.tv_offline_point)
    public AlignTextView tvOfflinePoint;
    @BindView(R.id.tv_courier_num)
    public AlignTextView tvCourierNum;
    @BindView(R.id.tv_phone_num)
    public AlignTextView tvPhoneNum;
    @BindView(R.id.tv_expire)
    public AlignTextView tvExpire;
    @BindView(R.id.tv_status)
    public AlignTextView tvStatus;
    @BindView(R.id.btn_next)
    public Button btnNext;
    @Override
    public void initData(Bundle savedInstanceState) {
        // A null intent and a missing key are handled the same way: show a toast and finish. The
        // return keeps the code below from reading a userInfo that was never set.
        if(getIntent() == null || (!getIntent().hasExtra("IntentData"))) {
            ToastUtils.showLongRes(R.string.text_unknow_error);
            finish();
            return;
        }
        userInfo = getIntent().getParcelableExtra("IntentData");
        tvCompany.setText(userInfo.getCompany());
        tvOfflinePoint.setText(userInfo.getPoint());
        tvCourierNum.setText(userInfo.getNumber());
        tvPhoneNum.setText(userInfo.getMobile_num());
        // The due time is placed into a fixed phrase with String.format, so a null due time prints
        // as the text "null".
        tvExpire.setText(String.format("至 %s 止", userInfo.getDueTime()));
        tvStatus.setText(userInfo.getVerify());
    }

    @Override
    public BasePresenter createPresenter() {
        // The screen has no background work, so the base class gets no presenter.
        return null;
    }

    @Override
    public void initView() {
        toolbar.setTitle(R.string.label_reg_courier_info);
        // The toolbar's left button goes through onBackPressed, so it behaves like the system back
        // key.
        toolbar.setOnLeftButtonClickListener(v -> onBackClicked(v));

    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    /**
     * Set only in initData. If the extra was missing it stays null, but by then the activity is
     * already finishing.
     */
    private ExpUserResp userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_express_info;
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // Opens the application screen without passing userInfo along.
        startActivity(new Intent(this, ExpressApplyActivity.class));
    }
}
