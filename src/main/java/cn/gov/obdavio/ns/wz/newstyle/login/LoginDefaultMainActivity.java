/*
 * Runs the default login screen, where four login fragments (face, phone, rzm and SMS code entry)
 * share one container and only one is visible at a time, as recorded in currentFragment. The
 * fragments call the public submit and request methods here, which pass the work to
 * LoginPresenter. The presenter answers through the LoginView callbacks, which open the home or
 * complement screens or show errors. Face login goes through the camera permission, then a
 * liveness licence check, then LivenessVerifier, whose faceCallback submits the portrait. The
 * chosen card type is kept in cardType and cardTypeName, pushed to the face and rzm fragments, and
 * carried across recreation in the saved-state bundle.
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
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.main.entity.req.LoginByFaceBean;
import cn.gov.obdavio.ns.wz.main.entity.req.LoginBySmsBean;
import cn.gov.obdavio.ns.wz.main.entity.req.SmsPinBean;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.SmsInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.complement.ComplementActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidChooseTypeActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.BoundUserBean;
import cn.gov.obdavio.ns.wz.newstyle.login.fragment.LoginFaceDefaultFragment;
import cn.gov.obdavio.ns.wz.newstyle.login.fragment.LoginPhoneDefaultFragment;
import cn.gov.obdavio.ns.wz.newstyle.login.fragment.LoginRzmDefaultFragment;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.register.RegisterActivity;
import cn.gov.obdavio.ns.wz.niaauth.entity.request.NiaLoginRequestEntity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.More3PointsView;
import cn.gov.obdavio.ns.wz.widget.dialog.ItemDialog;

import app.login.ui.LoginPresenter;
import app.login.ui.LoginView;
import app.util.DataMasker;
import app.util.DeviceUtils;
import app.util.ToastUtils;

import liveness.verify.LivenessVerifier;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoginDefaultMainActivity extends BaseMvpActivity<LoginPresenter> implements LoginView, SmsInputFragment.SmsCallback {
    /**
     * Keys under which onSaveInstanceState stores the selected card type and its name, read back
     * in the restore branch of initData.
     */
    private static final String CARD_TYPE_KEY = "saveLoginCardType";
    private static final String CARD_TYPE_NAME_KEY = "saveLoginCardTypeName";
    @BindView(R.id.toolbar) public AuthToolBar toolbar;
    @BindView(R.id.fragment_container) public FrameLayout fragmentContainer;

    /**
     * Default selection until onCardTypeSelected or a restored bundle replaces it. "101" is also
     * the id type that faceCallback sends to the plain face login instead of the NIA one.
     */
    public String cardType = "101";
    public String cardTypeName = "第二代居民身份证";
    /**
     * All four fragments sit in fragment_container, and switchFragment hides all but one. They
     * stay null until initData assigns them.
     */
    private LoginFaceDefaultFragment faceFragment;
    private LoginPhoneDefaultFragment phoneFragment;
    private LoginRzmDefaultFragment rzmFragment;
    private SmsInputFragment smsFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_default;
    }

    @Override
    public void initView() {
        // The toolbar's left button behaves like the system back key, including the step from the
        // SMS screen back to the phone screen.
        toolbar.setOnLeftButtonClickListener(this::onBackClicked);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // On first creation all four fragments are added at once, tagged with their simple class
        // names so that recreation can find them by the same tags. Only the face fragment is then
        // left visible.
        if (savedInstanceState == null) {
            faceFragment = new LoginFaceDefaultFragment();
            phoneFragment = new LoginPhoneDefaultFragment();
            rzmFragment = new LoginRzmDefaultFragment();
            smsFragment = new SmsInputFragment();
            addFragment(R.id.fragment_container, faceFragment, LoginFaceDefaultFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, phoneFragment, LoginPhoneDefaultFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, rzmFragment, LoginRzmDefaultFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, smsFragment, SmsInputFragment.class.getSimpleName());
            switchFragment(faceFragment, false);//默认选中刷脸登录
        } else {
            // After recreation the FragmentManager has already re-added the fragments, so they are
            // looked up by tag; creating them again would stack duplicates in the container.
            faceFragment = (LoginFaceDefaultFragment) getSupportFragmentManager().findFragmentByTag(LoginFaceDefaultFragment.class.getSimpleName());
            phoneFragment = (LoginPhoneDefaultFragment) getSupportFragmentManager().findFragmentByTag(LoginPhoneDefaultFragment.class.getSimpleName());
            rzmFragment = (LoginRzmDefaultFragment) getSupportFragmentManager().findFragmentByTag(LoginRzmDefaultFragment.class.getSimpleName());
            smsFragment = (SmsInputFragment) getSupportFragmentManager().findFragmentByTag(SmsInputFragment.class.getSimpleName());
            cardType = savedInstanceState.getString(CARD_TYPE_KEY);
            cardTypeName = savedInstanceState.getString(CARD_TYPE_NAME_KEY);
            // The restored type and name go to the face and rzm fragments as the "IntentData" and
            // "IntentData2" arguments, since those two fragments show the card type.
            Bundle bundle = new Bundle();
            bundle.putString("IntentData", cardType);
            bundle.putString("IntentData2", cardTypeName);
            faceFragment.setArguments(bundle);
            rzmFragment.setArguments(bundle);
        }
        // Done in both branches because a restored SmsInputFragment is a new instance with no
        // callback set.
        smsFragment.setSmsCallback(this);
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onBackPressed() {
        // From the SMS code screen, back returns to the phone-number fragment with the reverse
        // animation instead of leaving the activity. If the phone fragment is not added, back does
        // nothing there.
        if (currentFragment instanceof SmsInputFragment) {
            if (phoneFragment != null && phoneFragment.isAdded()) {
                switchFragment(phoneFragment, true);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so the presenter checks for a WeChat authorisation result,
        // started through onWxLoginClicked, whenever this screen returns to the foreground.
        presenter.onWechatAuthResult();
    }

    @Override
    public void releaseOnExit() {
        super.releaseOnExit();
        // The anonymous callback holds a reference to this activity, so the field is cleared when
        // the activity exits.
        faceCallback = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These values are read back in initData's else branch and passed to the fragments again.
        outState.putString(CARD_TYPE_KEY, cardType);
        outState.putString(CARD_TYPE_NAME_KEY, cardTypeName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        // The face chain starts when onRegisterSuccess asks for CAMERA. Once the permission is
        // granted, liveness starts at once if a licence is set; otherwise the presenter loads one,
        // and showLicenseReady re-enters onRegisterSuccess, so the permission step runs again
        // before liveness starts.
        if (!TextUtils.isEmpty(LivenessVerifier.getInstance().getLicence())) {
            LivenessVerifier.getInstance().setLivenessCallback(faceCallback)
                    .start(this);
        } else {
            presenter.loadLicense();
        }
    }

    @Override
    public void showNoLicense() {
        showErrorMessage(getString(R.string.text_lvdt_license_fail), null);
    }

    @Override
    public void showLicenseReady() {
        onRegisterSuccess();
    }

    @Override
    public void onRegisterError(String message) {
        showErrorMessage(message, null);
    }

    @Override
    public void hideLoading() {
        // Shows the auth-code encoding error rather than hiding a loading indicator. Confirming it
        // clears the app's data and restarts the app.
        showErrorRes(R.string.str_auth_code_encode_error, ignore -> {
            DeviceUtils.clearAppData();
            DeviceUtils.restartApp();
        });
    }

    @Override
    public void onRegisterSuccess() {
        // The face flow continues in onPermissionsGranted once the camera permission is granted.
        requestPermissions(Manifest.permission.CAMERA);
    }

    @Override
    public void onLoginSuccess() {
        ToastUtils.showShortText(getString(R.string.text_login_success));
        Intent intent = new Intent(LoginDefaultMainActivity.this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // finished and it comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBindChoice(BoundUserBean boundUserBean, int complementType) {
        Intent intent = new Intent(LoginDefaultMainActivity.this, ComplementActivity.class);
        // The complement type is the one the presenter passes in, and this screen stays open.
        // onNeedBind and openComplementForBoundUser instead use the fixed types 130 and 110 and
        // finish this activity.
        intent.putExtra("boundUserEntityKey", boundUserBean);
        intent.putExtra("complementTypeKey", complementType);
        startActivity(intent);
    }

    @Override
    public void onBindRequired(BoundUserBean boundUserBean) {
        // Only the confirm button acts: it opens the complement screen with type 110 and closes
        // this one.
        showConfirmDialogOnUi(null, getString(R.string.resp_mobile_occupied), null,
                null, true, view -> openComplementForBoundUser(boundUserBean, view), null);
    }

    @Override
    public void onNeedBind(BoundUserBean boundUserBean) {
        Intent intent = new Intent(LoginDefaultMainActivity.this, ComplementActivity.class);
        intent.putExtra("boundUserEntityKey", boundUserBean);
        intent.putExtra("complementTypeKey", 130);
        startActivity(intent);
        finish();
    }

    /**
     * 刷脸结果回调
     **/
    public LivenessVerifier.VerifyCallback faceCallback = new LivenessVerifier.VerifyCallback() {
        private void showFailDetail(int errorCode, String errMessage) {
            showLvdtFailDetail(errorCode, errMessage);
        }

        @Override
        public void onFailure(int code, String message) {
            // Both results are dropped once the activity is finishing, so nothing is shown or
            // submitted from a closing screen.
            if (isFinishing()) {
                return;
            }
            // Failure codes 711 and 712 are ignored silently. Any other failure is posted through
            // messageHandler to show its detail rather than being shown directly.
            if (code != 712 && code != 711) {
                messageHandler.post(() -> showFailDetail(code, message));
            }
        }

        @Override
        public void onSuccess(String image) {
            if (isFinishing()) {
                return;
            }
            // The face fragment must still be added, because the id number and id type come from
            // its inputs.
            if (faceFragment == null
                    || !faceFragment.isAdded()) {
                return;
            }
            // Id type "101" goes to the plain face login with a LoginByFaceBean. Any other type,
            // null included, goes to the NIA login with the method "niaface".
            if ("101".equals(faceFragment.getIdType())) {
                submitFacePortrait(image);
            } else {
                submitNiaFacePortrait(image);
            }
        }
    };

    //***内部使用方法***

    //添加刷脸登录----------------------------------------------------------------------------
    private void submitFacePortrait(String image) {
        LoginByFaceBean loginByFaceBean = new LoginByFaceBean();
        loginByFaceBean.setId_num(faceFragment.getIdNum());
        loginByFaceBean.setPortrait_base64(image);
        submitFaceBean(loginByFaceBean);
    }


    /**
     * NIA 刷脸
     * @param image 刷脸返回图片
     */
    private void submitNiaFacePortrait(String image) {
        // The id number, portrait and id type all come from the face fragment's current state at
        // the moment liveness succeeds.
        NiaLoginRequestEntity entity = new NiaLoginRequestEntity("niaface", faceFragment.getIdNum());
        entity.setPortrait(image);
        entity.setId_type(faceFragment.getIdType());
        submitNiaLogin(entity);
    }

    @Override
    public void onWechatPrepared(String name, String idNum, String idType, String wxIdCard) {
      // 弹出窗
        ItemDialog.ItemRow[] windInfos = {new ItemDialog.ItemRow(getString(R.string.left_name), DataMasker.maskName(name)),
                new ItemDialog.ItemRow(getString(R.string.left_card_id),
                        "101".equals(idType) ? DataMasker.maskIdCard(idNum) : DataMasker.maskMiddle(idNum))
        };
        // The dialog rows show the name and id number masked: id-card masking for type "101" and
        // middle masking for other types. The login button passes the unmasked values to
        // loginByWechat.
        showItemDialogRes(R.string.title_wx_login_confirm, R.string.dialog_btn_cancel,
                R.string.label_login, true, null,
                view -> onWxConfirmClicked(idNum, idType, wxIdCard, view), windInfos);
    }


    //***外部调用方法***

    public void handleRequestToken(String code) {
        presenter.checkRegister(code);
    }

    /**
     * NIA 登录
     */
    public void submitNiaLogin(NiaLoginRequestEntity entity) {
        presenter.loginByNia(entity);
    }

    /**
     * 刷脸登录
     */
    public void submitFaceBean(LoginByFaceBean loginByFaceBean) {
        presenter.loginByFace(loginByFaceBean);

    }

    /**
     * 短信登录
     */
    public void submitSmsLogin(LoginBySmsBean loginBeanSms) {
        presenter.loginBySms(loginBeanSms);

    }

    /**
     * 短信登录需要的验证码
     */
    @Override
    public void onCodeVerified(String phoneNum, String identifyCode) {
        // Runs when the SMS fragment reports a verified code; the phone number and code become the
        // SMS login request.
        LoginBySmsBean loginBeanSms = new LoginBySmsBean();
        loginBeanSms.setPhone_num(phoneNum);
        loginBeanSms.setIdentify_code(identifyCode);
        submitSmsLogin(loginBeanSms);
    }

    public void submitCredentials(String name, String idNumber) {
        // This is the only submit path here that shows the loading indicator before calling the
        // presenter.
        showDefaultLoading();
        presenter.applyCpdl(name, idNumber);
    }

    public void submitIdentityCheck(String password, String name, String idNumber) {
        presenter.loginByNiaPassword(password, name, idNumber);
    }

    @Override
    public void onResendRequested(String phoneNum) {
        SmsPinBean smsPinBean = new SmsPinBean();
        smsPinBean.setMobile_num(phoneNum);
        // The purpose is always "login" for resends. requestSmsPin instead sends a bean built by
        // its caller.
        smsPinBean.setPurpose("login");
        presenter.requestSmsPin(smsPinBean);
    }

    public void requestSmsPin(SmsPinBean smsPinBean) {
        // While the SMS fragment's resend is disabled, no new pin is requested and the user is
        // only shown the SMS entry screen. Otherwise a pin is requested, and onSmsPinSent switches
        // screens when it arrives.
        if (smsFragment != null && smsFragment.isAdded()) {
            if (!smsFragment.isResendEnabled()) {
                switchFragment(smsFragment, false);
            } else {
                presenter.requestSmsPin(smsPinBean);
            }
        } else {
            presenter.requestSmsPin(smsPinBean);
        }
    }

    @Override
    public void onSmsPinSent(String expireTip, String expireSec) {
        if (smsFragment != null && smsFragment.isAdded()) {
            // The countdown starts from the expiry tip and seconds reported for the pin. The
            // switch is skipped when the SMS screen is already showing, as it is after a resend
            // from that screen.
            smsFragment.startResendCountDown(expireTip, expireSec);
            if (!(currentFragment instanceof SmsInputFragment)) {
                switchFragment(smsFragment, false);
            }
        }
    }

    @Override
    public void onSmsPinError(String message) {
        showErrorMessage(message, null);
    }

    public void openCtidChooseType() {
        startActivity(new Intent(this, CtidChooseTypeActivity.class));
    }

    public void openRegister() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    public void showLoginTypeMenu() {
        showMoreMenu(buildLoginTypeMenu());
    }

    private More3PointsView.PopupMenuBuilder buildLoginTypeMenu() {
        More3PointsView.PopupMenuBuilder menuBuilder = new More3PointsView.PopupMenuBuilder();
        if (menuBuilder.size() > 0) {
            menuBuilder.clear();
        }
        // Every login type is listed except the one on screen. WeChat is always listed because it
        // has no fragment here.
        if (!(currentFragment instanceof LoginFaceDefaultFragment)) {
            menuBuilder.addItem(getString(R.string.popup_3p_btn_face_login), this::onFaceLoginClicked);
        }
        if (!(currentFragment instanceof LoginRzmDefaultFragment)) {
            menuBuilder.addItem(getString(R.string.popup_3p_btn_rzm_login), this::onRzmLoginClicked);
        }
        if (!(currentFragment instanceof LoginPhoneDefaultFragment)) {
            menuBuilder.addItem(getString(R.string.popup_3p_btn_sms_login), this::onSmsLoginClicked);
        }
        menuBuilder.addItem(getString(R.string.popup_3p_btn_wx_login), this::onWxLoginClicked);
        return menuBuilder;
    }

    private void onSmsLoginClicked(View view) {
        switchFragment(phoneFragment, false);
    }

    private void onRzmLoginClicked(View view) {
        switchFragment(rzmFragment, false);
    }

    private void onFaceLoginClicked(View view) {
        switchFragment(faceFragment, false);
    }

    private void onWxLoginClicked(View view) {
        presenter.startWechatLogin();
    }

    private void onWxConfirmClicked(String idNum, String idType, String wxIdCard, View view) {
        presenter.loginByWechat(idNum, idType, wxIdCard);
    }
    public void showCardTypeMenu() {
        showMoreMenu(buildCardTypeMenu());
    }

    private void updateCardInfo(String type, String typeName) {
        // Only fragments that are added get the new type; the phone and SMS fragments never
        // receive it.
        if (faceFragment != null && faceFragment.isAdded()) {
            faceFragment.applyCardType(type, typeName);
        }
        if (rzmFragment != null && rzmFragment.isAdded()) {
            rzmFragment.applyCardType(type, typeName);
        }
    }
    private void onCardTypeSelected(Map.Entry<String, String> entry, View view) {
        // In the map the key is the display name and the value is the type code, so they are
        // swapped when stored here.
        cardType = entry.getValue();
        cardTypeName = entry.getKey();
        updateCardInfo(entry.getValue(), entry.getKey());
    }

    private More3PointsView.PopupMenuBuilder buildCardTypeMenu() {
        // Returns null when no types are loaded. The LinkedHashMap keeps the menu items in the
        // map's insertion order.
        LinkedHashMap<String, String> cardTypes = loadRegisterTypes();
        if (cardTypes == null) {
            return null;
        }
        More3PointsView.PopupMenuBuilder menuBuilder = new More3PointsView.PopupMenuBuilder();
        if (menuBuilder.size() > 0) {
            menuBuilder.clear();
        }
        for (Map.Entry<String, String> entry: cardTypes.entrySet()) {
            // Each lambda captures its own entry, because the for-each variable is a fresh
            // effectively-final variable on every iteration.
            menuBuilder.addItem(entry.getKey(), view -> onCardTypeSelected(entry, view));
        }
        return menuBuilder;
    }

    /**
     * fragment 切换
     * @param newFragment fragment
     * @param isPushIn 是否为返回动画
     */
    public void switchFragment(Fragment newFragment, boolean isPushIn) {
        // Hides every non-null fragment except the target, then shows the target, so one fragment
        // is left visible whatever was showing before.
        FragmentTransaction ft = beginFragmentTransaction();
        if (!(newFragment instanceof LoginFaceDefaultFragment) && faceFragment != null) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            ft.hide(faceFragment);
        }
        if (!(newFragment instanceof LoginPhoneDefaultFragment) && phoneFragment != null) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // isPushIn picks the reverse pair (left in, right out) only for the phone and SMS
            // fragments, the two that back navigation moves between; face and rzm always use the
            // forward pair.
            if (isPushIn) {
                ft.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                ft.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            ft.hide(phoneFragment);
        }
        if (!(newFragment instanceof LoginRzmDefaultFragment) && rzmFragment != null) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            ft.hide(rzmFragment);
        }
        if (!(newFragment instanceof SmsInputFragment) && smsFragment != null) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (isPushIn) {
                ft.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                ft.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            ft.hide(smsFragment);
        }
        ft.show(newFragment);
        ft.commit();
        // commit only schedules the transaction, but the field is updated at once. onBackPressed,
        // buildLoginTypeMenu and onSmsPinSent decide from it.
        currentFragment = newFragment;
    }

    private void openComplementForBoundUser(BoundUserBean boundUserBean, View view) {
        Intent intent = new Intent(LoginDefaultMainActivity.this, ComplementActivity.class);
        intent.putExtra("boundUserEntityKey", boundUserBean);
        // Uses the fixed complement type 110 and finishes this activity, so back from the
        // complement screen does not return to login.
        intent.putExtra("complementTypeKey", 110);
        startActivity(intent);
        finish();
    }

}
