/*
 * Shows an input for an SMS code and checks the entered code against the identityCode passed to
 * startResendCountDown. startResendCountDown records the phone and code, shows the masked phone,
 * and runs a ResendCountDownTimer that shows a countdown in place of the resend link until
 * onFinish restores it. When SmsEditText reports a finished input, a match goes to
 * SmsCallback.onCodeVerified, while a mismatch clears the field and shows a toast. Phone and code
 * are saved across state restores but the countdown is not, so a restored fragment shows resend
 * enabled.
 */
package cn.gov.obdavio.ns.wz.newstyle.common.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.SmsEditText;

import app.ui.base.BaseMvpFragment;
import app.util.DataMasker;
import app.util.CommonUtils;
import app.util.ToastUtils;

public class SmsInputFragment extends BaseMvpFragment implements SmsEditText.OnInputFinishListener
{

    public static final String SHOULD_SHOW_TITLE_KEY = "should_show_title";
    /**
     * 60 × 1000 = 60000 ms in total, ticking every 1000 ms.
     */
    private static        int    countDownMillis       = 60 * 1000;
    private static        int    countDownInterval     = 1000;
    /**
     * Bundle keys for phoneNumber and identityCode, written in onSaveInstanceState and read in
     * onViewCreated.
     */
    private static String phoneNumKey = "savePhoneNumKey";
    private static String identityCodeKey = "saveIdentityCodeKey";
    @BindView(R.id.smsEditText)
    public  SmsEditText         smsEditText;
    @BindView(R.id.tv_tips)
    public  TextView            tvTips;
    @BindView(R.id.tv_countDown)
    public  TextView            tvCountDown;
    @BindView(R.id.tv_resend)
    public  TextView            tvResend;
    @BindView(R.id.tv_showPhone)
    public  TextView            tvShowPhone;
    @BindView(R.id.tv_title)
    public  TextView            tvTitle;
    /**
     * False while a countdown runs. It becomes true again in onFinish, on restore, or in
     * resetResendState.
     */
    private boolean             resendEnabled         = true;
    private SmsCallback         smsCallback;
    private String              phoneNumber;
    private String              identityCode;
    private ResendCountDownTimer countDownTimer;

    public static int getCountDownInterval()
    {
        return countDownInterval;
    }

    /**
     * Static setter used by the inner timer's onFinish. It returns the value it stored.
     */
    public static boolean setResendEnabled(SmsInputFragment fragment, boolean b)
    {
        fragment.resendEnabled = b;
        return b;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_input_sms;
    }

    /**
     * 隐藏软键盘。
     */
    @Override
    public void onBackPressed()
    {

        if (null != smsEditText && null != smsEditText.getEditText())
        {
            smsEditText.getEditText().hideKeyboard();
            smsEditText.getEditText().clearFocus();
        }

    }

    public void setSmsCallback(SmsCallback smsCallback)
    {
        this.smsCallback = smsCallback;
    }

    public boolean isResendEnabled()
    {
        return resendEnabled;
    }

    public void startResendCountDown(String phoneNumber, String identityCode)
    {
        resendEnabled = false;
        this.phoneNumber = phoneNumber;
        this.identityCode = identityCode;
        // The masked phone fills the placeholder of the target-tips format string.
        tvShowPhone.setText(String.format(getString(R.string.text_input_sms_target_tips), DataMasker.maskPhone(phoneNumber)));
        tvResend.setVisibility(View.GONE);
        tvTips.setVisibility(View.GONE);
        tvCountDown.setVisibility(View.VISIBLE);
        // This relies on initData having created the timer. cancel followed by start restarts the
        // countdown from the full 60 s, even if one is already running.
        if (null != countDownTimer)
        {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    @Override
    public void onFragmentShow()
    {
        // Each show simulates a tap on the code field to bring up input.
        CommonUtils.simulateViewClick(smsEditText.getEditText());
    }

    @Override
    public void initData(Bundle bundle)
    {
        // The timer is created once and reused. onDestroyView nulls it, so the next initData
        // creates a fresh one.
        if (countDownTimer == null)
        {
            countDownTimer = new ResendCountDownTimer(countDownMillis, countDownInterval);
        }
        smsEditText.getEditText().setCustomSelectionActionModeCallback(new ActionMode.Callback()
        {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu)
            {
                // Returning false stops the text-selection action mode from starting, so no copy
                // or paste menu appears on the code field.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu)
            {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item)
            {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode)
            {

            }
        });
    }

    @Override
    public void initView()
    {
        if (getArguments() != null)
        {
            // A missing key reads as false here, so the title is hidden unless the argument is set
            // to true.
            boolean show_title = getArguments().getBoolean(SHOULD_SHOW_TITLE_KEY);
            tvTitle.setVisibility(show_title ? View.VISIBLE : View.GONE);
        }
        smsEditText.setInputFinishListener(this);
    }

    @Override
    public void onDestroyView()
    {
        // The timer is cancelled here so no tick or finish touches the views after they are
        // destroyed.
        if (null != countDownTimer)
        {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        if (null != smsCallback)
        {
            smsCallback = null;
        }
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        outState.putString(phoneNumKey, phoneNumber);
        outState.putString(identityCodeKey, identityCode);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.tv_resend})
    public void onViewClicked()
    {
        if (null != smsCallback)
        {
            smsCallback.onResendRequested(phoneNumber);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null)
        {
            if (smsEditText != null)
            {

                smsEditText.getEditText().hideKeyboard();
                smsEditText.getEditText().clearFocus();
            }

            phoneNumber = savedInstanceState.getString(phoneNumKey);
            identityCode = savedInstanceState.getString(identityCodeKey);
            // The countdown is not restored, so the resend link is shown enabled instead.
            tvShowPhone.setText(String.format(getString(R.string.text_input_sms_target_tips), DataMasker.maskPhone(phoneNumber)));

            resendEnabled = true;
            tvResend.setVisibility(View.VISIBLE);
            tvCountDown.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInputFinished(String code)
    {
        // A null identityCode, before any countdown or after resetResendState, makes every code
        // fail. For example, "123456".equals(null) is false, so the toast branch runs.
        if (code.equals(identityCode))
        {
            tvTips.setVisibility(View.GONE);
            if (null != smsCallback)
            {
                // The field is cleared only when a callback exists. With no callback, a matching
                // code stays in the field.
                smsCallback.onCodeVerified(phoneNumber, identityCode);
                smsEditText.clearInput();
                smsEditText.getEditText().clearFocus();
            }
        }
        else
        {
            smsEditText.clearInput();
            smsEditText.getEditText().clearFocus();
            ToastUtils.showTextRes(R.string.toast_sms_check_code_incorrect);
        }
    }

    @Override
    public void onFragmentHide()
    {
        super.onFragmentHide();
        smsEditText.getEditText().hideKeyboard();
        smsEditText.clearInput();
        smsEditText.getEditText().clearFocus();
    }

    public void resetResendState()
    {
        if (null != countDownTimer)
        {
            // Resets to the idle state and forgets the phone and code, so later input is rejected
            // until startResendCountDown runs again.
            countDownTimer.cancel();
        }
        resendEnabled = true;
        tvResend.setVisibility(View.VISIBLE);
        tvCountDown.setVisibility(View.GONE);
        phoneNumber = null;
        identityCode = null;
    }


    public interface SmsCallback
    {
        void onCodeVerified(String phoneNumber, String identityCode);

        void onResendRequested(String phoneNumber);
    }

    public class ResendCountDownTimer extends CountDownTimer
    {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l)
        {
            // The remaining time divided by 1000 is shown as whole seconds, truncated: 59400 ms
            // becomes "59".
            tvCountDown.setText(String.format(getString(R.string.text_count_down_tips), String.valueOf(l / SmsInputFragment.getCountDownInterval())));
        }

        @Override
        public void onFinish()
        {
            setResendEnabled(SmsInputFragment.this, true);
            tvResend.setVisibility(View.VISIBLE);
            tvCountDown.setVisibility(View.GONE);
        }
    }


}
