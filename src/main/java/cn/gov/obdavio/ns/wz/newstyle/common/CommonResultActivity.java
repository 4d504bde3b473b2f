package cn.gov.obdavio.ns.wz.newstyle.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.event.CommonResultEvent;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import app.ui.base.BasePresenter;

public class CommonResultActivity extends BaseMvpActivity {

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.image_result)
    public ImageView imageResult;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_reason)
    public TextView tvReason;
    @BindView(R.id.btn_login)
    public Button btnLogin;
    @BindView(R.id.copyright)
    public TextView copyright;

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle bundle) {
        if (getIntent() != null && getIntent().hasExtra("IntentData")) {
            CommonResultEvent event = getIntent().getParcelableExtra("IntentData");
            toolbar.setTitle(event.getTitle());
            // The selected state lets the image's drawable pick between a success look and a
            // failure look, for example true for success.
            imageResult.setSelected(event.isSuccess());
            tvTitle.setText(event.getResult());
            // A null or empty detail hides the reason line completely instead of leaving a blank
            // gap.
            if (TextUtils.isEmpty(event.getDetail())) {
                tvReason.setVisibility(View.GONE);
            } else {
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText(event.getDetail());
            }
        }

        copyright.setText(String.format(getString(R.string.copyright), "4.2.8"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_result_normal;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        // The caller gets RESULT_OK whether the shown outcome was a success or a failure.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
