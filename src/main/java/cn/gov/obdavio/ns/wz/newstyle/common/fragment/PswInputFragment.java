/*
 * Collects a password twice through two KeyboardEditText fields and hands it to a PasswordCallback
 * once both entries match. Each field's fixed-length check sets a validity flag, and
 * updateNextButton enables the next button only while both flags are true. When the first entry
 * passes its check, it is compared with WEAK_PASSWORDS if a WeakPasswordListener is set. If it is
 * accepted, focus moves to the confirmation field after a delay through a simulated tap. Pressing
 * next compares the two texts: a mismatch clears both, reopens the keyboard and shows a toast,
 * while a match is passed to the callback.
 */
package cn.gov.obdavio.ns.wz.newstyle.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.CheckEditText;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;

import app.ui.base.BaseMvpFragment;
import app.util.CommonUtils;
import app.util.ToastUtils;

public class PswInputFragment extends BaseMvpFragment implements KeyboardEditText.OnViewScrollListener
{

    /**
     * Argument keys read in initData. Their defaults are title shown, normal tips, id-card tips,
     * keyboard popped, and an empty button text, which keeps the layout's label.
     */
    public static final String  SHOULD_POP_KEYBOARD_KEY    = "should_pop_keyboard";
    public static final String  SHOULD_SHOW_TITLE_KEY      = "should_show_title";
    public static final String  IS_REGISTER_TIPS_TYPE_KEY = "is_register_tips_type";
    public static final String  IS_PSW_NIA_TIPS_TYPE_KEY  = "is_psw_nia_tips_type";
    public static final String  NEXT_BTN_TEXT_KEY         = "next_btn_text";
    /**
     * Bundle key under which niaTipsType is saved, so a value changed through setNiaTipsType after
     * the arguments were read survives a state restore.
     */
    private static final String SAVE_TIPS_NIA_TYPE_KEY = "save_Tips_nia_type";

    // 防止弱密码。
    private static final String[] WEAK_PASSWORDS = {"12345678", "01234567", "23456789", "00000000", "11111111", "22222222", "33333333", "44444444", "55555555", "66666666", "77777777", "88888888",
            "99999999", "98765432", "87654321", "76543210"};
    /**
     * These views are assigned by PswInputFragment_ViewBinding and set back to null by its unbind,
     * which is why several methods below null-check them first.
     */
    @BindView(R.id.btn_next)
    public       Button btnNext;
    @BindView(R.id.edt_password)
    public       KeyboardEditText edtPassword;
    @BindView(R.id.edt_passwordConfirm)
    public       KeyboardEditText edtPasswordConfirm;
    @BindView(R.id.tx_tips)
    public       TextView         txTips;
    @BindView(R.id.tx_title)
    public       TextView         txTitle;

    /**
     * Together these two flags pick one of four tips strings: register or normal wording, each
     * with an id-card or nia variant.
     */
    private        boolean registerTipsType = false;
    private        boolean niaTipsType      = false;
    // 密码输入内容是否合法。
    private        boolean passwordValid;
    // 重复输入密码是否合法。
    private        boolean confirmPasswordValid;
    /**
     * Both listeners are optional and are dropped in onDetach.
     */
    private PasswordCallback passwordCallback;
    private WeakPasswordListener weakPasswordListener;


    // 更新确认按钮状态。
    private void updateNextButton()
    {
        // Both flags start false, so the button stays disabled until each field has reported a
        // passing fixed-length check.
        btnNext.setEnabled(passwordValid && confirmPasswordValid);
    }

    // 打开键盘，输入密码。
    private void popUpKeyboard()
    {
        // All three pop-up helpers do the same simulated tap. They differ only in their caller:
        // initData, onFragmentShow after a reset, or onViewClicked after a mismatch.
        CommonUtils.simulateViewClick(edtPassword);
    }

    // 切换后重新打开
    private void popUpKeyboardAfterReset()
    {
        CommonUtils.simulateViewClick(edtPassword);
    }

    // 两次密码不一致时，重新打开密码键盘。
    private void popUpKeyboardAfterMismatch()
    {
        CommonUtils.simulateViewClick(edtPassword);
    }

    /**
     * 隐藏软键盘。
     */
    @Override
    public void onBackPressed()
    {
        // Each field is handled separately, and only the one that currently has focus gets its
        // keyboard hidden.
        if (null != edtPassword && edtPassword.hasFocus())
        {
            edtPassword.hideKeyboard();
            edtPassword.clearFocus();
        }
        if (null != edtPasswordConfirm && edtPasswordConfirm.hasFocus())
        {
            edtPasswordConfirm.hideKeyboard();
            edtPasswordConfirm.clearFocus();
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_set_rzm;
    }

    @Override
    public void onFragmentShow()
    {
        // Every show starts from empty fields and a recomputed button state. The 300 ms delayed
        // tap runs after the reset, so the reopened field starts empty.
        clearInputs();
        handler.postDelayed(() -> {
            popUpKeyboardAfterReset();
        }, 300);


    }

    @Override
    public void initData(Bundle bundle)
    {
        // Without arguments nothing is configured here: the title, tips and button keep their
        // layout defaults, and the keyboard is not popped.
        Bundle bundleArgs = getArguments();
        if (bundleArgs != null)
        {
            boolean show_title = bundleArgs.getBoolean(SHOULD_SHOW_TITLE_KEY, true);
            txTitle.setVisibility(show_title ? View.VISIBLE : View.GONE);
            registerTipsType = bundleArgs.getBoolean(IS_REGISTER_TIPS_TYPE_KEY, false);
            // On a restore (non-null bundle), the saved niaTipsType wins over the argument value.
            if (bundle == null)
            {
                niaTipsType = bundleArgs.getBoolean(IS_PSW_NIA_TIPS_TYPE_KEY, false);
            }
            else
            {
                niaTipsType = bundle.getBoolean(SAVE_TIPS_NIA_TYPE_KEY, false);
            }
            // Examples: register=true with nia=false shows text_rzm_id_card_register_tips, and
            // register=false with nia=true shows text_rzm_nia_normal_tips. setNiaTipsType uses the
            // same selection.
            if (registerTipsType)
            {
                txTips.setText(!niaTipsType ? R.string.text_rzm_id_card_register_tips : R.string.text_rzm_nia_register_tips);
            }
            else
            {
                txTips.setText(!niaTipsType ? R.string.text_rzm_id_card_normal_tips : R.string.text_rzm_nia_normal_tips);
            }
            String btnText = bundleArgs.getString(NEXT_BTN_TEXT_KEY, "");
            if (!TextUtils.isEmpty(btnText))
            {
                btnNext.setText(btnText);
            }
            boolean should_pop_keyboard = bundleArgs.getBoolean(SHOULD_POP_KEYBOARD_KEY, true);
            if (should_pop_keyboard)
            {
                // This pop-up is posted on the password field itself rather than on handler, 300
                // ms after initData.
                edtPassword.postDelayed(() -> popUpKeyboard(), 300);
            }
        }
    }

    public void clearInputs()
    {
        // The null checks let this run before binding or after unbind. updateNextButton then
        // recomputes from the flags as they stand.
        if (null != edtPassword)
        {
            edtPassword.setText("");
            edtPassword.clearFocus();
        }
        if (null != edtPasswordConfirm)
        {
            edtPasswordConfirm.setText("");
            edtPasswordConfirm.clearFocus();
        }
        updateNextButton();
    }

    public void setNextButtonText(String btnText)
    {
        // A call is ignored when the button is unbound or the text is null or empty.
        if (null != btnNext && !TextUtils.isEmpty(btnText))
        {
            btnNext.setText(btnText);
        }
    }

    public void setPasswordCallback(PasswordCallback passwordCallback)
    {
        this.passwordCallback = passwordCallback;
    }

    @Override
    public void initView()
    {
        // 密码监听。
        edtPassword.setOnCheckListener(new CheckEditText.OnCheckListener()
        {
            @Override
            public void onFixedLengthChecked(boolean valid)
            {
                passwordValid = valid;
                if (valid)
                {
                    // The weak list is consulted only when a listener is set. Without one, any
                    // entry that passes the fixed-length check is accepted.
                    if (null != weakPasswordListener)
                    {
                        String[] forbidPasswords = WEAK_PASSWORDS;
                        for (String pwd : forbidPasswords)
                        {
                            // Weak passwords need an exact string match. On a hit, the field is
                            // emptied and unfocused, the listener is told, and return skips both
                            // the move to confirmation and updateNextButton.
                            if (pwd.equals(edtPassword.getText().toString()))
                            {
                                edtPassword.setText("");
                                edtPassword.clearFocus();
                                edtPassword.hideKeyboard();
                                weakPasswordListener.onWeakPassword();
                                return;
                            }
                        }
                    }
                    edtPassword.hideKeyboard();
                    // For an accepted entry, the keyboard is hidden first, then after 500 ms a
                    // simulated tap moves input to the confirmation field.
                    handler.postDelayed(() -> {
                        simulateConfirmClick();
                    }, 500);
                }
                updateNextButton();
            }

            private void simulateConfirmClick()
            {
                CommonUtils.simulateViewClick(edtPasswordConfirm);
            }

            @Override
            public void onTextChecked(boolean valid)
            {
            }

            @Override
            public void onNotEmptyChecked(boolean valid)
            {
            }

            @Override
            public void onMinLengthChecked(boolean valid)
            {
            }

            @Override
            public void onNameChecked(boolean valid)
            {
            }

            @Override
            public void onIdCardChecked(boolean valid)
            {
            }

            @Override
            public void onPhoneChecked(boolean valid)
            {
            }

            @Override
            public void onCodeChecked(boolean valid)
            {
            }
        });

        // 重复密码。
        edtPasswordConfirm.setOnCheckListener(new CheckEditText.OnCheckListener()
        {

            @Override
            public void onTextChecked(boolean valid)
            {

            }

            @Override
            public void onNotEmptyChecked(boolean valid)
            {

            }

            @Override
            public void onFixedLengthChecked(boolean valid)
            {
                confirmPasswordValid = valid;
                if (valid)
                {
                    // Once the confirmation is complete, its keyboard is closed and focus cleared,
                    // so the user is left with the next button.
                    edtPasswordConfirm.hideKeyboard();
                    edtPasswordConfirm.clearFocus();

                    edtPasswordConfirm.setDrawableEnable(false);

                }
                updateNextButton();
            }

            @Override
            public void onMinLengthChecked(boolean valid)
            {

            }

            @Override
            public void onNameChecked(boolean valid)
            {

            }

            @Override
            public void onIdCardChecked(boolean valid)
            {

            }

            @Override
            public void onPhoneChecked(boolean valid)
            {

            }

            @Override
            public void onCodeChecked(boolean valid)
            {

            }
        });

        // Only the confirmation field reports scroll offsets, which onViewScroll applies to the
        // activity's container.
        edtPasswordConfirm.setOnViewScrollListener(this);


    }

    public void setWeakPasswordListener(WeakPasswordListener listener)
    {
        this.weakPasswordListener = listener;
    }

    public void setNiaTipsType(boolean niaTipsType)
    {
        this.niaTipsType = niaTipsType;
        if (registerTipsType)
        {
            txTips.setText(!niaTipsType ? R.string.text_rzm_id_card_register_tips : R.string.text_rzm_nia_register_tips);
        }
        else
        {
            txTips.setText(!niaTipsType ? R.string.text_rzm_id_card_normal_tips : R.string.text_rzm_nia_normal_tips);
        }
    }

    @OnClick({R.id.btn_next})
    public void onViewClicked()
    {
        // The texts are compared only here. That each entry passed its own check is enforced by
        // the button being enabled.
        if (!edtPassword.getText().toString().equals(edtPasswordConfirm.getText().toString()))
        {
            // 两次输入的密码不一致。
            clearInputs();
            // After a mismatch, both fields are cleared first so the keyboard reopened 500 ms
            // later starts on an empty password field.
            handler.postDelayed(() -> {
                popUpKeyboardAfterMismatch();
            }, 500);
            ToastUtils.showText(getString(R.string.tips_twice_rzm_input_not_same_2));
            return;
        }
        if (null != passwordCallback)
        {
            // Only the confirmed password string is passed on.
            passwordCallback.onPasswordConfirmed(edtPassword.getText().toString());
        }
    }

    @Override
    public void onViewScroll(int pos)
    {
        // This moves the activity's fragment_container to vertical offset pos. The move is skipped
        // if there is no activity, it is finishing, or it has no such container.
        if (null != activity && !activity.isFinishing() && activity.findViewById(R.id.fragment_container) != null)
        {
            activity.findViewById(R.id.fragment_container).scrollTo(0, pos);
        }
    }

    @Override
    public void onDetach()
    {
        if (null != passwordCallback)
        {
            passwordCallback = null;
        }
        if (null != weakPasswordListener)
        {
            weakPasswordListener = null;
        }
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        // This is read back in initData when it receives a non-null bundle.
        outState.putBoolean(SAVE_TIPS_NIA_TYPE_KEY, niaTipsType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // On a restore, both fields lose focus and their keyboards are hidden, whatever state they
        // had.
        if (savedInstanceState != null)
        {
            if (null != edtPassword)
            {

                edtPassword.hideKeyboard();
                edtPassword.clearFocus();
            }
            if (null != edtPasswordConfirm)
            {
                edtPasswordConfirm.hideKeyboard();
                edtPasswordConfirm.clearFocus();
            }
        }
    }

    @Override
    public void onFragmentHide()
    {
        super.onFragmentHide();
        // Unlike onBackPressed, both fields are closed here whether or not they have focus.
        if (null != edtPassword)
        {
            edtPassword.hideKeyboard();
            edtPassword.clearFocus();
        }
        if (null != edtPasswordConfirm)
        {
            edtPasswordConfirm.hideKeyboard();
            edtPasswordConfirm.clearFocus();
        }
    }

    /**
     * Receives the matched password from onViewClicked.
     */
    public interface PasswordCallback
    {
        void onPasswordConfirmed(String password);
    }

    /**
     * Notified after a weak password has been cleared from the first field.
     */
    public interface WeakPasswordListener
    {
        void onWeakPassword();
    }
}
