/*
 * Login form fragment that collects an identifier and a password, enables the login button only
 * while both pass the input widgets' checks, and hands the values to the hosting
 * LoginDefaultMainActivity. The selected card type code, held in cardType, decides both the
 * keyboard and mode set on edtId and which submit method the host receives. Card-type changes come
 * in through the fragment arguments read in onStart or through a direct call to applyCardType.
 * Clicks on the menus, registration links and forgot-password link are forwarded to the host,
 * which must therefore be a LoginDefaultMainActivity.
 */
package cn.gov.obdavio.ns.wz.newstyle.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.forgetpsw.ForgetPswActivity;
import cn.gov.obdavio.ns.wz.newstyle.login.LoginDefaultMainActivity;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.CheckEditText;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;

import app.ui.base.BaseMvpFragment;

public class LoginRzmDefaultFragment extends BaseMvpFragment implements CheckEditText.OnCheckListener {

    @BindView(R.id.tv_card_type)
    public AlignTextView tvCardType;
    @BindView(R.id.edt_id)
    public KeyboardEditText edtId;
    @BindView(R.id.edt_password)
    public KeyboardEditText edtPassword;
    @BindView(R.id.tv_forget)
    public TextView tvForget;
    @BindView(R.id.btn_login)
    public Button btnLogin;
    @BindView(R.id.tv_switchType)
    public TextView tvSwitchType;
    @BindView(R.id.textView_registerOnlineIdCard)
    public TextView textViewRegisterOnlineIdCard;
    @BindView(R.id.textView_registerAccount)
    public TextView textViewRegisterAccount;


    /**
     * Card type code, starting at "101"; login sends plain credentials only for this code and
     * otherwise passes the code on to submitIdentityCheck.
     */
    private String cardType = "101";
    /**
     * Validity flags set by the check callbacks; the button is only enabled after both have
     * reported valid.
     */
    private boolean idValid;
    private boolean passwordValid;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_rzm_default;
    }

    @Override
    public void initView() {
        // Which callback each field fires depends on its configured mode; below, name and text
        // results go to idValid and fixed-length results go to passwordValid, whichever field
        // sends them.
        edtId.setOnCheckListener(this);
        edtPassword.setOnCheckListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getArguments() != null) {
            // Arguments are re-read on every start, so a card choice passed in arguments is
            // reapplied each time the fragment starts again.
            String cardType = getArguments().getString("IntentData");
            String cardName = getArguments().getString("IntentData2");
            if (!TextUtils.isEmpty(cardType) && !TextUtils.isEmpty(cardName) && !(edtId.getText() == null)) {
                // applyCardType empties edtId, so the typed account is captured first and written
                // back afterwards.
                String account = edtId.getText().toString();
                applyCardType(cardType, cardName);
                edtId.setText(account);//恢复切换证件类型前输入的帐号
            }
        }
    }


    @OnClick({R.id.tv_card_type, R.id.tv_forget, R.id.btn_login, R.id.tv_switchType, R.id.textView_registerOnlineIdCard,
            R.id.textView_registerAccount})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_card_type: {
                ((LoginDefaultMainActivity) activity).showCardTypeMenu();
                break;
            }
            case R.id.btn_login: {
                // When ensureNetworkAvailable returns true the click is dropped; the same guard
                // precedes every action here except the two menus.
                if (ensureNetworkAvailable()) return;
                // Login goes straight through onPermissionsGranted, which submits the form.
                onPermissionsGranted();
                break;
            }
            case R.id.tv_forget: {
                if (ensureNetworkAvailable()) return;
                activity.startActivity(new Intent(activity, ForgetPswActivity.class).putExtra("IntentData", false));
                break;
            }
            case R.id.tv_switchType: {
                ((LoginDefaultMainActivity) activity).showLoginTypeMenu();
                break;
            }
            case R.id.textView_registerOnlineIdCard: {
                if (ensureNetworkAvailable()) return;
                ((LoginDefaultMainActivity) activity).openCtidChooseType();
                break;
            }
            case R.id.textView_registerAccount: {
                if (ensureNetworkAvailable()) return;
                ((LoginDefaultMainActivity) activity).openRegister();
                break;
            }
        }
    }


    @Override
    public void onFragmentShow() {

    }

    /**
     * Stores the code, shows the name, clears edtId and reconfigures its key type and mode. For
     * "101" the mode also depends on the display name: ("101", "港澳台居民居住证") gives key type 2 and
     * mode 7, any other "101" name gives mode 0, ("516", any name) gives key type 4 and mode 8,
     * and any other code gives key type 4 and mode 5.
     */
    public void applyCardType(String code, String name) {
        cardType = code;
        tvCardType.setText(name);
        edtId.setText("");
        if ("101".equals(cardType)) {
            edtId.setKeyType(2);
            if ("港澳台居民居住证".equals(name)) {
                edtId.setMode(7);
            } else {
                edtId.setMode(0);
            }
        } else if ("516".equals(cardType)) {
            edtId.setKeyType(4);
            edtId.setMode(8);
        } else {
            edtId.setKeyType(4);
            edtId.setMode(5);
        }
    }


    @Override
    public void onNameChecked(boolean valid) {
        idValid = valid;
        updateLoginButton();
    }

    @Override
    public void onTextChecked(boolean valid) {
        // Text checks count toward the identifier, the same as name checks.
        idValid = valid;
        updateLoginButton();
    }

    @Override
    public void onIdCardChecked(boolean valid) {

    }

    @Override
    public void onPhoneChecked(boolean valid) {

    }

    @Override
    public void onCodeChecked(boolean valid) {

    }

    @Override
    public void onNotEmptyChecked(boolean valid) {

    }

    @Override
    public void onFixedLengthChecked(boolean valid) {
        // Only fixed-length results feed the password flag; the empty check callbacks in this
        // class change nothing.
        passwordValid = valid;
        updateLoginButton();
    }

    @Override
    public void onMinLengthChecked(boolean valid) {

    }

    private void updateLoginButton() {
        // Recomputed after every change so the button follows the latest result from both fields.
        btnLogin.setEnabled(idValid && passwordValid);
    }

    @Override
    public void onBackPressed() {
        // The null checks cover calls after unbind has cleared the view fields; the keyboard is
        // hidden before focus is cleared.
        if (edtId != null && edtId.hasFocus()) {
            edtId.hideKeyboard();
            edtId.clearFocus();
        }
        if (edtPassword != null && edtPassword.hasFocus()) {
            edtPassword.hideKeyboard();
            edtPassword.clearFocus();
        }
    }

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        // Code "101" sends only account and password; any other code also passes cardType to
        // submitIdentityCheck.
        if ("101".equals(cardType)) {
            ((LoginDefaultMainActivity) activity).submitCredentials(edtId.getText().toString(), edtPassword.getText().toString());
        } else {
            ((LoginDefaultMainActivity) activity).submitIdentityCheck(edtId.getText().toString(), edtPassword.getText().toString(), cardType);
        }
    }


}
