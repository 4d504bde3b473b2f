/*
 * Hosts four stacked fragments in one container (face login, phone entry, RZM code login and SMS
 * code input) and shows one at a time by hiding the rest, recording the visible one in
 * currentFragment. Actions from the fragments and the more-menu call into LoginPresenter, and
 * results come back through LoginView and SmsInputFragment.SmsCallback methods that switch
 * fragments, show dialogs, or start the main, complement, register and other screens. Face login
 * runs the liveness verifier once permissions are granted, loading a licence first when none is
 * stored, and its callback picks the plain or Nia face request by the face fragment's id type. The
 * bound user is carried across state saves.
 */
package cn.gov.obdavio.ns.wz.newstyle.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseActivity;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.main.entity.req.LoginByFaceBean;
import cn.gov.obdavio.ns.wz.main.entity.req.LoginBySmsBean;
import cn.gov.obdavio.ns.wz.main.entity.req.SmsPinBean;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.SmsInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.complement.ComplementActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidChooseTypeActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.BoundUserBean;
import cn.gov.obdavio.ns.wz.newstyle.login.fragment.LoginFaceCacheFragment;
import cn.gov.obdavio.ns.wz.newstyle.login.fragment.LoginPhoneCacheFragment;
import cn.gov.obdavio.ns.wz.newstyle.login.fragment.LoginRzmCacheFragment;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.register.RegisterActivity;
import cn.gov.obdavio.ns.wz.niaauth.entity.request.NiaLoginRequestEntity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.More3PointsView;
import cn.gov.obdavio.ns.wz.widget.dialog.ItemDialog;

import app.login.LoginState;
import app.util.DataMasker;
import app.util.DeviceUtils;
import app.util.LoginUtils;
import app.util.ToastUtils;

import liveness.verify.LivenessVerifier;

import app.login.ui.LoginPresenter;
import app.login.ui.LoginView;

/**
 * Login screen offering face, RZM code and SMS login.
 */
public class LoginCacheMainActivity extends BaseMvpActivity<LoginPresenter> implements LoginView,
        SmsInputFragment.SmsCallback {

    /**
     * Filled in by LoginCacheMainActivity_ViewBinding, which also clears it on unbind.
     */
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;


    /**
     * Bundle key under which boundUser is saved and restored.
     */
    private static final String SAVE_BOUND_ENTITY_KEY = "saveBoundEntity";

    /**
     * Each fragment is created once, or found again by its class simple-name tag after recreation,
     * and stays added; switching only changes which one is visible.
     */
    private LoginFaceCacheFragment faceFragment;
    private LoginPhoneCacheFragment phoneFragment;
    private LoginRzmCacheFragment rzmFragment;
    private SmsInputFragment smsFragment;

    private BoundUserBean boundUser;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_cache;
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter<>(this);
    }

    @Override
    public void onPermissionsGranted() {
        // After the base handling, verification starts at once when a licence is already stored;
        // otherwise the presenter loads one, and showLicenseReady starts the verifier while
        // showNoLicense reports the failure.
        super.onPermissionsGranted();
        //如果有保存过license，直接使用lvdt

        if (!TextUtils.isEmpty(LivenessVerifier.getInstance().getLicence())) {
            LivenessVerifier.getInstance().setLivenessCallback(loginCallback).start(this);
        } else {
            //loading license
            presenter.loadLicense();
        }
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }

    @Override
    public void releaseOnExit() {
        super.releaseOnExit();
        // The callback reference is dropped after base teardown; onSuccess and onFailure also
        // check isFinishing for results that still arrive.
        loginCallback = null;
    }

    @Override
    public void initView() {
        toolbar.setOnLeftButtonClickListener(this::onBackClick);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A fresh start creates and adds all four fragments under their class simple names and
        // shows face login; after recreation the fragment manager already holds them, so they are
        // looked up by the same tags instead of being added a second time.
        if (savedInstanceState == null) {
            faceFragment = new LoginFaceCacheFragment();
            phoneFragment = new LoginPhoneCacheFragment();
            rzmFragment = new LoginRzmCacheFragment();
            smsFragment = new SmsInputFragment();

            addFragment(R.id.fragment_container, faceFragment, LoginFaceCacheFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, phoneFragment, LoginPhoneCacheFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, rzmFragment, LoginRzmCacheFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, smsFragment, SmsInputFragment.class.getSimpleName());

            switchFragment(faceFragment, false);
        } else {
            faceFragment = (LoginFaceCacheFragment) getSupportFragmentManager().findFragmentByTag(LoginFaceCacheFragment.class.getSimpleName());
            phoneFragment = (LoginPhoneCacheFragment) getSupportFragmentManager().findFragmentByTag(LoginPhoneCacheFragment.class.getSimpleName());
            rzmFragment = (LoginRzmCacheFragment) getSupportFragmentManager().findFragmentByTag(LoginRzmCacheFragment.class.getSimpleName());
            smsFragment = (SmsInputFragment) getSupportFragmentManager().findFragmentByTag(SmsInputFragment.class.getSimpleName());
        }

        // Reattached in both branches so resend and verify requests reach this activity after
        // recreation too.
        if (smsFragment != null) {
            smsFragment.setSmsCallback(this);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Yields null when nothing was saved, since onSaveInstanceState writes the key only for a
        // non-null boundUser.
        this.boundUser = savedInstanceState.getParcelable(SAVE_BOUND_ENTITY_KEY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (this.boundUser != null) {
            outState.putParcelable(SAVE_BOUND_ENTITY_KEY, this.boundUser);
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * Hides every other non-null fragment and shows the target in one transaction, then records it
     * as currentFragment for buildMorePopup, onBackPressed and onSmsPinSent. setCustomAnimations
     * applies to the operations added after it, so each hide gets the pair set just before it and
     * the final show uses the pair from the last hide; e.g. going back to phoneFragment with
     * isLeftAnim true, the SMS hide runs last, so the phone fragment enters with the left-in
     * animation.
     */
    public void switchFragment(Fragment fragment, boolean isLeftAnim) {
        // A null target, such as a fragment not found after recreation, leaves the screen
        // unchanged.
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = beginFragmentTransaction();
        // 4097: fragment open transition
        if (!(fragment instanceof LoginFaceCacheFragment) && this.faceFragment != null) {
            transaction.setTransition(4097);
            transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            transaction.hide(faceFragment);
        }
        if (!(fragment instanceof LoginPhoneCacheFragment) && this.phoneFragment != null) {
            transaction.setTransition(4097);
            if (isLeftAnim) {
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(phoneFragment);
        }
        if (!(fragment instanceof LoginRzmCacheFragment) && this.rzmFragment != null) {
            transaction.setTransition(4097);
            transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            transaction.hide(rzmFragment);
        }
        if (!(fragment instanceof SmsInputFragment) && this.smsFragment != null) {
            transaction.setTransition(4097);
            if (isLeftAnim) {
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(smsFragment);
        }
        transaction.show(fragment);
        transaction.commit();
        // commit runs the transaction later on the main thread, while currentFragment changes at
        // once, so checks on it already see the new target.
        currentFragment = fragment;
    }

    private More3PointsView.PopupMenuBuilder buildMorePopup() {
        More3PointsView.PopupMenuBuilder builder = new More3PointsView.PopupMenuBuilder();
        if (builder.size() > 0) {
            builder.clear();
        }
        // Lists the login modes other than the one showing, plus Wx login every time; while SMS
        // input is showing, none of the three checks matches, so face, RZM and SMS all appear.
        if (!(currentFragment instanceof LoginFaceCacheFragment)) {
            builder.addItem(getString(R.string.popup_3p_btn_face_login), this::onFaceLoginClick);
        }
        if (!(currentFragment instanceof LoginRzmCacheFragment)) {
            builder.addItem(getString(R.string.popup_3p_btn_rzm_login), this::onRzmLoginClick);
        }
        if (!(currentFragment instanceof LoginPhoneCacheFragment)) {
            builder.addItem(getString(R.string.popup_3p_btn_sms_login), this::onSmsLoginClick);
        }
        builder.addItem(getString(R.string.popup_3p_btn_wx_login), this::onWxLoginClick);
        return builder;
    }

    @Override
    public void showNoLicense() {
        showErrorMessage(getString(R.string.text_lvdt_license_fail), null);
    }

    @Override
    public void showLicenseReady() {
        LivenessVerifier.getInstance().setLivenessCallback(loginCallback).start(this);
    }

    @Override
    public void hideLoading() {
        // The error's action clears the app's stored data and restarts the app.
        showErrorRes(R.string.str_auth_code_encode_error,
                v -> {
                    DeviceUtils.clearAppData();
                    DeviceUtils.restartApp();
                });
    }

    private void onFaceLoginClick(View view) {
        //switch to face login tab
        switchFragment(faceFragment, false);
    }

    private void onRzmLoginClick(View view) {
        switchFragment(rzmFragment, false);
    }

    private void onSmsLoginClick(View view) {
        switchFragment(phoneFragment, false);
    }

    private void onWxLoginClick(View view) {
        presenter.startWechatLogin();
    }

    /**
     * Runs when the user confirms the masked name and id shown by onWechatPrepared.
     */
    private void onWxLoginConfirm(String idNum, String idType, String openId, View v) {
        presenter.loginByWechat(idNum, idType, openId);
    }


    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Reached from the confirm button of onBindRequired's dialog; unlike onNeedBind, this leaves
     * the login screen open underneath.
     */
    private void onComplementClick(BoundUserBean boundUser, View view) {
        Intent intent = new Intent(this, ComplementActivity.class);
        intent.putExtra("boundUserEntityKey", boundUser);
        intent.putExtra("complementTypeKey", 110);
        startActivity(intent);
    }

    @Override
    public void onNeedBind(BoundUserBean boundUser) {
        Intent intent = new Intent(this, ComplementActivity.class);
        intent.putExtra("boundUserEntityKey", boundUser);
        intent.putExtra("complementTypeKey", 130);
        startActivity(intent);
        // Closing here means backing out of the complement screen does not return to login.
        finish();
    }

    @Override
    public void onBindChoice(BoundUserBean boundUser, int complementType) {
        // The caller supplies the complement type, where onNeedBind and onComplementClick fix
        // their own.
        Intent intent = new Intent(this, ComplementActivity.class);
        intent.putExtra("boundUserEntityKey", boundUser);
        intent.putExtra("complementTypeKey", complementType);
        startActivity(intent);
    }

    public void verifyAndLogin(String idType, String idNum) {
        showDefaultLoading();
        presenter.applyCpdl(idType, idNum);
    }

    @Override
    public void onResendRequested(String param) {
        // A resend from SMS input always requests a login-purpose PIN for the number the fragment
        // passes.
        SmsPinBean smsPinBean = new SmsPinBean();
        smsPinBean.setMobile_num(param);
        smsPinBean.setPurpose("login");
        presenter.requestSmsPin(smsPinBean);
    }

    @Override
    public void onCodeVerified(String param1, String param2) {
        // param1 fills the phone and param2 the entered code.
        LoginBySmsBean loginBySmsBean = new LoginBySmsBean();
        loginBySmsBean.setPhone_num(param1);
        loginBySmsBean.setIdentify_code(param2);
        loginBySms(loginBySmsBean);
    }

    @Override
    public void onRegisterSuccess() {
        //noop
    }

    @Override
    public void onRegisterError(String message) {
        showErrorMessage(message, null);
    }

    @Override
    public void onLoginSuccess() {
        ToastUtils.showShortText(getString(R.string.text_login_success));
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing main screen in the task;
        // this activity does not finish itself here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onSmsPinSent(String mobile, String pinUuid) {
        // The countdown starts only when the SMS fragment is attached, and the switch is skipped
        // when it already shows, as after a resend from inside it.
        if (smsFragment != null && smsFragment.isAdded()) {
            smsFragment.startResendCountDown(mobile, pinUuid);
            if (!(currentFragment instanceof SmsInputFragment)) {
                switchFragment(smsFragment, false);
            }
        }
    }

    @Override
    public void onSmsPinError(String message) {
        showErrorMessage(message, null);
    }

    public void gotoRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    public void gotoCtidChoose() {
        Intent intent = new Intent(this, CtidChooseTypeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBindRequired(BoundUserBean boundUser) {
        // Confirming opens the complement screen for this bound user; no cancel action is
        // attached.
        showConfirmDialogOnUi(null, getString(R.string.resp_mobile_occupied),
                null, null,
                true, v -> {
                    onComplementClick(boundUser, v);
                }, null);
    }

    public void loginWithCredentials(String username, String password, String idType) {
        showDefaultLoading();
        presenter.loginByNiaPassword(username, password, idType);
    }

    public void loginFace(LoginByFaceBean bean2) {
        presenter.loginByFace(bean2);
    }

    public void loginBySms(LoginBySmsBean bean) {
        presenter.loginBySms(bean);
    }

    @Override
    public void onWechatPrepared(String name, String idNum, String idType, String openId) {
        // Only masked values are shown: id type "101" gets the id-card mask and any other type the
        // middle mask.
        ItemDialog.ItemRow[] items = new ItemDialog.ItemRow[]{
                new ItemDialog.ItemRow(getString(R.string.left_name), DataMasker.maskName(name)),
                new ItemDialog.ItemRow(getString(R.string.left_card_id),
                        "101".equals(idType) ? DataMasker.maskIdCard(idNum) : DataMasker.maskMiddle(idNum))
        };
        showItemDialogRes(R.string.title_wx_login_confirm, R.string.dialog_btn_cancel, R.string.label_login,
                true,
                null,
                v -> onWxLoginConfirm(idNum, idType, openId, v),
                items
        );
    }


    public void gotoLoginDefault() {
        Intent intent = new Intent(this, LoginDefaultMainActivity.class);
        startActivity(intent);
    }

    public void showMorePopup() {
        showMoreMenu(buildMorePopup());
    }

    public void requestSmsPin(SmsPinBean smsPinBean) {
        // While the SMS fragment reports resend disabled, no new PIN is requested; otherwise the
        // presenter sends one and onSmsPinSent moves to code entry.
        if (smsFragment != null && smsFragment.isAdded() && !smsFragment.isResendEnabled()) {
            //enter verify code directly.
            switchFragment(smsFragment, false);
            return;
        }
        presenter.requestSmsPin(smsPinBean);
    }

    public void requestCameraPermission() {
        // onPermissionsGranted starts face verification once the grant is reported.
        requestPermissions(Manifest.permission.CAMERA);
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    public void loginNia(NiaLoginRequestEntity requestEntity) {
        String lastIdType = LoginUtils.getCardType();
        // Falls back to id type "414" when no card type is stored; any id type already on the
        // request is overwritten either way.
        requestEntity.setId_type(TextUtils.isEmpty(lastIdType) ? "414" : lastIdType);
        presenter.loginByNia(requestEntity);
    }


    /**
     * Receives liveness results; the success string is passed on as the base64 portrait for the
     * login request.
     */
    public LivenessVerifier.VerifyCallback loginCallback = new LivenessVerifier.VerifyCallback() {
        @Override
        public void onSuccess(String s) {
            if (isFinishing()) return;
            if (faceFragment != null && faceFragment.isAdded()) {
                // The face fragment's id type picks the request: "101" uses plain face login, any
                // other type Nia face login, and a detached fragment gives an error alert instead.
                if ("101".equals(faceFragment.getIdType())) {
                    loginWithFace(LoginCacheMainActivity.this, s);
                } else {
                    loginWithNiaFace(LoginCacheMainActivity.this, s);
                }
            } else {
                showErrorAlert(null);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            if (isFinishing()) return;
            // Codes 711 and 712 end silently, without a failure detail.
            if (code == 712 || code == 711) {
                return;
            }
            // Posting through the activity's message handler runs the failure display on that
            // handler's thread rather than the callback's.
            getHandler(LoginCacheMainActivity.this).post(() -> showFailDetail(code, msg));
        }

        private void showFailDetail(int errorCode, String reason) {
            showLvdtFailDetail(errorCode, reason);
        }
    };

    private void loginFaceWithPortrait(String base64) {
        LoginByFaceBean bean2 = new LoginByFaceBean();
        // The id comes from the last stored login id, not from the face fragment.
        bean2.setId_num(LoginUtils.getLastId());
        bean2.setPortrait_base64(base64);
        loginFace(bean2);
    }

    private void loginNiaWithPortrait(String base64) {
        // Uses the id from the current LoginState with the "niaface" type; loginNia then sets the
        // id type.
        NiaLoginRequestEntity entity = new NiaLoginRequestEntity("niaface", LoginState.getInstance().getIdNum());
        entity.setPortrait(base64);
        loginNia(entity);
    }

    /**
     * Static helpers that loginCallback calls to reach a given instance's handler, face fragment
     * and face-login methods.
     */
    public static BaseActivity.ActivityMessageHandler getHandler(LoginCacheMainActivity thisActivity) {
        return thisActivity.messageHandler;
    }

    public static LoginFaceCacheFragment getFaceFragment(LoginCacheMainActivity thisActivity) {
        return thisActivity.faceFragment;
    }

    public static void loginWithFace(LoginCacheMainActivity thisActivity, String portrait) {
        thisActivity.loginFaceWithPortrait(portrait);
    }

    public static void loginWithNiaFace(LoginCacheMainActivity thisActivity, String portrait) {
        thisActivity.loginNiaWithPortrait(portrait);
    }

    @Override
    public void onBackPressed() {
        // Back from SMS input returns to phone entry with the reverse slide instead of leaving; if
        // the phone fragment is not attached, back does nothing there.
        if (this.currentFragment instanceof SmsInputFragment) {
            if (phoneFragment != null && phoneFragment.isAdded()) {
                switchFragment(phoneFragment, true);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including the first, calls the presenter's Wechat auth-result handling.
        presenter.onWechatAuthResult();
    }
}
