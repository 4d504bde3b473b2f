/*
 * Walks a user through filling in missing account details. Three fragments share one container and
 * are shown one at a time: phone number, SMS code and new password. Phone-change and SMS-verify
 * types start at the phone step, password-reset at the password step. A submitted phone requests
 * an SMS pin, and the verified code is sent to bind the phone. After that the SMS-verify type
 * moves to the password step, while other types have the presenter log the bound user in. A
 * confirmed password is submitted with a portrait when one is required, taken from the bound user
 * or captured with the camera. A successful login ends in a dialog leading to MainActivity, and
 * the bound user, type, new password and bound phone survive recreation through the saved-state
 * bundle.
 */
package cn.gov.obdavio.ns.wz.newstyle.complement;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.main.entity.req.SmsPinBean;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PhoneNumInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PswInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.SmsInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.BoundUserBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.ComplementPhoneBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.UpdatedPswBean;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import app.common.imagepicker.LvdtContract;
import app.account.AccountPresenter;
import app.account.AccountView;
import app.util.Base64Utils;
import app.util.ToastUtils;

public class ComplementActivity extends BaseMvpActivity<AccountPresenter>
        implements AccountView, PhoneNumInputFragment.PhoneNumListener, PswInputFragment.PasswordCallback, SmsInputFragment.SmsCallback, PswInputFragment.WeakPasswordListener {
    /**
     * Saved-state keys; onSaveInstanceState writes the same four values that initData reads back.
     */
    private static final String STATE_BOUND_ENTITY = "saveBoundEntity";
    private static final String STATE_COMPLEMENT_TYPE = "saveComplementType";
    private static final String STATE_COMPLEMENT_PSW_KEY = "saveComplementPswKey";
    private static final String STATE_SUC_PHONE_NUM = "saveComplementSucPhoneNum";

    /**
     * Both extras are required on first launch; initData finishes the activity if either is
     * absent.
     */
    public static final String EXTRA_BOUND_USER = "boundUserEntityKey";
    public static final String EXTRA_COMPLEMENT_TYPE = "complementTypeKey";

    /**
     * The first two types start at the phone step, TYPE_PSW_RESET at the password step.
     */
    public static final int TYPE_PHONE_CHANGE = 110;
    public static final int TYPE_SMS_VERIFY = 120;
    public static final int TYPE_PSW_RESET = 130;

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.btn)
    public Button btn;
    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;

    /**
     * Replaced by onNeedBind and onBindRequired, and read by the submit paths for id type, id
     * number, portrait and login token.
     */
    private BoundUserBean boundUser;
    private int complementType;

    private PhoneNumInputFragment phoneNumFragment;
    private SmsInputFragment smsFragment;
    private PswInputFragment pswFragment;

    /**
     * Kept across the asynchronous portrait capture, since uploadPortrait builds its request from
     * this field.
     */
    private String newPassword;
    /**
     * Phone number confirmed by showPhoneComplemented, passed to loginBoundUser after the password
     * update.
     */
    private String sucPhoneNum;

    /**
     * Takes the token from whichever response object matches the bound user's login type, with
     * types 11 and 17 sharing one source. A missing response sets null, and an unlisted type
     * leaves the token unset.
     */
    private void submitPhoneWithToken(ComplementPhoneBean bean) {
        switch (boundUser.getLoginType()){
            case 11:
            case 17:
                bean.setLogin_token(boundUser.getLoginResp() != null ? boundUser.getLoginResp().getLogin_token() : null);
                break;
            case 12:
                bean.setLogin_token(boundUser.getNiaLoginResp() != null ? boundUser.getNiaLoginResp().getLogin_token() : null);
                break;
            case 15:
                bean.setLogin_token(boundUser.getLoginToken());
                break;
            case 16:
                bean.setLogin_token((boundUser.getRefreshTokenResp() != null ? boundUser.getRefreshTokenResp().getLogin_token() : null));
                break;
            default:
                break;
        }

        // The request goes out 300 ms later through the activity's handler rather than at once.
        messageHandler.postDelayed(()->sendPhoneBean(bean), 300);
    }

    /**
     * Same token selection as submitPswWithToken's phone counterpart, but the password request is
     * sent without delay.
     */
    private void submitPswWithToken(UpdatedPswBean bean) {
        switch (boundUser.getLoginType()){
            case 11:
            case 17:
                bean.setLogin_token(boundUser.getLoginResp() != null ? boundUser.getLoginResp().getLogin_token() : null);
                break;
            case 12:
                bean.setLogin_token(boundUser.getNiaLoginResp() != null ? boundUser.getNiaLoginResp().getLogin_token() : null);
                break;
            case 15:
                bean.setLogin_token(boundUser.getLoginToken());
                break;
            case 16:
                bean.setLogin_token((boundUser.getRefreshTokenResp() != null ? boundUser.getRefreshTokenResp().getLogin_token() : null));
                break;
            default:
                break;
        }

        presenter.updatePassword(bean);
    }

    private void initFragments(Bundle savedInstanceState){
        // On first creation all three fragments are built and added. After recreation the fragment
        // manager restores them, so they are only looked up by the same class-name tags.
        if (savedInstanceState == null){
            phoneNumFragment = new PhoneNumInputFragment();
            smsFragment = new SmsInputFragment();
            pswFragment = new PswInputFragment();

            Bundle bundle1 = new Bundle();
            // 信息补录的手机号绑定
            bundle1.putString("titleKey", getString(R.string.text_bound_phone_num));

            Bundle bundle2 = new Bundle();
            // Any id type other than "101" sets the flag given to the password fragment.
            boolean nia = !"101".equals(boundUser.getIdType());
            bundle2.putBoolean("is_psw_nia_tips_type", nia);

            // Only the fragment of the starting step may pop the keyboard; the other one gets
            // should_pop_keyboard set to false.
            if (complementType == TYPE_PHONE_CHANGE || complementType == TYPE_SMS_VERIFY){
                bundle2.putBoolean("should_pop_keyboard", false);
            }else{
                bundle1.putBoolean("should_pop_keyboard", false);
            }
            phoneNumFragment.setArguments(bundle1);
            pswFragment.setArguments(bundle2);

            // All three go into the same container; switchFragment then hides every one but the
            // target.
            addFragment(R.id.fragment_container, phoneNumFragment, PhoneNumInputFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, smsFragment, SmsInputFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, pswFragment, PswInputFragment.class.getSimpleName());

            if (complementType == TYPE_PHONE_CHANGE || complementType == TYPE_SMS_VERIFY){
                switchFragment(phoneNumFragment, false);
            }else if (complementType == TYPE_PSW_RESET){
                switchFragment(pswFragment, false);
            }
        }else{
            phoneNumFragment = (PhoneNumInputFragment) getSupportFragmentManager().findFragmentByTag(PhoneNumInputFragment.class.getSimpleName());
            smsFragment = (SmsInputFragment) getSupportFragmentManager().findFragmentByTag(SmsInputFragment.class.getSimpleName());
            pswFragment = (PswInputFragment) getSupportFragmentManager().findFragmentByTag(PswInputFragment.class.getSimpleName());
        }
    }

    private void sendPhoneBean(ComplementPhoneBean bean) {
        presenter.complementPhone(bean);
    }

    private void onErrorExit(View v){
        finish();
    }

    private void onToolbarBack(View v){
        onBackPressed();
    }

    private void onPswRetry(View v){
        // Reached from the weak-password error; re-runs the password fragment's show logic only if
        // it is still attached.
        if (pswFragment != null && pswFragment.isAdded()){
            pswFragment.onFragmentShow();
        }
    }

    private void onPhoneErrorExit(View v){
        finish();
    }

    private void onVerifyErrorExit(View v){
        finish();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity in the task;
     * this activity does not call finish itself.
     */
    private void onCompleteLogin(View v){
        ToastUtils.showShortText(getString(R.string.text_login_success));

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Result handler of the camera contract; null or empty bytes end here without any request.
     */
    private void uploadPortrait(byte[] data) {
        if (data == null || data.length == 0){
            return;
        }

        showDefaultLoading();
        UpdatedPswBean updatedPswBean = new UpdatedPswBean();
        updatedPswBean.setNew_pswd(newPassword);
        updatedPswBean.setId_type(boundUser.getIdType());
        updatedPswBean.setId_num(boundUser.getUserId());
        // The captured bytes are sent Base64-encoded, and no login token is set on this request.
        updatedPswBean.setPortrait(Base64Utils.encode(data));
        messageHandler.postDelayed(()->{
            submitUpdate(updatedPswBean);
        }, 300);
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }

    /**
     * Registered as a field initializer, because the Activity Result API requires registration
     * before the activity is started.
     */
    private final ActivityResultLauncher<String> pickImageLauncher = registerForActivityResult(new LvdtContract(), this::uploadPortrait);

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        // Reached once the permissions requested in onPasswordConfirmed are granted; the contract
        // is launched with a null input.
        pickImageLauncher.launch(null);
    }

    private void onPortraitErrorExit(View v){
        finish();
    }

    private void submitUpdate(UpdatedPswBean bean){
        presenter.updatePassword(bean);
    }

    private void onExitConfirmed(View v){
        super.onBackPressed();
    }

    private void onPswErrorExit(View v){
        finish();
    }

    private void onBoundErrorExit(View v){
        finish();
    }

    @Override
    public void showPhoneError(String errorMsg) {
        showErrorMessage(errorMsg, null);
        if (smsFragment != null){
            smsFragment.resetResendState();
        }
    }

    @Override
    public void showPhoneComplemented(String phoneNum) {
        // SMS-verify continues to the password step; the other types log in right away with the
        // bound phone and no password.
        sucPhoneNum = phoneNum;

        if (complementType == TYPE_SMS_VERIFY){
            hideLoadingDialog();

            if (pswFragment != null && pswFragment.isAdded()){
                switchFragment(pswFragment, false);
            }
        }else{
            presenter.loginBoundUser(boundUser, phoneNum, null);
        }
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @Override
    public AccountPresenter createPresenter() {
        return new AccountPresenter(this);
    }

    @Override
    public void showLicenseReady() {

    }

    @Override
    public void showPasswordUpdated(String phoneNum) {
        // The stored phone goes second and this callback's argument third in the login call.
        presenter.loginBoundUser(boundUser, sucPhoneNum, phoneNum);
    }

    @Override
    public void onWechatPrepared(String issCode, String extraCode, String corporationBrief, String state) {
        // Shows a generic error whose dismissal finishes the activity.
        showErrorMessage(getString(R.string.text_unknow_error), this::onErrorExit);
    }

    @Override
    public void onLoginFailed() {
        hideLoadingDialog();
        showErrorMessage(getString(R.string.text_unknow_error), this::onPhoneErrorExit);
    }

    @Override
    public void showNoLicense() {

    }

    @Override
    public void onPhoneNumSubmit(String phoneNum) {
        // A new pin is requested when the SMS step is absent or may resend. Otherwise the running
        // countdown is kept and only the SMS step is shown again.
        if (smsFragment == null || !smsFragment.isAdded() || smsFragment.isResendEnabled()){
            SmsPinBean smsPinBean = new SmsPinBean();
            smsPinBean.setMobile_num(phoneNum);
            presenter.requestSmsPin(smsPinBean);
        }else{
            // 还不能重发时，直接回到验证码输入界面
            switchFragment(smsFragment, false);
        }
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // Listeners are attached after init so that fragments from either branch of initFragments,
        // new or restored, report back to this activity.
        phoneNumFragment.setPhoneNumListener(this);
        smsFragment.setSmsCallback(this);
        pswFragment.setPasswordCallback(this);
        pswFragment.setWeakPasswordListener(this);
    }

    @Override
    public void onNeedBind(BoundUserBean bound) {
        this.boundUser = bound;
        switchFragment(pswFragment, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_stepindictor;
    }

    @Override
    public void initView() {
        stepIndicator.setVisibility(View.GONE);
        toolbar.setShowButtonLine(false);
        toolbar.setShowTitle(false);
        toolbar.setOnLeftButtonClickListener(this::onToolbarBack);
    }

    @Override
    public void showPasswordError(String errorMsg) {
        showErrorMessage(errorMsg, null);
    }

    @Override
    public void onBindChoice(BoundUserBean boundUser, int checked) {
        showErrorMessage(getString(R.string.text_unknow_error), this::onBoundErrorExit);
    }

    @Override
    public void showPasswordMismatch(String errorMsg) {
        showErrorMessage(errorMsg, null);
        if (pswFragment != null && pswFragment.isAdded()){
            switchFragment(pswFragment, true);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // On first launch the data comes from the intent, with the type defaulting to
        // TYPE_PHONE_CHANGE; after recreation it comes from the saved state.
        if (savedInstanceState == null){
            Intent intent = getIntent();
            if (intent == null || !intent.hasExtra(EXTRA_COMPLEMENT_TYPE) || !intent.hasExtra(EXTRA_BOUND_USER)){
                finish();
                return;
            }

            boundUser = intent.getParcelableExtra(EXTRA_BOUND_USER);

            complementType = intent.getIntExtra(EXTRA_COMPLEMENT_TYPE, TYPE_PHONE_CHANGE);
        }else{ // from save instance state
            boundUser = savedInstanceState.getParcelable(STATE_BOUND_ENTITY);
            complementType = savedInstanceState.getInt(STATE_COMPLEMENT_TYPE);
            newPassword = savedInstanceState.getString(STATE_COMPLEMENT_PSW_KEY);
            sucPhoneNum = savedInstanceState.getString(STATE_SUC_PHONE_NUM);
        }

        initFragments(savedInstanceState);
    }

    @Override
    public void onWeakPassword() {
        showErrorRes(R.string.text_psw_too_weak, this::onPswRetry);
    }

    // 在验证码界面返回手机号输入界面，其余情况询问是否退出
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof SmsInputFragment){
            if(phoneNumFragment != null && phoneNumFragment.isAdded()){
                // If the phone fragment is not attached, back from the SMS step does nothing.
                switchFragment(phoneNumFragment, true);
            }
        }else{
            showConfirmDialogOnUi(null,
                    String.format(getString(R.string.format_str_if_need_exit), getString(R.string.title_complement)),
                    null, null, true,
                    this::onExitConfirmed, null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The four fields are written before the superclass call.
        outState.putParcelable(STATE_BOUND_ENTITY, boundUser);
        outState.putInt(STATE_COMPLEMENT_TYPE, complementType);
        outState.putString(STATE_COMPLEMENT_PSW_KEY, newPassword);
        outState.putString(STATE_SUC_PHONE_NUM, sucPhoneNum);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLoginSuccess() {
        hideLoadingDialog();

        // The dialog's action, onCompleteLogin, opens MainActivity.
        showConfirmDialogOnUi(null,
                getString(R.string.text_info_complete_suc),
                getString(R.string.text_unlogin_2_login), null,
                false,
                this::onCompleteLogin, null);
    }

    @Override
    public void onRegisterSuccess() {
        showErrorMessage(getString(R.string.text_unknow_error), this::onVerifyErrorExit);
    }

    @Override
    public void onPasswordConfirmed(String newPassword) {
        this.newPassword = newPassword;

        // There are three paths. A required portrait with no stored head image is captured by
        // camera after the permissions are granted, and a stored head image is sent as the
        // portrait. Only the path without a portrait goes through submitPswWithToken and sets a
        // login token.
        if (boundUser.isNeedPortrait()){
            if(TextUtils.isEmpty(boundUser.getHeadStr())){
                // 本地人脸采集
                requestPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE);
            }else {
                showDefaultLoading();
                UpdatedPswBean bean = new UpdatedPswBean();
                bean.setNew_pswd(newPassword);
                bean.setId_type(boundUser.getIdType());
                bean.setId_num(boundUser.getUserId());
                bean.setPortrait(boundUser.getHeadStr());
                presenter.updatePassword(bean);
            }
        }else{
            showDefaultLoading();
            UpdatedPswBean updatedPswBean = new UpdatedPswBean();
            updatedPswBean.setNew_pswd(newPassword);
            updatedPswBean.setId_type(boundUser.getIdType());
            updatedPswBean.setId_num(boundUser.getUserId());
            submitPswWithToken(updatedPswBean);
        }
    }

    @Override
    public void onBindRequired(BoundUserBean boundUser) {
        this.boundUser = boundUser;
        this.complementType = TYPE_PHONE_CHANGE;

        if (phoneNumFragment != null && phoneNumFragment.isAdded()){
            switchFragment(phoneNumFragment, false);
        }
    }

    /**
     * Hides each other non-null fragment, shows the target in one transaction and records it in
     * currentFragment, which onBackPressed and onSmsPinSent read. A true forwardBackReverse picks
     * the left-in/right-out animations used for going back.
     */
    public void switchFragment(Fragment targetFragment, boolean forwardBackReverse){
        FragmentTransaction transaction = beginFragmentTransaction();
        // The same transition and animation pair is set before each hide, so the animation depends
        // only on forwardBackReverse.
        if (!(targetFragment instanceof PhoneNumInputFragment) && phoneNumFragment != null){
            transaction.setTransition(4097);
            if (forwardBackReverse){
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            }else{
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(phoneNumFragment);
        }

        if (!(targetFragment instanceof SmsInputFragment) && smsFragment != null){
            transaction.setTransition(4097);
            if (forwardBackReverse){
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            }else{
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(smsFragment);
        }

        if (!(targetFragment instanceof PswInputFragment) && pswFragment != null){
            transaction.setTransition(4097);
            if (forwardBackReverse){
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            }else{
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(pswFragment);
        }

        transaction.show(targetFragment);
        transaction.commit();

        // Set right after commit, which runs later, so it names the requested step even before the
        // transaction executes.
        currentFragment = targetFragment;
    }

    @Override
    public void onCodeVerified(String targetPhoneNum, String code) {
        showDefaultLoading();
        // The phone step is shown before the bind request, so the user is already there if the
        // request fails.
        if (phoneNumFragment != null && phoneNumFragment.isAdded()){
            switchFragment(phoneNumFragment, true);
        }

        // 提交绑定手机号请求
        ComplementPhoneBean bean = new ComplementPhoneBean();
        bean.setId_num(boundUser.getUserId());
        bean.setIdentify_code(code);
        bean.setPhone_num(targetPhoneNum);
        submitPhoneWithToken(bean);
    }

    @Override
    public void onResendRequested(String targetPhoneNum) {
        SmsPinBean bean = new SmsPinBean();
        bean.setMobile_num(targetPhoneNum);
        presenter.requestSmsPin(bean);
    }

    @Override
    public void onSmsPinSent(String phoneNum, String phonePin) {
        // 设置倒计时
        if(smsFragment != null && smsFragment.isAdded()){
            // Starts the countdown first and switches to the SMS step only if it is not already
            // shown; a sent pin is ignored when the SMS fragment is not attached.
            smsFragment.startResendCountDown(phoneNum, phonePin);

            if (!(currentFragment instanceof SmsInputFragment)) {
                switchFragment(smsFragment, false);
            }
        }
    }

    @Override
    public void onSmsPinError(String errorMsg) {
        showErrorMessage(errorMsg, null);
    }

    @Override
    public void hideLoading() {
        // Shows a generic error whose dismissal finishes the activity.
        showErrorMessage(getString(R.string.text_unknow_error), this::onPswErrorExit);
    }

    @Override
    public void onRegisterError(String errorMsg) {
        // Shows a generic error whose dismissal finishes the activity through onPortraitErrorExit.
        showErrorMessage(getString(R.string.text_unknow_error), this::onPortraitErrorExit);
    }
}
