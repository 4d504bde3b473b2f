/*
 * Lets a logged-in user either scan a QR code or show their own identity QR code, and passes scan
 * outcomes back to the screen that started it. Clicking the create row runs a chain of checks and
 * requests: login state, then the stored avatar fields, then an access token, then a cert token.
 * The cert token is embedded in a QR string that is shown full-screen in a popup with brightness
 * raised. The popup field and a delayed ExpiryTask are shared state: each new code replaces the
 * pending task, the task warns only while the popup is visible, and initLoading dismisses the
 * popup and restores brightness. Clicking the scan row goes through the camera permission check
 * before QrScanActivity is started for a result.
 */
package cn.gov.obdavio.ns.wz.ui;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.util.AppPrefs;
import cn.gov.obdavio.ns.wz.util.DialogUtils;
import app.util.PermissionUtils;
import app.util.ToastUtils;
import cn.gov.obdavio.ns.wz.entity.LoginState;
import cn.gov.obdavio.ns.wz.network.ApiClient;
import cn.gov.obdavio.ns.wz.network.RetCode;
import cn.gov.obdavio.ns.wz.ui.page.QrcodePageView;
import android.widget.PopupWindow;

import org.json.JSONException;
import org.json.JSONObject;
import app.util.DeviceUtils;

@RuntimePermissions
public class QrMainActivity extends PushMsgActivity implements View.OnClickListener {
    @BindView(R.id.nav_close)
    public TextView closeIv;
    @BindView(R.id.rl_scan_qrcode)
    public RelativeLayout scanQrcodeRl;
    @BindView(R.id.lay_create_qrcode)
    public RelativeLayout createQrcodeRl;
    public static final int REQUEST_CODE_MAIN = 1110;

    /**
     * Full-screen popup holding the QR page; null until the first cert token is shown, and not
     * cleared when dismissed.
     */
    private PopupWindow popupWindow;
    /**
     * Pending expiry warning posted on handler; kept so that a newer QR code can cancel the older
     * timer.
     */
    private ExpiryTask expiryTask;
    /**
     * Created with the activity, so it posts to the main thread's looper; used only for the expiry
     * delay.
     */
    private Handler handler = new Handler();
    private static final String EMPTY_STRING = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_main);
        ButterKnife.bind(this);
        setClickListeners();
    }

    private void setClickListeners() {
        closeIv.setOnClickListener(this);
        scanQrcodeRl.setOnClickListener(this);
        createQrcodeRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_close:
                finish();
                break;
            case R.id.rl_scan_qrcode:
                // Starts the camera permission check; the annotated methods at the end of the
                // class handle the granted, denied, never-ask-again and rationale cases.
                CameraPermissionHelper.scanWithPermissionCheck(this);
                break;
            case R.id.lay_create_qrcode:
                createQrcode();
                break;
            default:
                break;
        }
    }

    /**
     * Each step must pass before the next runs: login, both avatar fields, the access token
     * request, then the cert token request. A failure at any step shows a dialog or toast and
     * stops there.
     */
    private void createQrcode() {
        if (!LoginState.getInstance().isLogin()) {
            // Clears the saved login before asking the user to sign in again.
            AppPrefs.clearLogin();
            showDefaultOfflineDialog();
            return;
        }

        if (TextUtils.isEmpty(LoginState.getInstance().getAvatar_img()) || TextUtils.isEmpty(LoginState.getInstance().getAvatar())) {
            // Both avatar values are required; if either is empty, confirming the dialog closes
            // this screen with result 150 through closeWithResult.
            DialogUtils.showConfirm(this, "您未进行人像比对,再次调起人像活体采集比对", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeWithResult();
                }
            });
            return;
        }

        // The body of a successful reply must be JSON with an access_token key, whose value is
        // passed into the cert token request.
        ApiClient.getAccessToken(new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Exception e) {
                DialogUtils.showNetworkError(QrMainActivity.this);
            }

            @Override
            public void onResponse(int code, final String body) {
                if (code != 0) {
                    hideLoading();
                    // A non-zero code is shown as its bare number; for example, code 3 gives the
                    // tip text "3".
                    DialogUtils.showTip(QrMainActivity.this, code + EMPTY_STRING);
                    return;
                }

                String token = null;
                try {
                    JSONObject jo = new JSONObject(body);
                    // getString throws when access_token is absent, which leads to the parse-error
                    // toast below.
                    token = jo.getString("access_token");
                } catch (JSONException e) {
                    hideLoading();
                    ToastUtils.show(R.string.execption_data_parse);
                    return;
                }


                ApiClient.getCertToken(token, new ApiClient.ApiCallback() {
                    @Override
                    public void onFailure(Exception e1) {
                        DialogUtils.showNetworkError(QrMainActivity.this);
                    }

                    @Override
                    public void onResponse(int code1, String body1) {
                        hideLoading();
                        // the screen may have closed while the requests were pending
                        if (isFinishing()) return;
                        switch (code1) {
                            case 0:
                                try {
                                    JSONObject jop = new JSONObject(body1);
                                    // optString does not throw on a missing cert_token, unlike
                                    // getString above, so a code-0 reply without it still opens
                                    // the QR page.
                                    String token_qr = jop.optString("cert_token");

                                    showQrcodePage(token_qr);
                                    // Cancels the timer of any earlier QR code, so only the latest
                                    // one schedules an expiry warning.
                                    if (expiryTask != null) {
                                        handler.removeCallbacks(expiryTask);
                                        expiryTask = null;
                                    }
                                    // warn once the shown QR code has expired (5 minutes)
                                    expiryTask = new ExpiryTask();
                                    handler.postDelayed(expiryTask, 300000);
                                } catch (JSONException e) {
                                    ToastUtils.show(R.string.execption_data_parse);
                                }
                                break;
                            // An unusable login token is handled like the not-logged-in case at
                            // the top: the saved login is cleared and the offline dialog is shown.
                            case RetCode.LoginTokenUnavailable:
                                AppPrefs.clearLogin();
                                showDefaultOfflineDialog();
                                break;
                            case RetCode.AccountValidationFailed:
                                DialogUtils.showTip(QrMainActivity.this, R.string.app_error_client_id_or_secret_incorrect);
                                break;
                            default:
                                DialogUtils.showTip(QrMainActivity.this, code1 + EMPTY_STRING);
                        }
                    }
                });
            }
        });
    }

    /**
     * Cancels a pending expiry warning without touching the popup or the screen brightness.
     */
    public void initState() {
        if (expiryTask != null) {
            handler.removeCallbacks(expiryTask);
            expiryTask = null;
        }
    }

    /**
     * Fires after the delay set in createQrcode. It warns only if the activity is still alive and
     * the QR popup is still on screen, and the tip's button dismisses the popup through
     * initLoading.
     */
    private class ExpiryTask implements Runnable {
        @Override
        public void run() {
            if (!isFinishing() && popupWindow != null && popupWindow.isShowing()) {
                DialogUtils.showTip(QrMainActivity.this, R.string.qrcode_unavaliable, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initLoading();
                    }
                });
            }
        }
    }

    private void showQrcodePage(String token) {
        String content = buildQrcodeContent(token, "", LoginState.getInstance().getUid());
        String contentWithIdCard = buildQrcodeContent(token, "", LoginState.getInstance().getUid());

        QrcodePageView pageView = new QrcodePageView(this);
        pageView.fillData(content, contentWithIdCard);
        // Tapping the avatar offers to close this screen with result 150.
        pageView.getAvatarIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showConfirm(QrMainActivity.this, "是否更换头像?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeWithResult();
                    }
                });
            }
        });
        popupWindow = new PopupWindow(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        // Brightness is set to the maximum value 0xFF while the code is shown; initLoading puts
        // back the value that DeviceUtils reports.
        DeviceUtils.setScreenBrightness(this, 0xFF);
        // Only touches on a view whose id is qrcodePage are consumed, and lifting the finger there
        // dismisses the popup. Any other view returns false, so its touch is handled normally.
        pageView.getQrcodeRl().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.qrcodePage:
                        if (event.getAction() == MotionEvent.ACTION_UP) initLoading();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }
    /**
     * Result 150 is what both face-related confirm dialogs hand back to the starting screen.
     */
    private void closeWithResult(){
        setResult(150);
        finish();
    }

    /**
     * The values go in unescaped, and QrScanActivity splits the string on & and =, so none of the
     * values may contain those characters.
     */
    private String buildQrcodeContent(String token, String mode, String uid) {
        String content = "NSIdentifyApp://cert_token=" + token + "&mode=" + mode
                + "&uid=" + uid;
        return content;
    }

    /**
     * Called from scanWithCameraPermission once the camera permission is confirmed; the scanner's
     * outcome arrives in onActivityResult under SCAN_REQUEST_CODE.
     */
    private void startScan() {
        Intent intent = new Intent(this, QrScanActivity.class);
        startActivityForResult(intent, QrScanActivity.SCAN_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An auth scan passes its Intent data on to this screen's caller. An express scan passes
        // only the code, because its data sits in the ExpScanResBean singleton. A retry code
        // requests a fresh QR code, and any other result code, such as a plain back press, leaves
        // this screen open.
        switch (requestCode) {
            case QrScanActivity.SCAN_REQUEST_CODE:
                switch (resultCode) {
                    case QrScanActivity.RESULT_CODE_AUTH:
                        setResult(QrScanActivity.RESULT_CODE_AUTH, data);
                        finish();
                        break;
                    case QrScanActivity.RESULT_CODE_EXPRESS:
                        setResult(QrScanActivity.RESULT_CODE_EXPRESS);
                        finish();
                        break;
                    case QrScanActivity.RESULT_CODE_RETRY:
                        createQrcode();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending expiry warning first, then dismisses any popup and restores brightness
        // before teardown.
        handler.removeCallbacksAndMessages(null);
        initLoading();
        super.onDestroy();
    }

    public void initLoading() {
        // Does nothing before the first QR page is shown; after that it dismisses the popup and
        // restores brightness to the level DeviceUtils reports.
        if(popupWindow != null){
            popupWindow.dismiss();
            DeviceUtils.setScreenBrightness(QrMainActivity.this, DeviceUtils.getScreenBrightness());
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void scanWithCameraPermission() {
        // Checks again through PermissionUtils; if that still reports no camera access, a dialog
        // pointing to system settings is shown instead of the scanner.
        if (PermissionUtils.hasPermissions(Manifest.permission.CAMERA))
            startScan();
        else
            PermissionUtils.showSettingsDialogForResIdWithListener(this, R.string.denied_permission_camera, null);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onCameraNeverAskAgain() {
        // For a permanent denial, the tip's button restarts the same permission check.
        DialogUtils.showTip(this, R.string.request_camera_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraPermissionHelper.scanWithPermissionCheck(QrMainActivity.this);
            }
        });
    }


    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        // Shows the same tip as the never-ask-again case; its button starts the check over so the
        // user can grant access.
        DialogUtils.showTip(this, R.string.request_camera_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraPermissionHelper.scanWithPermissionCheck(QrMainActivity.this);
            }
        });
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void onCameraShowRationale(final PermissionRequest request) {
        // The button continues the pending request through PermissionRequest.proceed, which brings
        // up the system permission prompt.
        DialogUtils.showTip(this, R.string.request_camera_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.proceed();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the grant results to the helper so that the matching annotated method above runs.
        CameraPermissionHelper.onRequestPermissionsResult(this,requestCode,grantResults);
    }
}
