/*
 * Runs the two-step flow for changing the signed-in user's phone number. A phone entry screen and
 * an SMS code screen share one container and are swapped by hiding and showing, and
 * currentFragment records which one is visible. Submitting a number asks the presenter for an SMS
 * pin, unless the SMS screen's countdown is still running; showSmsCode then starts that countdown
 * and brings the SMS screen forward. A verified code stores the number and code, returns to the
 * phone screen and, after a short delay, opens a captcha whose bytes are Base64-encoded and sent
 * with them through updatePhoneNum. showUpdateSuccess then closes the screen.
 */
package cn.gov.obdavio.ns.wz.newstyle.userinfo.changephone;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import app.common.imagepicker.LvdtContract;
import app.login.LoginState;
import app.user.presenter.phone.PhoneNumPresenter;
import app.user.presenter.phone.PhoneNumView;
import app.util.Base64Utils;
import app.util.ToastUtils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PhoneNumInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.SmsInputFragment;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

public class ChangePhoneActivity extends BaseMvpActivity<PhoneNumPresenter>
        implements PhoneNumView, PhoneNumInputFragment.PhoneNumListener, SmsInputFragment.SmsCallback {

    /**
     * These Bundle keys keep phoneNum and identifyCode across recreation, because the captcha
     * result can arrive after the activity has been rebuilt.
     */
    private static final String KEY_PHONE_NUM = "savePhoneNumKey";
    private static final String KEY_IDENTIFY_CODE = "saveIdentifyCodeKey";
    private PhoneNumInputFragment phoneNumFragment;
    private SmsInputFragment smsFragment;
    @BindView(R.id.fragment_container) public FrameLayout fragmentContainer;
    @BindView(R.id.stepIndicator) public StepIndicator stepIndicator;
    @BindView(R.id.toolbar) public AuthToolBar toolbar;

    /**
     * Set only in onCodeVerified or from saved state, so both stay null until a code is verified;
     * onCaptchaResult sends whatever they hold.
     */
    private String phoneNum;
    private String identifyCode;

    /**
     * 启动 LvdtContract，并接收返回的字节数据
     */
    private final ActivityResultLauncher<String> captchaLauncher = registerForActivityResult(new LvdtContract(),
            result -> onCaptchaResult(result));

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_stepindictor;
    }

    @Override
    public PhoneNumPresenter createPresenter() {
        return new PhoneNumPresenter(this);
    }

    /**
     * Either builds both fragments fresh, or on recreation finds the ones the fragment manager
     * restored, using the same simple-class-name tags that were used when adding them. Listeners
     * are set in both branches because restored fragments are new instances.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            phoneNumFragment = new PhoneNumInputFragment();
            Bundle args = new Bundle();
            args.putString("titleKey", getString(R.string.title_change_phone));
            phoneNumFragment.setArguments(args);

            smsFragment = new SmsInputFragment();
            addFragment(R.id.fragment_container, phoneNumFragment, PhoneNumInputFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, smsFragment,SmsInputFragment.class.getSimpleName());
            // Both fragments sit in one container, so this hides the SMS screen at start.
            switchFragment(phoneNumFragment, false);
        } else {
            phoneNumFragment = (PhoneNumInputFragment) getSupportFragmentManager()
                    .findFragmentByTag(PhoneNumInputFragment.class.getSimpleName());
            smsFragment = (SmsInputFragment) getSupportFragmentManager().findFragmentByTag(SmsInputFragment.class.getSimpleName());
        }
        phoneNumFragment.setListener(this);
        smsFragment.setSmsCallback(this);
    }

    @Override
    public void initView() {
        toolbar.setShowTitle(false);
        toolbar.setOnLeftButtonClickListener(this::onToolbarBack);
        stepIndicator.setVisibility(View.GONE);
    }

    private void onToolbarBack(View view) {
        onBackPressed();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initFragments(savedInstanceState);
        if (null != savedInstanceState) {
            phoneNum = savedInstanceState.getString(KEY_PHONE_NUM);
            identifyCode = savedInstanceState.getString(KEY_IDENTIFY_CODE);
        }
    }

    /**
     * 切换fragment
     *
     * @param to      目标
     * @param forward true 使用从左侧进入的动画 false 使用从右侧进入的动画
     */
    public void switchFragment(Fragment to, boolean forward) {
        // Hides whichever of the two fragments is not the target and shows the target in one
        // commit; a target that is neither hides both. currentFragment changes at once, before the
        // commit runs, so back handling and showSmsCode see the new screen straight away.
        FragmentTransaction transaction = beginFragmentTransaction();
        //隐藏手机号输入界面，显示短信验证码界面
        if (!(to instanceof PhoneNumInputFragment) && null != phoneNumFragment) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (forward) {
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(phoneNumFragment);
        }
        //隐藏短信验证码界,显示手机号输入界面
        if (!(to instanceof SmsInputFragment) && null != smsFragment) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (forward) {
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(smsFragment);
        }
        transaction.show(to);
        transaction.commit();
        currentFragment = to;
    }


    @Override
    public void showSmsCode(String phoneNum, String identifyCode) {
        // Does nothing while the SMS fragment is detached. If the SMS screen is already showing,
        // as after a resend, only the countdown restarts.
        if (null != smsFragment && smsFragment.isAdded()) {
            smsFragment.startResendCountDown(phoneNum, identifyCode);
            if (!(currentFragment instanceof SmsInputFragment)) {
                switchFragment(smsFragment, false);
            }
        }
    }

    @Override
    public void showUpdateSuccess() {
        ToastUtils.showLongRes(R.string.text_change_phone_suc);
        finish();
    }

    @Override
    public void onBackPressed() {
        //判断界面是哪个fragment，如果是短信验证码界面则返回显示phone界面，否则直接退出
        if (currentFragment instanceof PhoneNumInputFragment) {
            super.onBackPressed();
        } else if (currentFragment instanceof SmsInputFragment) {
            if (null != phoneNumFragment && phoneNumFragment.isAdded()) {
                switchFragment(phoneNumFragment, true);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_PHONE_NUM, phoneNum);
        outState.putString(KEY_IDENTIFY_CODE, identifyCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPhoneNumSubmit(String phoneNum) {
        //不能修改为当前登录的手机号；短信验证码界面已添加且倒计时未结束时，不需要重新请求验证码
        if (phoneNum.equals(LoginState.getInstance().getMobileNum())) {
            ToastUtils.showShortCenterRes(R.string.tips_cannot_change_current_login_phone_num);
            return;
        }
        // For example, going back and resubmitting while the countdown runs only shows the SMS
        // screen again and requests no second pin.
        if (null != smsFragment) {
            if (smsFragment.isAdded() && !smsFragment.isResendEnabled()) {
                switchFragment(smsFragment, false);
                return;
            }
        }
        presenter.requestSmsPin(phoneNum);
    }

    @Override
    public void onCodeVerified(String phoneNum, String identifyCode) {
        // onCaptchaResult reads these fields, not the callback arguments, so they must be stored
        // before the captcha opens.
        this.phoneNum = phoneNum;
        this.identifyCode = identifyCode;
        // The captcha opens after a 300 ms delay on messageHandler, while the switch to the phone
        // screen below is committed first.
        messageHandler.postDelayed(this::launchCaptcha, 300);
        if (null != phoneNumFragment && phoneNumFragment.isAdded()) {
            switchFragment(phoneNumFragment, true);
        }
    }

    @Override
    public void onResendRequested(String phoneNum) {
        presenter.requestSmsPin(phoneNum);
    }

    private void onCaptchaResult(byte[] result) {
        if (null == result || result.length == 0) {
            return;
        }
        presenter.updatePhoneNum(phoneNum, identifyCode, Base64Utils.encode(result));
        if (smsFragment != null) {
            smsFragment.resetResendState();
        }
    }

    private void launchCaptcha() {
        // The launcher takes a null input. It was registered as a field, before the activity
        // starts, as AndroidX requires, and its result reaches onCaptchaResult.
        captchaLauncher.launch(null);
    }

}
