/*
 * Runs a camera liveness capture and submits the captured best image for identity authentication,
 * then opens NewAuthResultActivity with the outcome. initData reads the start type from the
 * intent, and buildAuthRequest turns the incoming parcelable into a request. That request is
 * authEntity for start types 101, 102, 104, 105 and 107, or authEntity2 for 108, 109 and 110.
 * Tapping the login button requests camera and phone-state permissions; the verifier then starts
 * at once if a licence is already held, otherwise the presenter loads one and showLicense starts
 * it. faceCallback's onSuccess writes the image into the request the start type selects and pushes
 * it through the presenter, and showRegisterStatus turns the reported result into the result
 * screen's extras.
 */
package cn.gov.obdavio.ns.wz.newstyle.auth.mode;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.NiaAuthRequestEntity;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.NewAuthRequestEntity;
import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthHistResp;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;
import cn.gov.obdavio.ns.wz.jpush.entity.WxAuthJBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;
import cn.gov.obdavio.ns.wz.newstyle.common.authresult.NewAuthResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.UnloginUserInfoBean;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import app.login.LoginState;
import app.util.Logger;
import app.util.JsonUtils;
import app.util.PrefixValidator;
import app.util.ToastUtils;
import authui.AuthActivity;
import authui.LicensePresenter;
import authui.LicenseView;
import liveness.verify.LivenessVerifier;

import java.util.Locale;

public class Auth66Activity extends AuthActivity<LicensePresenter> implements LicenseView {

    public static final String EXIT_DIALOG_TEXT_KEY = "LVDT_EXIT_DIALOG_TEXT";
    public static final String FACE_DATA_KEY = "LVDT_FACE_DATA";

    private static final String AUTH_ENTITY_KEY = "niaAuthEntityKey";

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.btn_login)
    public Button btnLogin;

    /**
     * Request used for start types 108, 109 and 110. It is set in buildAuthRequest or restored
     * from saved state, and it is the only request this class saves itself.
     */
    private NiaAuthRequestEntity authEntity2;
    /**
     * 录制过程的回调
     */
    public LivenessVerifier.VerifyCallback faceCallback = new LivenessVerifier.VerifyCallback() {
        @Override
        public void onFailure(int code, String message) {
            // Results that arrive after the activity began finishing are dropped, so nothing is
            // shown or pushed from a closing screen.
            if (isFinishing()) {
                return;
            }
            // Codes 712 and 711 end here with no toast.
            if (code == 712 || code == 711) {
                return;
            }
            //录制失败
            final String msg = TextUtils.isEmpty(message) ? getString(R.string.text_lvdt_fail) : message;
            // The toast goes through messageHandler rather than being shown inside the callback.
            // The text joins the message and the code, so code 5 with an empty message shows the
            // text_lvdt_fail string followed by "(5)".
            messageHandler.post(() -> {
                final String text = String.format(Locale.CHINA, "%s(%d)", msg, code);
                ToastUtils.showLongText(text);
            });
        }

        @Override
        public void onSuccess(String bestImage) {
            if (isFinishing()) {
                return;
            }
            // The start type decides which request gets the image: the first group fills
            // authEntity and calls pushNewAuth, the second fills authEntity2's data and calls
            // pushNiaAuth. Any other value leaves the image unused.
            switch (startType) {
                case 101:
                case 102:
                case 104:
                case 105:
                case 107:
                    authEntity.setPortrait(bestImage);
                    showLoadingText(getString(R.string.loading_default_message));
                    // 活体采集成功后，直接跳认证
                    presenter.pushNewAuth(authEntity);
                    break;
                case 108:
                case 109:
                case 110:
                    authEntity2.getData().setPortrait(bestImage);
                    showLoadingText(getString(R.string.loading_default_message));
                    //开始认证
                    presenter.pushNiaAuth(authEntity2);
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        // 动态申请权限
        requestPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ready_lvdt;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // A null bundle means a fresh start, so the request is built from the intent. On
        // re-creation only authEntity2 is read back.
        if (bundle == null) {
            //获取从启动页传过来的值
            Intent intent = getIntent();
            // Yields -1 when the extra is missing, which falls to the default branch.
            startType = intent.getIntExtra("StartIntent", -1);
            Logger.log("START_TYPE:" + startType);
            switch (startType) {
                case 101:
                case 102:
                case 104:
                case 105:
                case 107:
                case 108:
                case 109:
                case 110:
                    //接收从前页面传递过来的数据
                    authInfo = intent.getParcelableExtra("IntentData");
                    buildAuthRequest();
                    break;
                // Unhandled start types show an error, finish the activity and then throw, so
                // initialization never goes on without a request.
                default:
                    ToastUtils.showLongRes(R.string.text_unknow_error);
                    finish();
                    throw new IllegalArgumentException("该启动方式未处理");
            }
        } else {
            // Only what onSaveInstanceState wrote comes back. For start types other than 108 and
            // 109 nothing was stored under this key, so this yields null.
            authEntity2 = bundle.getParcelable(AUTH_ENTITY_KEY);
        }

    }

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        // 已有活体授权时直接开始采集，否则先获取授权
        if (!TextUtils.isEmpty(LivenessVerifier.getInstance().getLicence())) {
            LivenessVerifier.getInstance()
                    .setLivenessCallback(faceCallback)
                    .start(this);
        } else {
            presenter.loadLicense();
        }
    }

    @Override
    public void releaseOnExit() {
        super.releaseOnExit();
        // Drops this activity's callback reference; a verifier started after this would be handed
        // null.
        faceCallback = null;
    }

    @Override
    public void showLicense() {
        LivenessVerifier.getInstance()
                .setLivenessCallback(faceCallback)
                .start(this);
    }

    @Override
    public void showRegisterStatus(String authStatusCode, String authFailReason, int startType) {
        Intent intent = new Intent(this, NewAuthResultActivity.class);
        intent.putExtra("result_bundle_key", authStatusCode);
        // The 108–110 group sends a fixed mode of 66 because buildAuthRequest sets no mode on
        // authEntity for those types. Other types pass the mode chosen there.
        switch (this.startType) {
            case 108:
            case 109:
            case 110:
                intent.putExtra("mode_bundle_key", 66);
                break;
            default:
                intent.putExtra("mode_bundle_key", authEntity.getMode());
                break;
        }

        intent.putExtra("error_bundle_key", authFailReason);

        // Unlogged-user details are attached only when all three hold: PrefixValidator.matches
        // accepts the status code against 66, the passed start type is not -1, and the field is
        // 107 or 109.
        if (PrefixValidator.matches(authStatusCode, 66) && startType != -1) {
            switch (this.startType) {
                case 107:
                case 109:
                    intent.putExtra("start_bundle_key", startType);
                    UnloginUserInfoBean unloginUserInfoBean = new UnloginUserInfoBean();
                    // Type 109 copies the full nia id data and portrait from authEntity2. Type 107
                    // has only name, number and portrait in authEntity, so the ID type is fixed to
                    // "101" and the other fields stay unset.
                    if (this.startType == 109) {
                        unloginUserInfoBean.setIdNum(authEntity2.getData().getNia_id_data().getId_number());
                        unloginUserInfoBean.setFullName(authEntity2.getData().getNia_id_data().getName());
                        unloginUserInfoBean.setIdType(authEntity2.getId_type());
                        unloginUserInfoBean.setSex(authEntity2.getData().getNia_id_data().getSex());
                        unloginUserInfoBean.setBirthDate(authEntity2.getData().getNia_id_data().getBirth_date());
                        unloginUserInfoBean.setExpireDate(authEntity2.getData().getNia_id_data().getExpiry_date());
                        unloginUserInfoBean.setHeadStr(authEntity2.getData().getPortrait());
                        unloginUserInfoBean.setNation(authEntity2.getData().getNia_id_data().getNation());
                    } else {
                        unloginUserInfoBean.setIdNum(authEntity.getIdInfo().getIdNum());
                        unloginUserInfoBean.setFullName(authEntity.getIdInfo().getFullName());
                        unloginUserInfoBean.setIdType("101");
                        unloginUserInfoBean.setHeadStr(authEntity.getPortrait());
                    }
                    Logger.log("unlogin", JsonUtils.obtain().toJson(unloginUserInfoBean));
                    intent.putExtra("auth_info_bundle_key", unloginUserInfoBean);
                    break;
                default:
                    break;
            }
        }

        // For 104 and 110, start_bundle_key is set to 1004 and the original intent data is
        // forwarded. Types 107 and 109 never reach these cases, so the start_bundle_key set above
        // is not overwritten.
        switch (this.startType) {
            //是否是三方启动方式
            case 104:
            case 110:
                intent.putExtra("start_bundle_key", 1004);
                intent.putExtra("tp_bundle_key", (TPAuthInfo) authInfo);
                break;
            default:
                break;
        }
        startActivity(intent);
        // Finishing here removes the capture screen once the result screen opens.
        finish();
    }

    @Override
    public void showNoLicense() {
        showErrorMessage(getString(R.string.text_lvdt_license_fail), null);
    }

    @Override
    public LicensePresenter createPresenter() {
        return new LicensePresenter(this);
    }

    @Override
    public void initView() {
        // The toolbar's left button behaves like the system back button.
        toolbar.setOnLeftButtonClickListener(this::onLeftButtonClicked);
    }

    private void onLeftButtonClicked(View v) {
        onBackPressed();
    }

    private void buildAuthRequest() {
        // authEntity is created for every start type, including 108–110, which fill only
        // authEntity2.
        authEntity = new NewAuthRequestEntity();
        IdInfo idInfo = new IdInfo();
        switch (startType) {
            case 101:

                AuthHistResp.TaskBean.AuthPageBean authPageBean = (AuthHistResp.TaskBean.AuthPageBean) authInfo;
                // Each identity field prefers the page data and falls back to LoginState when that
                // value is empty. The ID validity dates are filled only for auth mode 18.
                idInfo.setFullName(TextUtils.isEmpty(authPageBean.getFull_name()) ? LoginState.getInstance().getFullName() : authPageBean.getFull_name());
                idInfo.setIdNum(TextUtils.isEmpty(authPageBean.getId_num()) ? LoginState.getInstance().getIdNum() : authPageBean.getId_num());
                if (authPageBean.getAuth_mode() == 18) {
                    idInfo.setIdStartDate(TextUtils.isEmpty(authPageBean.getId_start_date()) ? LoginState.getInstance().getIdStartDate() : authPageBean.getId_start_date());
                    idInfo.setIdEndDate(TextUtils.isEmpty(authPageBean.getId_end_date()) ? LoginState.getInstance().getIdEndDate() : authPageBean.getId_end_date());
                }
                idInfo.setNation(TextUtils.isEmpty(authPageBean.getNation()) ? LoginState.getInstance().getNiaNation() : authPageBean.getNation());
                authEntity.setCertToken(authPageBean.getCert_token());
                authEntity.setLoginToken(LoginState.getInstance().getLoginToken());
                authEntity.setIdInfo(idInfo);

                authEntity.setMode(authPageBean.getAuth_mode());
                break;
            case 102:
                // This source supplies no nation or dates, and the mode is fixed to 66.
                WxAuthJBean wxAuthJBean = (WxAuthJBean) authInfo;
                idInfo.setFullName(TextUtils.isEmpty(wxAuthJBean.getFull_name()) ? LoginState.getInstance().getFullName() : wxAuthJBean.getFull_name());
                idInfo.setIdNum(TextUtils.isEmpty(wxAuthJBean.getId_num()) ? LoginState.getInstance().getIdNum() : wxAuthJBean.getId_num());
                authEntity.setCertToken(wxAuthJBean.getCert_token());
                authEntity.setLoginToken(LoginState.getInstance().getLoginToken());
                authEntity.setIdInfo(idInfo);
                authEntity.setMode(66);
                break;
            case 104:
                TPAuthInfo thirdPartyAuth = (TPAuthInfo) authInfo;
                GetAuthInfoV2Resp.AuthInfoBean authInfoBean = thirdPartyAuth.getResp().getAuth_info();
                // Name and number are taken as given, with no LoginState fallback, unlike 101.
                idInfo.setFullName(authInfoBean.getFull_name());
                idInfo.setIdNum(authInfoBean.getId_num());
                if (authInfoBean.getMode() == 18) {
                    idInfo.setIdStartDate(TextUtils.isEmpty(authInfoBean.getId_start_date()) ? LoginState.getInstance().getIdStartDate() : authInfoBean.getId_start_date());
                    idInfo.setIdEndDate(TextUtils.isEmpty(authInfoBean.getId_end_date()) ? LoginState.getInstance().getIdEndDate() : authInfoBean.getId_end_date());
                }
                authEntity.setCertToken(thirdPartyAuth.getCert_token());
                authEntity.setLoginToken(LoginState.getInstance().getLoginToken());
                authEntity.setIdInfo(idInfo);
                authEntity.setMode(authInfoBean.getMode());
                break;
            case 105:
                GetAuthInfoV2Resp.AuthInfoBean authInfo = (GetAuthInfoV2Resp.AuthInfoBean) this.authInfo;
                // Name and number fall back together: if either is empty, both come from
                // LoginState, so the pair never mixes two sources.
                if (!TextUtils.isEmpty(authInfo.getFull_name()) && !TextUtils.isEmpty(authInfo.getId_num())) {
                    idInfo.setFullName(authInfo.getFull_name());
                    idInfo.setIdNum(authInfo.getId_num());
                } else {
                    idInfo.setFullName(LoginState.getInstance().getFullName());
                    idInfo.setIdNum(LoginState.getInstance().getIdNum());
                }

                if (authInfo.getMode() == 18) {
                    idInfo.setIdStartDate(TextUtils.isEmpty(authInfo.getId_start_date()) ? LoginState.getInstance().getIdStartDate() : authInfo.getId_start_date());
                    idInfo.setIdEndDate(TextUtils.isEmpty(authInfo.getId_end_date()) ? LoginState.getInstance().getIdEndDate() : authInfo.getId_end_date());
                }

                authEntity.setCertToken(authInfo.getCert_token());
                authEntity.setLoginToken(LoginState.getInstance().getLoginToken());
                authEntity.setIdInfo(idInfo);
                authEntity.setMode(authInfo.getMode());
                break;
            case 107:
                // authInfo here is the local declared under case 105, which stays in scope for the
                // rest of the switch block, so this assignment leaves the field unchanged. No
                // login token is set for this type.
                authInfo = (GetAuthInfoV2Resp.AuthInfoBean) this.authInfo;
                idInfo.setFullName(authInfo.getFull_name());
                idInfo.setIdNum(authInfo.getId_num());

                if (authInfo.getMode() == 18) {
                    idInfo.setIdStartDate(TextUtils.isEmpty(authInfo.getId_start_date()) ? LoginState.getInstance().getIdStartDate() : authInfo.getId_start_date());
                    idInfo.setIdEndDate(TextUtils.isEmpty(authInfo.getId_end_date()) ? LoginState.getInstance().getIdEndDate() : authInfo.getId_end_date());
                }

                authEntity.setCertToken(authInfo.getCert_token());
                authEntity.setIdInfo(idInfo);
                authEntity.setMode(authInfo.getMode());
                break;
            case 108:
            case 109:
                // The incoming parcelable is already the complete request and is used as is.
                authEntity2 = (NiaAuthRequestEntity) this.authInfo;
                break;
            case 110:
                // Type 110 takes its request from a second extra. Without that extra the activity
                // finishes after a toast but, unlike initData's default branch, does not throw.
                if (getIntent().hasExtra("IntentData2")) {
                    authEntity2 = (NiaAuthRequestEntity) getIntent().getParcelableExtra("IntentData2");
                } else {
                    ToastUtils.showLongRes(R.string.text_unknow_error);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only 108 and 109 save authEntity2, which matches what initData reads back on
        // re-creation.
        switch (startType) {
            case 108:
            case 109:
                //保存认证状态数据
                outState.putParcelable(AUTH_ENTITY_KEY, authEntity2);
                break;
            default:
                break;
        }
        super.onSaveInstanceState(outState);
    }
}
