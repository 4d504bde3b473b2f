/*
 * Collects a phone number in a KeyboardEditText and submits it to a PhoneNumListener. The edit
 * text's checker enables btn_getPhoneCode through onPhoneChecked, and that is the only check
 * callback whose result is used. Arguments can set a visible title and control whether the
 * keyboard pops up on start; onFragmentShow opens it as well.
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

public class PhoneNumInputFragment extends BaseMvpFragment
        implements CheckEditText.OnCheckListener {
    public static final String TITLE_KEY = "titleKey";
    public static final String SHOULD_POP_KEYBOARD = "should_pop_keyboard";

    @BindView(R.id.edt_phoneNum)
    public KeyboardEditText edtPhoneNum;
    @BindView(R.id.btn_getPhoneCode)
    public Button btnGetPhoneCode;
    @BindView(R.id.tx_title)
    public TextView txTitle;

    /**
     * Null until setListener is called; submit taps are ignored while it is null.
     */
    private PhoneNumInputFragment.PhoneNumListener listener;

    private void showKeyboard() {
        CommonUtils.simulateViewClick(edtPhoneNum);
    }

    private void showKeyboardOnStart() {
        CommonUtils.simulateViewClick(edtPhoneNum);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bound_phone_num;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentShow() {
        if (edtPhoneNum != null) {
            // Waits 300 ms, then simulates a click on the field to open the keyboard. The null
            // check skips this when the views are not bound yet.
            handler.postDelayed(this::showKeyboard, 300);
        }
    }

    @Override
    public void initView() {
        // Registers this fragment for the field's validation results, so the button state follows
        // onPhoneChecked.
        edtPhoneNum.setOnCheckListener(this);
    }

    @OnClick(R.id.btn_getPhoneCode)
    public void onViewClicked() {
        if (listener != null) {
            // Passes the raw field text with no trimming or validation here; validation shows only
            // in whether the button is enabled.
            listener.onPhoneNumSubmit(edtPhoneNum.getText().toString());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            String title = getArguments().getString(TITLE_KEY);

            // The title view is made visible only for a non-empty title; otherwise the layout's
            // own visibility stays.
            if (!TextUtils.isEmpty(title)) {
                txTitle.setVisibility(View.VISIBLE);
                txTitle.setText(title);
            }
        }
    }

    @Override
    public void onPhoneChecked(boolean state) {
        btnGetPhoneCode.setEnabled(state);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard only when the field has focus; otherwise back does nothing here.
        if (edtPhoneNum != null && edtPhoneNum.hasFocus()) {
            edtPhoneNum.hideKeyboard();
            edtPhoneNum.clearFocus();
        }
    }

    @Override
    public void onMinLengthChecked(boolean state) {//不关注
    }

    @Override
    public void onCodeChecked(boolean state) {//不关注
    }

    @Override
    public void onIdCardChecked(boolean state) {//不关注
    }

    @Override
    public void onNameChecked(boolean state) {//不关注
    }

    @Override
    public void onNotEmptyChecked(boolean state) {
    }

    @Override
    public void onTextChecked(boolean state) {
    }

    @Override
    public void onFixedLengthChecked(boolean state) {
    }

    public void setListener(PhoneNumInputFragment.PhoneNumListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setListener.
     */
    public void setPhoneNumListener(PhoneNumInputFragment.PhoneNumListener listener) {
        setListener(listener);
    }

    @Override
    public void onDetach() {
        if (listener != null) {
            listener = null;
        }
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();

        // With no arguments the keyboard does not pop on start. With arguments it pops unless
        // SHOULD_POP_KEYBOARD is false, so an empty Bundle opens it after 300 ms.
        if (getArguments() != null &&
                getArguments().getBoolean(SHOULD_POP_KEYBOARD, true)) {
            edtPhoneNum.postDelayed(this::showKeyboardOnStart, 300);
        }
    }

    public interface PhoneNumListener {
        void onPhoneNumSubmit(String phoneNum);
    }
}
