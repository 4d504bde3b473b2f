/*
 * Runs a camera-based liveness check and hands the outcome back to the calling screen as an
 * activity result. Tapping the login button asks for the camera permission. Once it is granted,
 * the verifier starts at once if it already holds a licence; otherwise the presenter loads one and
 * showLicenseReady starts it. On success the decoded face bytes go into ByteArrayStore's cache,
 * which initData empties on entry, and the activity finishes with RESULT_OK. On failure a toast is
 * shown and the screen stays open. Closing through the toolbar can first ask for confirmation when
 * the caller passed a non-empty exit text.
 */
package cn.gov.obdavio.ns.wz.newstyle.common.lvdt;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.base.BaseActivity;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import liveness.verify.LivenessVerifier;
import app.license.ByteArrayStore;
import app.license.LicensePresenter;
import app.license.LicenseView;
import app.util.Base64Utils;
import app.util.FileUtils;
import app.util.ToastUtils;

import java.util.Locale;

public class ReadyLvdtActivity extends BaseMvpActivity<LicensePresenter<LicenseView>> implements LicenseView {
    /**
     * Intent extra with the confirmation text; when it is present and non-empty, closing via the
     * toolbar asks before leaving.
     */
    public static final String EXTRA_EXIT_DIALOG_TEXT = "LVDT_EXIT_DIALOG_TEXT";
    /**
     * Key under which onActivityResult returns the face bytes; the success path in loginCallback
     * sets a null result intent, so there the bytes are only in ByteArrayStore's cache.
     */
    @Deprecated public static final String EXTRA_FACE_DATA = "LVDT_FACE_DATA";
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.btn_login)
    public Button btnLogin;
    @Deprecated
    final private int requestCode = 10000;
    private boolean exitDialogEnabled = false;
    private String exitDialogText;
    /**
     * Handed to LivenessVerifier each time a check starts, both from onPermissionsGranted and from
     * showLicenseReady.
     */
    public LivenessVerifier.VerifyCallback loginCallback = new LivenessVerifier.VerifyCallback() {
        @Override
        public void onFailure(int code, String errorMsg) {
            // Results that arrive while the activity is finishing are dropped, so no toast is
            // posted for a closing screen.
            if (isFinishing()){
                return;
            }

            // 结果码 712、711 不提示
            if (code == 712){
                return;
            }

            if (code == 711){
                return;
            }

            // Falls back to the generic failure text when the verifier gives no message; e.g. code
            // 500 with an empty message shows that text followed by "(500)". The toast is posted
            // through the activity's handler rather than shown directly from the callback.
            String msg = TextUtils.isEmpty(errorMsg)? getString(R.string.text_lvdt_fail) : errorMsg;
            getMainHandler(ReadyLvdtActivity.this).post(()->{ ToastUtils.showLongText(String.format(Locale.CHINA, "%s(%d)", msg, code));});
        }

        @Override
        public void onSuccess(String data) {
            // The Base64 payload is decoded into the cache before finishing, because the result
            // intent carries no data.
            ByteArrayStore.setCache(Base64Utils.decode(data));
            setResult(RESULT_OK, null);
            finish();
        }
    };

    /**
     * Static accessor for the inherited messageHandler, used by the anonymous callback above.
     */
    public static BaseActivity.ActivityMessageHandler getMainHandler(ReadyLvdtActivity acivity) {
        return acivity.messageHandler;
    }

    @Override
    public void releaseOnExit() {
        super.releaseOnExit();
        // Drops this activity's reference to the callback when the base class releases on exit.
        loginCallback = null;
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        // Only asks for the permission; the check itself starts from onPermissionsGranted.
        requestPermissions(Manifest.permission.CAMERA);
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public LicensePresenter<LicenseView> createPresenter() {
        return new LicensePresenter<>(this);
    }

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        // A non-empty licence lets the verifier start now; otherwise the presenter fetches one and
        // answers through showLicenseReady or showNoLicense.
        if (!TextUtils.isEmpty(LivenessVerifier.getInstance().getLicence())){
            LivenessVerifier.getInstance().setLivenessCallback(loginCallback).start(this);
        }else{
            presenter.loadLicense();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if(getIntent().hasExtra(EXTRA_EXIT_DIALOG_TEXT)){
            exitDialogText = getIntent().getStringExtra(EXTRA_EXIT_DIALOG_TEXT);
            // An extra that is present but empty leaves confirmation off, so a close finishes at
            // once.
            exitDialogEnabled = !TextUtils.isEmpty(exitDialogText);
        }else{
            exitDialogEnabled = false;
        }
        // Clears face bytes left from an earlier run, so a stale result cannot be returned.
        ByteArrayStore.clearCache();
    }

    @Override
    public void showLicenseReady() {
        LivenessVerifier.getInstance().setLivenessCallback(loginCallback).start(this);
    }

    @Override
    public void showNoLicense() {
        showErrorMessage(getString(R.string.text_lvdt_license_fail), null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ready_lvdt;
    }

    @Override
    public void initView() {
        toolbar.setOnLeftButtonClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v){
        // Both branches end with RESULT_CANCELED; the dialog branch does so only after the user
        // confirms through onExitConfirmed.
        if(exitDialogEnabled){
            showConfirmDialogOnUi(null, exitDialogText, null, null, true, this::onExitConfirmed, null);
        }else{
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void onExitConfirmed(View v){
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the matching request code is handled here; other results just reach the superclass.
        if (requestCode == this.requestCode){
            if (resultCode != RESULT_OK){
                // For result codes 4, 6 and 7 the local licence file under the app's documents
                // folder is deleted before the failure toast.
                if (resultCode == 4 || resultCode == 6 || resultCode == 7){
                    // 删除本地许可文件
                    FileUtils.deleteFile(
                            WzApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                                    + "/sensetime/WZ_SenseID_Liveness.lic"
                    );
                }
                ToastUtils.showShortRes(R.string.text_lvdt_fail);
                return;
            }

            byte[] faceData = ByteArrayStore.getCache();
            // RESULT_OK without cached bytes is still treated as a failure.
            if (faceData == null || faceData.length == 0) {
                ToastUtils.showShortRes(R.string.text_lvdt_fail);
                return;
            }

            setResult(RESULT_OK, new Intent().putExtra(ReadyLvdtActivity.EXTRA_FACE_DATA, faceData));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The cancel result is set before the default back handling finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
