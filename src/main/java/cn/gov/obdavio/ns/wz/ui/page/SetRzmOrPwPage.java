/*
 * An abstract page that asks for the same code twice through an Edit8NumView and a shared
 * KeyboardHelper. When the first entry completes, the keyboard hides, a slide tip plays on
 * animContainer, the prompt changes and pageContainer slides before the keyboard returns for the
 * second entry. A completed second entry enables Next, which compares the two entries. A match
 * goes to onInputConfirmed. A mismatch shows a dialog and then resets to the first entry.
 * Subclasses pick the prompt texts through isRzmMode.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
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
import cn.gov.obdavio.ns.wz.ui.widget.Edit8NumView;
import cn.gov.obdavio.ns.wz.ui.widget.anim.SlideTipView;
import cn.gov.obdavio.ns.wz.ui.widget.listener.OnTipDismissListener;
import cn.gov.obdavio.ns.wz.util.KeyboardHelper;
import app.util.CommonUtils;
import callback.DoneCallback;
import cn.gov.obdavio.ns.wz.util.DialogUtils;

@SuppressLint("ViewConstructor")
public abstract class SetRzmOrPwPage extends RelativeLayout implements SetPwdCallback {

    private Context context;

    private KeyboardHelper controller;

    private RelativeLayout pageContainer;
    private FrameLayout animContainer;

    @BindView(R.id.tv_tips)
    TextView tvTips;

    @BindView(R.id.edt_8num)
    Edit8NumView edt8num;

    private String tipsInit;
    private String tipsAgain;
    private String tipsNotSame;
    private String firstInput;
    private String secondInput;

    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * The collaborators are stored before initView because every initialisation step uses them.
     * isRzmMode is called from here, before any subclass fields are initialised, so it must not
     * depend on them.
     */
    public SetRzmOrPwPage(Context context, KeyboardHelper controller,
                          RelativeLayout pageContainer, FrameLayout animContainer) {
        super(context);
        this.context = context;
        this.controller = controller;
        this.pageContainer = pageContainer;
        this.animContainer = animContainer;
        initView();
    }

    private void initView() {
        View.inflate(context, R.layout.page_set_rzm_pw, this);
        // Binding has to come before initTips and the listener setup, because tvTips, edt8num and
        // btnNext are only assigned here.
        ButterKnife.bind(this);
        initTips();
        bindEdt8NumListener();
        bindController();
    }

    /**
     * Chooses the code or password wording for the initial, repeat and mismatch prompts, then
     * shows the initial one.
     */
    private void initTips() {
        if (isRzmMode()) {
            // 认证码提示
            tipsInit = context.getString(R.string.tips_please_input_rzm);
            tipsAgain = context.getString(R.string.tips_please_input_rzm_again);
            tipsNotSame = context.getString(R.string.tips_twice_rzm_not_same);
        } else {
            tipsInit = context.getString(R.string.tip_set_pswd_please);
            tipsAgain = context.getString(R.string.tip_set_pswd_again);
            tipsNotSame = context.getString(R.string.tips_twice_pswd_not_same);
        }
        tvTips.setText(tipsInit);
    }

    private void bindEdt8NumListener() {
        // Leaving the second entry incomplete again disables Next, so Next is enabled only while a
        // full second entry is present.
        edt8num.setOnRzmCompeletListener(new Edit8NumView.OnRzmCompleteListener() {
            @Override
            public void onFirstComplete(String input) {
                onFirstInputDone(input);
            }

            @Override
            public void onSecondComplete(String input) {
                // second input
                secondInput = input;

                // hide keyboard
                edt8num.stopInput();
                controller.hideKeyboard();

                // enable next btn
                btnNext.setEnabled(true);
            }

            @Override
            public void onIncomplete() {
                btnNext.setEnabled(false);
            }
        });
    }

    /**
     * The tip waits until the keyboard has finished hiding. firstInput is stored only when the tip
     * is dismissed, and Next becomes visible at the same moment, so firstInput is set before Next
     * can be pressed.
     */
    private void onFirstInputDone(final String input) {
        controller.hideKeyboard(new DoneCallback() {

            @Override
            public void onDone() {
                SlideTipView tip = new SlideTipView(context);
                tip.setOnTipDismissListener(new OnTipDismissListener() {
                    @Override
                    public void onDismiss() {
                        // hide keyboard
                        edt8num.stopInput();
                        controller.hideKeyboard();

                        // show next button
                        firstInput = input;
                        tvTips.setText(tipsAgain);
                        btnNext.setVisibility(View.VISIBLE);

                        // show second input
                        TranslateAnimation animation = CommonUtils.createSlideAnimation();
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // The field is cleared as the slide starts, so the second entry
                                // begins empty. The keyboard returns only once the slide has
                                // ended.
                                edt8num.getText().clear();
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                controller.show(1);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        pageContainer.startAnimation(animation);
                    }
                });
                // The tip is prepared before it is started on the animation container.
                tip.prepare();
                animContainer.startAnimation(tip);
            }
        });
    }

    private void bindController() {
        controller.attach(edt8num);

        controller.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShow() {
                edt8num.startInput();
            }

            @Override
            public void onKeyboardHide() {
                edt8num.stopInput();
            }
        });
    }

    @OnClick({R.id.btn_next, R.id.edt_8num})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // setFirst(true) runs on both branches, before the two entries are compared.
                edt8num.setFirst(true);

                if (firstInput.equals(secondInput)) {
                    controller.hideKeyboard();
                    // Disabling Next before handing over the value stops a second tap from
                    // confirming twice.
                    btnNext.setEnabled(false);
                    onInputConfirmed(secondInput);
                } else {
                    // not the same
                    DialogUtils.showTip(context, tipsNotSame, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resetInput();
                        }
                    });
                }
                break;

            case R.id.edt_8num:
                // Tapping the field reopens the keyboard.
                controller.show(1);
                break;

            default:
                break;
        }
    }

    /**
     * Next is disabled and hidden at once, but the field, stored entries and prompt are reset only
     * after the keyboard hides and the tip is dismissed.
     */
    private void resetInput() {
        controller.hideKeyboard(new DoneCallback() {
            @Override
            public void onDone() {
                SlideTipView tip = new SlideTipView(context);
                tip.setOnTipDismissListener(new OnTipDismissListener() {
                    @Override
                    public void onDismiss() {
                        // reset input
                        edt8num.getText().clear();
                        firstInput = "";
                        secondInput = "";
                        tvTips.setText(tipsInit);
                        pageContainer.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                            @Override
                            public void onDone() {
                                // An exception from showing the keyboard is only printed, so the
                                // reset still finishes.
                                try {
                                    controller.show(1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
                    }
                });
                tip.prepare();
                animContainer.startAnimation(tip);
            }
        });
        btnNext.setEnabled(false);
        btnNext.setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        edt8num.getText().clear();
        edt8num.setFirst(true);
        firstInput = "";
        secondInput = "";
        tvTips.setText(tipsInit);
        btnNext.setEnabled(false);
        btnNext.setVisibility(View.GONE);
    }

    public abstract void onInputConfirmed(@NonNull String input);

    public abstract boolean isRzmMode();
}
