/*
 * Runs a step-by-step online credential registration: read an ID card, set a password, optionally
 * enter a phone number and verify an SMS code, then either submit directly or capture a portrait
 * first and submit through the presenter. All four step fragments sit in one container, and
 * switchFragment shows one of them, hides the rest and moves the step indicator. Each fragment's
 * callback decides which step comes next. Two request beans are shared state:
 * putCloudDecoderesBean is filled from the card read and putCtidInfoBean from the password step
 * onward, and both survive recreation through the saved-state bundle. Logged-in users whose card
 * type is "101" skip the phone and SMS steps and use the account's mobile number instead.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid.online;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.torvetor.entity.CtidResEntity;
import cn.gov.obdavio.ns.wz.torvetor.entity.PutCloudDecoderesBean;
import cn.gov.obdavio.ns.wz.torvetor.entity.PutCtidInfoBean;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.badge.BadgeReadFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PhoneNumInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PswInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.SmsInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidResultActivity;
import cn.gov.obdavio.ns.wz.utils.CryptoManager;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import app.ctid.submit.CtidSubmitPresenter;
import app.ctid.submit.CtidSubmitView;
import app.common.imagepicker.LvdtContract;
import app.login.LoginState;
import app.util.ByteUtils;
import app.util.Base64Utils;
import app.util.CommonUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** 在线证件办理流程 */
public class CtidOnlineActivity extends BaseMvpActivity<CtidSubmitPresenter> implements CtidSubmitView,
        PhoneNumInputFragment.PhoneNumListener, BadgeReadFragment.IdInfoListener, PswInputFragment.PasswordCallback,
        SmsInputFragment.SmsCallback, PswInputFragment.WeakPasswordListener {

    /**
     * Bundle keys that onSaveInstanceState writes and initData reads back, so the partly built
     * request beans outlive activity recreation.
     */
    private static final String SAVE_CTID_INFO_KEY = "saveCtidInfoEntityInfoKey";
    private static final String SAVE_CLOUD_DECODER_INFO_KEY = "saveCloudDecoderEntityInfoKey";

    @BindView(R.id.toolbar) public AuthToolBar toolbar;
    @BindView(R.id.stepIndicator) public StepIndicator stepIndicator;
    @BindView(R.id.fragment_container) public FrameLayout fragmentContainer;
    @BindView(R.id.copyright) public TextView copyright;

    /**
     * On first launch these are created in initFragments. After recreation they are looked up by
     * their simple class name tag, so the tag used when adding must stay the class's simple name.
     */
    private BadgeReadFragment badgeReadFragment;
    private PswInputFragment pswInputFragment;
    private PhoneNumInputFragment phoneNumInputFragment;
    private SmsInputFragment smsInputFragment;

    /**
     * putCloudDecoderesBean is created in onIdInfoRead and putCtidInfoBean in onPasswordConfirmed.
     * Later steps such as onCodeVerified and fillCtidData dereference putCtidInfoBean, so they
     * rely on the password step having run first.
     */
    private PutCtidInfoBean putCtidInfoBean;
    private PutCloudDecoderesBean putCloudDecoderesBean;

    /** 人像采集 */
    private final ActivityResultLauncher<String> portraitLauncher = registerForActivityResult(new LvdtContract(), data -> {
        //获取回传照片
        handlePortraitResult(data);
     });

    /** 结果页结束 */
    private final ActivityResultLauncher<Intent> ctidResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        //结束本页
        onCtidResult(result);
    });

    //  ===  ui starts ===
    @Override public int getLayoutId() {
        return R.layout.activity_base_stepindictor;
    }

    @Override public void initData(Bundle savedInstanceState) {
        // Fragments are set up before the beans are restored. On recreation this only re-fetches
        // the instances the fragment manager already holds, and it does not add them again.
        initFragments(savedInstanceState);

        if (savedInstanceState != null) {
            //恢复化实例数据
            putCtidInfoBean = savedInstanceState.getParcelable(SAVE_CTID_INFO_KEY);
            putCloudDecoderesBean = savedInstanceState.getParcelable(SAVE_CLOUD_DECODER_INFO_KEY);
        }
        copyright.setText(String.format(getString(R.string.copyright), "4.2.8"));
    }

    @Override public void initView() {
        toolbar.setOnLeftButtonClickListener(this::onBackClicked);
        toolbar.setShowRightTitle(getString(R.string.text_ctid_opera_guide));
        toolbar.setShowButtonLine(true);
        toolbar.setTitle(getString(R.string.title_torvetor_register));
        toolbar.setOnRightTitleClickListener(this::showOperaGuide);

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.label_read_idcard));
        titles.add(getString(R.string.label_set_rzm));

        // This is the same logged-in card type "101" test used in onPasswordConfirmed and
        // autoSubmitOrCapture. It must stay in step with them, or the indicator would show steps
        // that the flow skips or miss steps it runs.
        if (LoginState.getInstance().isLoggedIn() &&
                "101".equals(LoginState.getInstance().getCardType())) {
            //只有两步时，调整进度条边距
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stepIndicator.getLayoutParams();
            // With only two titles the indicator is narrowed by 80dp on each side.
            layoutParams.setMarginStart(DensityUtils.dp2px(this, 80.0F));
            layoutParams.setMarginEnd(DensityUtils.dp2px(this, 80.0F));
        } else {
            titles.add(getString(R.string.label_check_mobile));
            titles.add(getString(R.string.label_capture_portrait));
        }
        stepIndicator.setTitles(titles);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override public void onAfterInit() {
        super.onAfterInit();

        // Callbacks are set here on every creation, including after recreation, so restored
        // fragments also report to the current activity instance.
        badgeReadFragment.setListener(this);
        pswInputFragment.setPasswordCallback(this);
        pswInputFragment.setWeakPasswordListener(this);
        phoneNumInputFragment.setListener(this);
        smsInputFragment.setSmsCallback(this);
    }
    //  === ui ends ===

    //  === app logic ==
    private void initFragments(Bundle savedInstanceState) {
        // First launch only. Each fragment gets its argument bundle before it is added, and
        // phoneNumInputFragment gets none.
        if (savedInstanceState == null) {
            //read id card part
            Bundle idCardParam = new Bundle();
            idCardParam.putBoolean("data", true);
            //set psw part
            Bundle pswParam = new Bundle();
            pswParam.putBoolean("should_show_title", false);
            pswParam.putBoolean("is_register_tips_type", true);
            pswParam.putBoolean("should_pop_keyboard", false);
            //sms code part
            Bundle smsParams = new Bundle();
            smsParams.putBoolean("should_show_title", false);

            badgeReadFragment = new BadgeReadFragment();
            pswInputFragment = new PswInputFragment();
            phoneNumInputFragment = new PhoneNumInputFragment();
            smsInputFragment = new SmsInputFragment();

            badgeReadFragment.setArguments(idCardParam);
            pswInputFragment.setArguments(pswParam);
            smsInputFragment.setArguments(smsParams);

            // All four fragments are added to the same container at once. Visibility is then
            // controlled only by show and hide in switchFragment, never by replace.
            addFragment(R.id.fragment_container, badgeReadFragment, badgeReadFragment.getClass().getSimpleName());
            addFragment(R.id.fragment_container, pswInputFragment, pswInputFragment.getClass().getSimpleName());
            addFragment(R.id.fragment_container, phoneNumInputFragment, phoneNumInputFragment.getClass().getSimpleName());
            addFragment(R.id.fragment_container, smsInputFragment, smsInputFragment.getClass().getSimpleName());
            switchFragment(badgeReadFragment, false);
        } else {
            badgeReadFragment = (BadgeReadFragment) getSupportFragmentManager().findFragmentByTag(BadgeReadFragment.class.getSimpleName());
            pswInputFragment = (PswInputFragment) getSupportFragmentManager().findFragmentByTag(PswInputFragment.class.getSimpleName());
            phoneNumInputFragment = (PhoneNumInputFragment) getSupportFragmentManager().findFragmentByTag(PhoneNumInputFragment.class.getSimpleName());
            smsInputFragment = (SmsInputFragment) getSupportFragmentManager().findFragmentByTag(SmsInputFragment.class.getSimpleName());
        }
    }

    /**
     * Hides every non-null fragment other than the target, shows the target, commits, records it
     * as currentFragment and updates the indicator. fromRight true selects the left-in/right-out
     * animations, which onBackPressed uses. false selects right-in/left-out for forward moves.
     * Example: switchFragment(pswInputFragment, false) hides the card, phone and SMS fragments,
     * shows the password fragment and sets indicator position 1.
     */
    public void switchFragment(Fragment fragment, boolean fromRight) {
        FragmentTransaction transaction = beginFragmentTransaction();

        //hide other fragments
        if (!(fragment instanceof BadgeReadFragment) && badgeReadFragment != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (fromRight) {
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(badgeReadFragment);
        }

        if (!(fragment instanceof PswInputFragment) && pswInputFragment != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (fromRight) {
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(pswInputFragment);
        }

        if (!(fragment instanceof PhoneNumInputFragment) && phoneNumInputFragment != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (fromRight) {
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(phoneNumInputFragment);
        }

        if (!(fragment instanceof SmsInputFragment) && smsInputFragment != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (fromRight) {
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(smsInputFragment);
        }

        transaction.show(fragment);
        transaction.commit();
        // currentFragment must be set before updateStepIndicator, because that method and
        // onBackPressed both decide what to do from it.
        currentFragment = fragment;

        updateStepIndicator();
    }

    /**
     * Maps the visible fragment to an indicator index: card read 0, password 1, phone and SMS both
     * 2. The portrait title is never selected here because capture runs in a separate activity
     * through portraitLauncher.
     */
    private void updateStepIndicator() {
        if (currentFragment instanceof BadgeReadFragment) {
            stepIndicator.setCurrentStepPosition(0);
        } else if (currentFragment instanceof PswInputFragment) {
            stepIndicator.setCurrentStepPosition(1);
        } else if (currentFragment instanceof PhoneNumInputFragment || currentFragment instanceof SmsInputFragment) {
            stepIndicator.setCurrentStepPosition(2);
        }
    }

    /**
     * Back steps one fragment backward (SMS to phone, phone to password, password to card read)
     * with the back animation. On the card-read step, or if no known fragment is current, it asks
     * for confirmation before finishing.
     */
    @Override public void onBackPressed() {
        if (currentFragment instanceof BadgeReadFragment) {
            showConfirmDialogOnUi(null, getString(R.string.format_str_if_need_exit,
                    getString(R.string.title_torvetor_register)), null, null, true, this::onBadgeExitConfirmed, null);
        } else if (currentFragment instanceof PswInputFragment) {
            switchFragment(badgeReadFragment, true);
        } else if (currentFragment instanceof PhoneNumInputFragment) {
            switchFragment(pswInputFragment, true);
        } else if (currentFragment instanceof SmsInputFragment) {
            switchFragment(phoneNumInputFragment, true);
        } else {
            showConfirmDialogOnUi(null, getString(R.string.format_str_if_need_exit,
                    getString(R.string.title_torvetor_register)), null, null, true, this::onOtherExitConfirmed, null);
        }
    }

    private void onBadgeExitConfirmed(View v) {
        finish();
    }

    private void onOtherExitConfirmed(View v) {
        finish();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // The beans may still be null at this point, for example before a card has been read. In
        // that case null is stored and restored.
        outState.putParcelable(SAVE_CTID_INFO_KEY, putCtidInfoBean);
        outState.putParcelable(SAVE_CLOUD_DECODER_INFO_KEY, putCloudDecoderesBean);
        super.onSaveInstanceState(outState);
    }
    //  === app logic ends ===

    //  === Api Callbacks ==
    @Override public CtidSubmitPresenter createPresenter() {
        return new CtidSubmitPresenter(this);
    }

    @Override public boolean isPermissionGranted() {
        return true;
    }

    @Override public boolean isOnlineEnabled() {
        return false;
    }
    //  === Api callbacks ends ===

    //  === other methods ==
    @Override public void showSmsCode(String accid, String smsCode) {
        // The presenter calls this after an SMS code request. The countdown starts in the SMS
        // fragment, and the page switches only if it is not already showing, so a resend does not
        // replay the transition.
        if (smsInputFragment != null && smsInputFragment.isAdded()) {
            smsInputFragment.startResendCountDown(accid, smsCode);
            if (!(currentFragment instanceof SmsInputFragment)) {
                switchFragment(smsInputFragment, false);
            }
        }
    }

    @Override public void showCtidResult(CtidResEntity ctidResEntity) {
        //处理返回结果
        Intent intent = new Intent(CtidOnlineActivity.this, CtidResultActivity.class);
        intent.putExtra("data", ctidResEntity);
        // An isSuccess of 0 takes the success path: the result page starts and this activity
        // finishes at once. Any other value launches the result page for a result and keeps this
        // activity until that page returns, and then onCtidResult finishes it.
        if (ctidResEntity.getIsSuccess() == 0) {
            //success, startActivity
            startActivity(intent);
            finish();
        } else {
            //fail, start activity for result
            ctidResultLauncher.launch(intent);
        }
    }

    /**
     * Finishes regardless of the result code or data returned.
     */
    private void onCtidResult(ActivityResult result) {
        //result finish
        finish();
    }
    //  === other methods ends ===

    //  === listener callbacks ==
    @Override public void onIdInfoRead(IdInfo info) {
        // A new bean is built on every card read, so reading again replaces the earlier card and
        // photo data.
        putCloudDecoderesBean = new PutCloudDecoderesBean();
        putCloudDecoderesBean.setPlatform("Android");

        //依次填入“个人存储区”、“个人照片”
        //由于两次都可能返回false，此处使用这种写法
        if (!fillCardData(info.getDnStr())) {
            return;
        }
        if (!fillPhotoData(info.getHeadStr())) {
            return;
        }
        switchFragment(pswInputFragment, false);
    }

    @Override public void onPasswordConfirmed(String password) {
        // A new bean each time means returning to this step and confirming again discards any
        // phone number or portrait data set earlier.
        putCtidInfoBean = new PutCtidInfoBean();
        putCtidInfoBean.setPassword(password);
        if (LoginState.getInstance().isLoggedIn() && "101".equals(LoginState.getInstance().getCardType())) {
            //使用登录账号的手机号，不用手动填写手机号
            putCtidInfoBean.setTel(LoginState.getInstance().getMobileNum());
            //进行自动上报或者人像采集
            autoSubmitOrCapture();
        } else {
            //switch to phone num input fragment
            if (phoneNumInputFragment != null && phoneNumInputFragment.isAdded()) {
                switchFragment(phoneNumInputFragment, false);
            }
        }
    }

    @Override public void onPhoneNumSubmit(String phoneNum) {
        //判断是否已经请求了短信验证码
        if (smsInputFragment == null || !smsInputFragment.isAdded() || smsInputFragment.isResendEnabled()) {
            //还没有开始倒计时， 请求验证码
            presenter.requestSmsCode(phoneNum);
        } else {
            //已经开始倒计时
            switchFragment(smsInputFragment, false);
        }
    }

    @Override public void onResendRequested(String mobileNum) {
        //重新发送验证码请求
        presenter.requestSmsCode(mobileNum);
    }

    @Override public void onCodeVerified(String mobileNum, String smsCode) {
        // The phone number stored is the one the SMS step reports as verified.
        putCtidInfoBean.setTel(mobileNum);
        //请求人像采集或者直接上报证件信息
        autoSubmitOrCapture();
    }
    //  === listener callbacks ends ===

    //  === ui related ==
    private void onWeakPasswordConfirm(View v) {
        // After the weak-password message is dismissed, the password fragment's onFragmentShow
        // runs again so the user can re-enter a password.
        if (pswInputFragment != null && pswInputFragment.isAdded()) {
            pswInputFragment.onFragmentShow();
        }
    }

    @Override public void onWeakPassword() {
        //密码过于简单提醒
        showErrorRes(R.string.text_psw_too_weak, this::onWeakPasswordConfirm);
    }

    private void showOperaGuide(View v) {
        CommonUtils.openWebPage(this, getString(R.string.text_ctid_opera_guide),
                "https://auth.example/onlineGuide.html");
    }
    //  === ui related ends ===

    //  === assist method ==
    private boolean fillCardData(String cardData) {
        // Splits the string at index 30. The first 30 characters are encrypted with
        // encryptPortrait and encoded into cardData, and the rest is stored unencrypted as
        // cardInfo. Example: 100 characters give 30 encrypted and 70 plain. Exactly 30 gives an
        // empty cardInfo. Empty or shorter input returns false and sets nothing.
        if (!TextUtils.isEmpty(cardData) && cardData.length() >= 30) {
            //加密
            String firstPart = cardData.substring(0, 30);
            byte[] encCardData = CryptoManager.getInstance().encryptPortrait(firstPart.getBytes());
            // A null or empty encryption result stores null and still returns true, so the caller
            // cannot tell that encryption produced nothing.
            if (encCardData != null && encCardData.length != 0) {
                putCloudDecoderesBean.setCardData(ByteUtils.Encoder.encode(encCardData));
            } else {
                putCloudDecoderesBean.setCardData(null);
            }
            //公开数据
            String otherPart = cardData.substring(30);
            putCloudDecoderesBean.setCardInfo(otherPart);
            return true;
        }
        return false;
    }

    private boolean fillCtidData(String ctidData) {
        // Uses the same 30-character split as fillCardData, but writes into putCtidInfoBean, with
        // the remainder going to photo. putCtidInfoBean must already exist.
        if (!TextUtils.isEmpty(ctidData) && ctidData.length() >= 30) {
            //加密
            String firstPart = ctidData.substring(0, 30);
            byte[] encCardData = CryptoManager.getInstance().encryptPortrait(firstPart.getBytes());
            if (encCardData != null && encCardData.length != 0) {
                putCtidInfoBean.setCtidData(ByteUtils.Encoder.encode(encCardData));
            } else {
                putCtidInfoBean.setCtidData(null);
            }
            //公开数据
            String otherPart = ctidData.substring(30);
            putCtidInfoBean.setPhoto(otherPart);
            return true;
        }
        return false;
    }

    private boolean fillPhotoData(String photoData) {
        // Uses the same 30-character split, writing photoData and photoInfo into
        // putCloudDecoderesBean.
        if (!TextUtils.isEmpty(photoData) && photoData.length() >= 30) {
            //加密
            String firstPart = photoData.substring(0, 30);
            byte[] encCardData = CryptoManager.getInstance().encryptPortrait(firstPart.getBytes());
            if (encCardData != null && encCardData.length != 0) {
                putCloudDecoderesBean.setPhotoData(ByteUtils.Encoder.encode(encCardData));
            } else {
                putCloudDecoderesBean.setPhotoData(null);
            }
            //公开数据
            String otherPart = photoData.substring(30);
            putCloudDecoderesBean.setPhotoInfo(otherPart);
            return true;
        }
        return false;
    }

    private void autoSubmitOrCapture() {
        //填充证件信息成功时直接上报，否则进行人像采集
        if (LoginState.getInstance().isLoggedIn() && "101".equals(LoginState.getInstance().getCardType()) &&
                !TextUtils.isEmpty(LoginState.getInstance().getAvatarImg()) &&
                fillCtidData(LoginState.getInstance().getAvatarImg())) {
            //显示loading
            showDefaultLoading();

            //短信验证码重置状态
            if (smsInputFragment != null) {
                // Resetting the resend state before submitting means a later visit to the phone
                // step will request a new code instead of reusing the old countdown.
                smsInputFragment.resetResendState();
            }

            //直接上报证件信息
            presenter.submitCtidInfo(putCtidInfoBean, putCloudDecoderesBean);
        } else {
            //进行人像采集
            portraitLauncher.launch(null);
        }
    }

    /**
     * Null or empty capture data is ignored without a message. Otherwise the bytes are Base64
     * encoded and split by fillCtidData. On success the submit is posted 400 ms later through
     * messageHandler, after the loading indicator shows. If the encoded text is under 30
     * characters, a failure toast is shown instead.
     */
    private void handlePortraitResult(byte[] data) {
        if (data != null && data.length != 0) {
            if (fillCtidData(Base64Utils.encode(data))) {
                //显示loading
                showDefaultLoading();
                messageHandler.postDelayed(this::submitCtidInfo, 400L);
            } else {
                ToastUtils.showShortCenterRes(R.string.text_lvdt_fail);
            }
        }
    }

    /**
     * Wrapped as a method so it can be posted as a delayed Runnable. It sends both beans as they
     * stand when it runs.
     */
    private void submitCtidInfo() {
        presenter.submitCtidInfo(putCtidInfoBean, putCloudDecoderesBean);
    }
    //  === assist method ends ===
 }
