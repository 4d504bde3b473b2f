/*
 * Shows the signed-in user's masked full name and a QR code in two parallel sets of views:
 * rl_content and rl_scTmpContent. The presenter starts loading the QR code from onIdleQueue and
 * returns its URL through showQrCode, which draws one bitmap into both image views. Saving follows
 * a fixed order. The button shows loading and asks for storage-write permission. A grant sends
 * rl_scTmpContent to the presenter for capture. The presenter then reports success or failure, and
 * the loading dismissal and toast for that result are posted to messageHandler.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.task;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.login.LoginState;
import app.police.examinetask.ExamineQrCodePresenter;
import app.police.examinetask.ExamineQrCodeView;
import app.util.CommonUtils;
import app.util.DataMasker;
import app.util.DensityUtils;
import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import java.lang.ref.WeakReference;

public class ExamineTaskQrCodeActivity extends BaseMvpActivity<ExamineQrCodePresenter> implements ExamineQrCodeView {

    /**
     * Both image views share this single bitmap, and onDestroy recycles it.
     */
    private Bitmap qrCodeBitmap;

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;

    @BindView(R.id.sc_tv_userName)
    public TextView scTvUserName;
    @BindView(R.id.sc_img_qrcode)
    public ImageView scImgQrcode;
    @BindView(R.id.rl_scTmpContent)
    public RelativeLayout rlScTmpContent;

    @BindView(R.id.tv_userName)
    public TextView tvUserName;
    @BindView(R.id.img_qrcode)
    public ImageView imgQrcode;
    @BindView(R.id.rl_content)
    public RelativeLayout rlContent;
    @BindView(R.id.btn_save)
    public Button btnSave;

    @Override
    public int getLayoutId() {
        return R.layout.activity_examine_task_qr_code;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        toolbar.setOnLeftButtonClickListener(this::onBackClicked);
        toolbar.setTitle(R.string.text_examine_wechat_qr_code);
        // Both name views show the same masked value, so the captured layout matches what is on
        // screen.
        tvUserName.setText(DataMasker.mask(LoginState.getInstance().getFullName()));
        scTvUserName.setText(DataMasker.mask(LoginState.getInstance().getFullName()));
    }


    @Override
    public void showQrCode(String qrCodeUrlString) {
        // The code size is 200dp converted to pixels for this display; for example, at density 3.0
        // it becomes 600px. The decoded R.mipmap.icon bitmap is also passed to createQrCode.
        qrCodeBitmap = CommonUtils.createQrCode(qrCodeUrlString, DensityUtils.dp2px(this, 200F), BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
        // A null result leaves both image views as they were, and qrCodeBitmap stays null.
        if (qrCodeBitmap == null) {
            return;
        }
        imgQrcode.setImageBitmap(qrCodeBitmap);
        scImgQrcode.setImageBitmap(qrCodeBitmap);
    }

    @Override
    public void showErrorAlert(String errorMessage) {
        // A null or empty message falls back to the default load-failure text, and closing the
        // dialog finishes the screen.
        showErrorMessage(TextUtils.isEmpty(errorMessage) ? getString(R.string.text_get_qr_code_fail) : errorMessage, this::onCloseClicked);
    }

    @OnClick({R.id.btn_save})
    public void onViewClicked() {
        showDefaultLoading();
        // The storage permission result decides whether the save continues; the capture itself
        // starts only in onPermissionsGranted.
        requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    private void onBackClicked(View view) {
        finish();
    }


    private void onCloseClicked(View view) {
        finish();
    }

    @Override
    public ExamineQrCodePresenter createPresenter() {
        return new ExamineQrCodePresenter(this);
    }


    @Override
    public void releaseOnExit() {
        super.releaseOnExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap only when it exists and is not already recycled, after
        // super.onDestroy has run.
        if (qrCodeBitmap != null && !qrCodeBitmap.isRecycled()) {
            qrCodeBitmap.recycle();
        }
    }

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        showDefaultLoading();
        // The captured layout is rl_scTmpContent, not the rl_content layout; the presenter
        // receives the activity only through a weak reference.
        presenter.saveScreenshot(new WeakReference<>(this), R.id.rl_scTmpContent);
    }


    private void handleSaveFailed() {
        hideLoadingDialog();
        ToastUtils.showResultToast(R.string.text_save_fail);
    }


    @Override
    public void showSaveError() {
        // Posting to messageHandler queues the loading dismissal and failure toast instead of
        // running them on the presenter's calling stack.
        messageHandler.post(this::handleSaveFailed);
    }


    private void handleSaveSucceeded() {
        hideLoadingDialog();
        ToastUtils.showResultToast(R.string.text_save_success);
    }


    @Override
    public void onImageSaved() {
        // The success result takes the same posted route, ending with a dismissed loading dialog
        // and a success toast.
        messageHandler.post(this::handleSaveSucceeded);
    }

    @Override
    public boolean onIdleQueue() {
        // Each time this idle callback runs, it starts a QR code load and then returns whatever
        // the base class decides.
        presenter.loadQrCode();
        return super.onIdleQueue();
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }
}
