/*
 * Collects an 8-digit code in a HideNumEditText driven by an external KeyboardHelper, asking for
 * it twice and checking that both entries match. When the first entry completes, the keyboard
 * hides, a loading animation plays on frame, and then the confirm tip and next button appear while
 * container slides and the cleared field reopens the keyboard. The field's onRecomplete callback
 * stores currentInput and enables next. Pressing next compares firstInput with currentInput: a
 * match is passed to the abstract onComplete and kept as finalResult, while a mismatch runs
 * resetPassword back to the first-entry state. markPasswordSet makes next report the current input
 * without comparing, and enableConfirmMode sends the first completed entry straight to onComplete.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.util.KeyboardHelper;
import cn.gov.obdavio.ns.wz.ui.widget.HideNumEditText;
import app.wz.ui.picker.LoadingAnimationSet;
import callback.DoneCallback;
import app.util.CommonUtils;
import cn.gov.obdavio.ns.wz.util.DialogUtils;

/**
 *
 * 输入8位认证码的界面
 *
 */
@SuppressLint("ViewConstructor")
public abstract class InputHideNumPage extends RelativeLayout {

    private Context context;

    @BindView(R.id.tv_tips)
    TextView mTvTips;

    @BindView(R.id.edt_8num)
    HideNumEditText mEdtHideNum;

    @BindView(R.id.btn_next)
    Button mBtnNext;

    private KeyboardHelper keyboardHelper;
    /**
     * isFirstSetup only chooses the tips in initTips; hasStoredPin is set only by markPasswordSet
     * and makes next skip the comparison.
     */
    private boolean isFirstSetup, hasStoredPin;
    /**
     * Set by enableConfirmMode and never cleared, so it lasts for the life of the page.
     */
    private boolean confirmMode;

    private static final String EMPTY_PREFIX = "";
    private static final String EMPTY_SUFFIX = "";
    private static final String EMPTY_HINT = "";
    private static final String setPwTip = "请设置8位密码      用于身份验证";
    private static final String retypeTip = "两次输入的认证码不一致，\n请重新输入";
    private static final String mismatchTip = "两次输入的密码不一致，\n请重新输入";

    /**
     * Tip shown at start, after resetPassword and after clearInput.
     */
    private String defaultTip;
    /**
     * confirmTip is shown once the first entry is accepted; firstInput holds that first entry
     * until a reset clears it.
     */
    private String confirmTip, firstInput;
    private String errorTip;
    /**
     * Latest complete entry reported through onRecomplete, compared against firstInput when next
     * is pressed.
     */
    private String currentInput;
    /**
     * Value last passed to onComplete from the next button, returned by getNumFinalResult.
     */
    private String finalResult;

    private RelativeLayout container;
    private FrameLayout frame;

    /**
     * The keyboard helper, container and frame belong to the caller: container is the view that
     * slides, and frame plays the loading animation.
     */
    public InputHideNumPage(Context context, KeyboardHelper keyboardHelper, RelativeLayout container,
                            FrameLayout frame, boolean isFirstSetup) {
        super(context);
        this.context = context;
        this.keyboardHelper = keyboardHelper;
        this.container = container;
        this.frame = frame;
        this.isFirstSetup = isFirstSetup;
        // Must run after the fields above are set, since it reads context, keyboardHelper and
        // isFirstSetup.
        initView();
    }

    /**
     * ButterKnife.bind has to come before initTips and the listener setup, because they use the
     * bound views.
     */
    private void initView() {
        inflate(context, R.layout.page_set_rzm_pw, this);
        ButterKnife.bind(this);
        initTips();
        mEdtHideNum.setOnCompleteInputListener(hideNumListener);
        keyboardHelper.attach(mEdtHideNum);
        keyboardHelper.setKeyboardListener(keyboardListener);
    }

    /**
     * Only defaultTip depends on isFirstSetup; confirmTip and errorTip get the same values in both
     * branches.
     */
    private void initTips() {
        if (isFirstSetup) {
            defaultTip = EMPTY_PREFIX;
            confirmTip = EMPTY_PREFIX;
            errorTip = EMPTY_HINT;
        } else {
            defaultTip = setPwTip;
            confirmTip = EMPTY_PREFIX;
            errorTip = EMPTY_HINT;
        }
        mTvTips.setText(defaultTip);
    }

    private HideNumEditText.OnCompleteInputListener hideNumListener = new HideNumEditText.OnCompleteInputListener() {
        @Override
        public void onComplete(String pin) {
            // In confirm mode there is no second entry: the first complete code goes straight to
            // the subclass.
            if (confirmMode) {
                // 确认模式下直接回调结果
                InputHideNumPage.this.onComplete(pin);
                return;
            }
            showConfirmDialog(pin);     // 进入再次输入确认
        }

        @Override
        public void onRecomplete(String pin) {
            // Hides the cursor and keyboard and enables next, leaving the match check to the
            // button.
            currentInput = pin;
            mEdtHideNum.setCursorVisible(false);
            keyboardHelper.hideKeyboard();
            mBtnNext.setEnabled(true);
        }

        @Override
        public void onIncomplete() {
            // A partly erased code disables next again, so an incomplete value cannot be
            // submitted.
            mBtnNext.setEnabled(false);
        }
    };

    /**
     * Keeps the cursor visible only while the custom keyboard is shown.
     */
    private KeyboardHelper.KeyboardListener keyboardListener = new KeyboardHelper.KeyboardListener() {
        @Override
        public void onKeyboardShow() {
            mEdtHideNum.setCursorVisible(true);
        }

        @Override
        public void onKeyboardHide() {
            mEdtHideNum.setCursorVisible(false);
        }
    };

    /**
     * Chains three steps in order: hide the keyboard, play the loading animation on frame, then
     * store the first entry and slide container. The field is cleared when the slide starts and
     * the keyboard is reattached when it ends, so input goes to a blank field. The null check
     * stops the chain when no context is held.
     */
    private void showConfirmDialog(final String pin) {
        keyboardHelper.hideKeyboard(new DoneCallback() {
            @Override
            public void onDone() {
                if (context == null) {
                    return;
                }
                final LoadingAnimationSet loadingPage = new LoadingAnimationSet();
                loadingPage.setListener(new DoneCallback() {
                    @Override
                    public void onDone() {
                        mEdtHideNum.setCursorVisible(false);
                        keyboardHelper.hideKeyboard();
                        // The first entry is stored only after the loading animation finishes.
                        firstInput = pin;
                        mTvTips.setText(confirmTip);
                        mBtnNext.setVisibility(View.VISIBLE);
                        TranslateAnimation showAnim = CommonUtils.createSlideAnimation();
                        showAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                mEdtHideNum.getText().clear();
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                keyboardHelper.attach(mEdtHideNum);
                                keyboardHelper.show(1);
                            }
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        container.startAnimation(showAnim);
                    }
                });
                loadingPage.reset();
                frame.startAnimation(loadingPage);
            }
        });
    }

    /**
     * Clicking the field reattaches and shows the custom keyboard; next either reports the entry
     * or checks it against the first one.
     */
    @OnClick({R.id.edt_8num, R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_8num:
                keyboardHelper.attach(mEdtHideNum);
                keyboardHelper.show(1);
                break;
            case R.id.btn_next:
                if (hasStoredPin) {
                    // finalResult is assigned after onComplete returns, so getNumFinalResult
                    // called inside onComplete still gives the earlier value.
                    onComplete(currentInput);
                    finalResult = currentInput;
                    return;
                }
                // Puts the field back into first-time mode before the entries are compared.
                mEdtHideNum.setFirstTime(true);
                if (firstInput.equals(currentInput)) {
                    keyboardHelper.hideKeyboard();
                    mBtnNext.setEnabled(false);
                    onComplete(currentInput);
                    finalResult = currentInput;
                } else {
                    // On a mismatch the error tip shows at once while the reset animations run.
                    resetPassword();
                    DialogUtils.showTip(context, errorTip);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 8位认证码输入完毕结果
     */
    public abstract void onComplete(String pin);

    public String getNumFinalResult() {
        return finalResult;
    }

    /**
     * 恢复默认状态，清空密码
     */
    private void resetPassword() {
        // Uses the same hide-keyboard, loading and slide chain as showConfirmDialog, but clears
        // both entries, restores defaultTip and hides next, then reopens the keyboard when the
        // slide ends.
        keyboardHelper.hideKeyboard(new DoneCallback() {
            @Override
            public void onDone() {
                final LoadingAnimationSet loadingPage = new LoadingAnimationSet();
                loadingPage.setListener(new DoneCallback() {
                    @Override
                    public void onDone() {
                        mEdtHideNum.getText().clear();
                        firstInput = EMPTY_PREFIX;
                        currentInput = EMPTY_PREFIX;
                        mTvTips.setText(defaultTip);
                        mBtnNext.setVisibility(View.GONE);
                        container.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                            @Override
                            public void onDone() {
                                keyboardHelper.attach(mEdtHideNum);
                                keyboardHelper.show(1);
                            }
                        }));
                    }
                });
                loadingPage.reset();
                frame.startAnimation(loadingPage);
            }
        });
        // Runs right away, before the animations above finish.
        mBtnNext.setEnabled(false);
    }

    /**
     * Resets the page with no animation. With a stored PIN, next stays visible and the field
     * leaves first-time mode; otherwise the page returns to first-entry state. The keyboard is
     * attached but not shown.
     */
    public void clearInput() {
        mEdtHideNum.getText().clear();
        if (hasStoredPin) {
            mBtnNext.setVisibility(View.VISIBLE);
            mEdtHideNum.setFirstTime(false);
        } else {
            mEdtHideNum.setFirstTime(true);
            mBtnNext.setVisibility(GONE);
        }
        firstInput = EMPTY_PREFIX;
        currentInput = EMPTY_PREFIX;
        mTvTips.setText(defaultTip);
        mBtnNext.setEnabled(false);
        keyboardHelper.attach(mEdtHideNum);
    }

    public HideNumEditText getEdtHideNum() {
        return mEdtHideNum;
    }

    public void enableConfirmMode() {
        confirmMode = true;
    }

    /**
     * 标识密码已设置
     */
    public void markPasswordSet() {
        // Puts the page in the same state clearInput gives when a PIN is stored.
        mBtnNext.setVisibility(VISIBLE);
        mEdtHideNum.setFirstTime(false);
        hasStoredPin = true;
    }
}
