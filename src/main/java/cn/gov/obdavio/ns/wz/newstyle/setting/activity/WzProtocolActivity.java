package cn.gov.obdavio.ns.wz.newstyle.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import app.ui.base.BasePresenter;
import app.util.CommonUtils;
import app.util.VersionUtils;

public class WzProtocolActivity extends BaseMvpActivity implements View.OnLongClickListener {
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.wz_icon)
    public ImageView wzIcon;
    @BindView(R.id.textView_version)
    public TextView textViewVersion;
    @BindView(R.id.textView_serviceProtocol)
    public TextView textViewServiceProtocol;
    @BindView(R.id.textView_privacyProtocol)
    public TextView textViewPrivacyProtocol;
    @BindView(R.id.copyright)
    public TextView copyright;


    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * ========== < 初始化UI > ==========
     */
    @Override
    public void initView() {
        textViewVersion.setText(String.format("易证认证%s", "4.2.8"));

        toolbar.setTitle(getString(R.string.setting_about_wz));
        toolbar.setOnLeftButtonClickListener(view -> onBackClicked(view));

        // The activity itself handles the long press; see onLongClick.
        wzIcon.setOnLongClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        copyright.setText(String.format(getString(R.string.copyright), "4.2.8"));
    }

    @OnClick({R.id.textView_serviceProtocol, R.id.textView_privacyProtocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textView_serviceProtocol:
                CommonUtils.openWebPage(this, getString(R.string.service_protocol), "https://portal.idservice.example/docs/user-agreement.html");
                break;
            case R.id.textView_privacyProtocol:
                CommonUtils.openWebPage(this, getString(R.string.privacy_protocol), "https://portal.idservice.example/docs/agreement/privacy-agreement.html");
                break;
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wz_protocol;
    }

    @Override
    public boolean onLongClick(View view) {
        // Shows the build info in a dialog labelled with the confirm string; returning false
        // leaves the long press unconsumed.
        showItemDialog("VersionInfo", 0, R.string.dialog_btn_confirm, false, null, null, VersionUtils.getBuildInfo());
        return false;
    }
}
