/*
 * Drives a two-round entry of a code in a HideNumEditText and reports it through PasswordListener
 * only when both rounds match. Finishing the first round hides the keyboard, plays a loading
 * animation on animContainer, then stores the value in first, switches the tip to the confirm text
 * and slides container before reopening the keyboard. Finishing the second round stores second and
 * enables the complete button. Its click compares first and second and either reports the code or
 * shows a dialog whose button clears both and restarts from the first round. A keyboard listener
 * hides the dots while the keyboard is up and shows them when it closes.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.util.KeyboardHelper;
import cn.gov.obdavio.ns.wz.ui.widget.HideNumEditText;
import app.wz.ui.picker.LoadingAnimationSet;
import callback.DoneCallback;
import cn.gov.obdavio.ns.wz.widget.dialog.MyAlertDialog;
import app.util.CommonUtils;

/**
 *  设置 入住密码的页面
 */
@SuppressLint("ViewConstructor")
public class SetRzmPage extends RelativeLayout implements View.OnTouchListener {


    @BindView(R.id.tv_tips)
    public TextView tipsTv;
    @BindView(R.id.edt8_rzm)
    public HideNumEditText rzmEdt;
    @BindView(R.id.btn_rzm_complete)
    public Button rzmCompleteBtn;
    private RelativeLayout container;
    private FrameLayout animContainer;
    private KeyboardHelper inputController;
    /**
     * Values from the first and second rounds; both are set to empty strings after a mismatch.
     */
    private String first;
    private String second;
    private PasswordListener listener;
    /**
     * Tip texts resolved once from the string resources passed to the constructor.
     */
    private String initial;
    private String confirm;
    private String complete;


    /**
     * @param container container 和{@link #animContainer} 是两种动画的子view
     * @param initial 初次输入密码的tip
     * @param confirm 确认输入密码的tip
     * @param complete 两次输入结果不一致的提示
     */
    public SetRzmPage(Context context, KeyboardHelper inputController, RelativeLayout container, FrameLayout animContainer, @StringRes int initial, @StringRes int confirm, @StringRes int complete, PasswordListener listener) {
        super(context);
        this.container = container;
        this.animContainer = animContainer;
        this.inputController = inputController;
        this.listener = listener;
        // Resource ids are turned into strings here, before initView runs, so it can set the
        // initial tip right away.
        this.initial = context.getString(initial);
        this.confirm = context.getString(confirm);
        this.complete = context.getString(complete);
        initView(context);
    }


    private void initView(final Context context) {
        inflate(context, R.layout.page_set_rzm, this);
        ButterKnife.bind(this);
        tipsTv.setText(initial);
        rzmEdt.setOnTouchListener(this);
        rzmEdt.setOnCompleteInputListener(new HideNumEditText.OnCompleteInputListener() {
            @Override
            public void onComplete(final String uPassword) {
                // Each step waits for the previous one: keyboard hidden, then loading animation
                // done, then the slide. first is stored only after the loading animation, taking
                // its value from the captured uPassword.
                inputController.hideKeyboard(new DoneCallback() {
                    @Override
                    public void onDone() {
                        LoadingAnimationSet loadingPage = new LoadingAnimationSet();
                        loadingPage.setListener(new DoneCallback() {
                            @Override
                            public void onDone() {
                                rzmEdt.showDots();
                                inputController.hideKeyboard();
                                first = uPassword;
                                tipsTv.setText(confirm);
                                // The button becomes visible for the confirm round but stays
                                // disabled until onRecomplete.
                                rzmCompleteBtn.setVisibility(VISIBLE);
                                TranslateAnimation animation = CommonUtils.createSlideAnimation();
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        // Clears the field when the slide starts so the confirm
                                        // round begins empty; the keyboard reopens only after the
                                        // slide ends.
                                        rzmEdt.getText().clear();
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        inputController.show(1);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                container.startAnimation(animation);
                            }
                        });
                        // The animation set is reset before each start and played on
                        // animContainer; its listener runs the block above when it ends.
                        loadingPage.reset();
                        animContainer.startAnimation(loadingPage);
                    }
                });
            }

            @Override
            public void onRecomplete(String password) {
                second = password;
                rzmEdt.showDots();
                inputController.hideKeyboard();
                rzmCompleteBtn.setEnabled(true);
            }

            @Override
            public void onIncomplete() {
                // Any change that leaves the field short of a full entry disables the button
                // again.
                rzmCompleteBtn.setEnabled(false);
            }


        });
        rzmCompleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before comparing, so both outcomes leave the field in its first-time state.
                rzmEdt.setFirstTime(true);
                // Compares the two stored rounds, not the current field text.
                if (first.equals(second)) {
                    inputController.hideKeyboard();
                    listener.onComplete(second);
                } else {
                    final MyAlertDialog tipDialog = new MyAlertDialog(context);
                    tipDialog.setMessageText(complete);
                    tipDialog.setOnButtonClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inputController.hideKeyboard(new DoneCallback() {
                                @Override
                                public void onDone() {
                                    LoadingAnimationSet loadingPage = new LoadingAnimationSet();
                                    loadingPage.setListener(new DoneCallback() {
                                        @Override
                                        public void onDone() {
                                            rzmEdt.getText().clear();
                                            first = "";
                                            second = "";
                                            tipsTv.setText(initial);
                                            container.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                                                @Override
                                                public void onDone() {
                                                    inputController.show(1);
                                                }
                                            }));
                                        }
                                    });
                                    loadingPage.reset();
                                    animContainer.startAnimation(loadingPage);

                                }
                            });
                            // Runs right after the hideKeyboard call is made, not inside its
                            // callback, so the button is gone before the restart animations play.
                            rzmCompleteBtn.setEnabled(false);
                            rzmCompleteBtn.setVisibility(GONE);
                        }
                    });
                    tipDialog.show();
                }
            }
        });
        // Attaches the field to the shared keyboard helper; the listener below ties the dots to
        // the keyboard's visibility.
        inputController.attach(rzmEdt);
        inputController.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShow() {
                rzmEdt.hideDots();
            }

            @Override
            public void onKeyboardHide() {
                rzmEdt.showDots();
            }
        });
    }


    /**
     * 弹出输入法
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Opens the keyboard on finger-up over the code field and returns false so the field's own
        // touch handling still runs.
        if (v.getId() == R.id.edt8_rzm && event.getAction() == MotionEvent.ACTION_UP) {
            inputController.show(1);
        }
        return false;
    }


    /**
     * 两次输入一致时回调最终密码
     */
    public interface PasswordListener {
        /**
         * Receives the code once both rounds are equal.
         */
        void onComplete(String s);
    }
}
