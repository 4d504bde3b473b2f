/*
 * Manages the user's digital identity: registering one, downloading or updating the local copy,
 * and freezing or thawing it. A tap on the freeze row asks the presenter for the status;
 * showGawzStatus relabels the row and, when doAction is true, shows a confirm dialog that starts
 * image capture through LvdtContract. Captured bytes are Base64 encoded and passed to
 * presenter.freezeCtid or thawCtid, whose success callbacks flip the row label. onResume relabels
 * the copy row every time and checks the status once.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidChooseTypeActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.download.CtidDownloadActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import ctid.freeze.CtidFreezePresenter;
import ctid.freeze.CtidFreezeView;
import app.util.Base64Utils;
import app.util.ToastUtils;
import app.util.LoginUtils;
import app.common.imagepicker.LvdtContract;

import java.util.Locale;

/**
 * @desc CTID管理
 */
public class CtidCenterActivity extends BaseMvpActivity<CtidFreezePresenter> implements CtidFreezeView {

    @Deprecated
    private final static int REQUEST_CODE_FRONT = 101;

    @Deprecated
    private final static int REQUEST_CODE_BACK = 102;

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;

    @BindView(R.id.tv_register_ctid)
    public TextView tvRegisterCtid;

    @BindView(R.id.tv_fuben)
    public TextView tvFuben;

    @BindView(R.id.tv_ctid_freeze)
    public TextView tvCtidFreeze;

    /**
     * Guards the status check in onResume so it runs on the first resume only.
     */
    private boolean firstLoad = true;

    /**
     * The launchers are registered as field initialisers, during construction, since
     * registerForActivityResult must be called before the activity is started.
     */
    private final ActivityResultLauncher<String> frontImageLauncher = registerForActivityResult(
            new LvdtContract(),
            result -> onFrontImagePicked(result));

    private final ActivityResultLauncher<String> backImageLauncher = registerForActivityResult(
            new LvdtContract(),
            result -> onBackImagePicked(result));

    @Override
    public void initView() {
        toolbar.setTitle(R.string.title_ctid_manager);
        toolbar.setOnLeftButtonClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onPeriodVerified() {
        startActivity(new Intent(this, CtidDownloadActivity.class));
    }

    private void onBackImagePicked(byte[] bs) {
        // A null or empty result sends nothing to the presenter.
        if (bs != null && bs.length != 0) {
            presenter.thawCtid(Base64Utils.encode(bs));

        }
    }

    private void onFreezeConfirmClick(View view) {
        //开始进行冻结信息采集
        frontImageLauncher.launch(null);
    }

    private void onThawConfirmClick(View view) {
        //开始进行解冻信息采集
        backImageLauncher.launch(null);
    }

    private void onFrontImagePicked(byte[] bs) {
        if (bs != null && bs.length != 0) {
            presenter.freezeCtid(Base64Utils.encode(bs));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The copy row ends in "updated" when a copy exists and in "download" otherwise;
        // refreshing on every resume keeps it right after returning from CtidDownloadActivity.
        if (LoginUtils.hasCtidCopy()) {
            String text = String.format(Locale.CHINA,
                    "%s%s", getString(R.string.left_fuben), getString(R.string.tx_underline_updated));
            tvFuben.setText(text);
        } else {
            String text = String.format(Locale.CHINA,
                    "%s%s", getString(R.string.left_fuben), getString(R.string.tx_underline_download));
            tvFuben.setText(text);
        }

        if (firstLoad) {
            firstLoad = false;

            // The first check passes false for all three flags; a tap on the freeze row repeats it
            // with all three true.
            presenter.checkGawzStatus(false, false, false);
        }
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public CtidFreezePresenter createPresenter() {
        return new CtidFreezePresenter(this);
    }

    @Override
    public void onFreezeSuccess() {
        tvCtidFreeze.setText(R.string.title_ctid_thaw);
        ToastUtils.showToastRes(R.string.text_ctid_frozen_result);
    }

    @Override
    public void onThawSuccess() {
        tvCtidFreeze.setText(R.string.title_ctid_freeze);
        ToastUtils.showToastRes(R.string.text_ctid_thaw_result);
    }

    @Override
    public void showGawzStatus(boolean isFrozen, boolean doAction) {
        // The label offers the opposite action: thaw when frozen, freeze otherwise. doAction then
        // decides whether to ask for confirmation, and the confirm button starts the matching
        // image capture.
        tvCtidFreeze.setText(isFrozen ? R.string.title_ctid_thaw : R.string.title_ctid_freeze);
        tvCtidFreeze.setVisibility(View.VISIBLE);

        if (doAction) {
            if (isFrozen) {
                showConfirmDialogOnUi(
                        null,
                        getString(R.string.text_ctid_thaw_tips),
                        getString(R.string.text_btn_thaw), null, true, this::onThawConfirmClick, null);
            } else {
                showConfirmDialogOnUi(
                        null,
                        getString(R.string.text_ctid_freeze_tips),
                        getString(R.string.text_btn_freeze), null, true, this::onFreezeConfirmClick, null);
            }
        }
    }

    @Override
    public void showStatusError(String errorMsg, boolean actionFailed) {
        // On a status error the row is hidden; an alert is shown only when actionFailed is true.
        tvCtidFreeze.setVisibility(View.GONE);
        if (actionFailed) {
            showErrorAlert(errorMsg);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ctid_manager;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Left empty: this screen does nothing on save success.
     */
    @Override
    public void onSaveSuccess() {
    }

    /**
     * Left empty: resource-based errors show nothing on this screen.
     */
    @Override
    public void showErrorRes(int resId) {
    }

    @OnClick({R.id.tv_register_ctid, R.id.tv_fuben, R.id.tv_ctid_freeze})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.tv_register_ctid:
                startActivity(new Intent(this, CtidChooseTypeActivity.class));
                break;
            case R.id.tv_fuben:
                // With a copy the download screen opens at once; without one the period check runs
                // first, and onPeriodVerified opens the download screen.
                if (LoginUtils.hasCtidCopy()) {
                    startActivity(new Intent(this, CtidDownloadActivity.class));
                } else {
                    presenter.checkUserPeriod();
                }
                break;
            case R.id.tv_ctid_freeze:
                presenter.checkGawzStatus(true, true, true);
                break;
            default:
                break;
        }
    }
}
