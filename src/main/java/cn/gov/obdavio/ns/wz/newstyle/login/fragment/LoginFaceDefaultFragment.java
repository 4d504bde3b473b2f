/*
 * Fragment for face login where the user enters a card number. Choosing a card type through the
 * tv_card_type menu leads to applyCardType, which stores idType, clears the field and sets the key
 * type and validation mode of the KeyboardEditText. The CheckEditText callbacks then enable or
 * disable the login button. Login passes the typed number to
 * LoginDefaultMainActivity.handleRequestToken. onStart re-applies a card type passed in the
 * arguments under "IntentData" and "IntentData2" while keeping what the user had typed.
 */
package cn.gov.obdavio.ns.wz.newstyle.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.LoginByFaceTempData;
import cn.gov.obdavio.ns.wz.newstyle.login.LoginDefaultMainActivity;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.CheckEditText;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;

import app.ui.base.BaseMvpFragment;
import app.util.VersionUtils;

public class LoginFaceDefaultFragment extends BaseMvpFragment implements
        CheckEditText.OnCheckListener, View.OnLongClickListener {
    @BindView(R.id.edt_id)
    public KeyboardEditText edtId;
    @BindView(R.id.btn_login)
    public Button btnLogin;
    @BindView(R.id.tv_switchType)
    public TextView tvSwitchType;
    @BindView(R.id.textView_registerOnlineIdCard)
    public TextView textViewRegisterOnlineIdCard;
    @BindView(R.id.textView_registerAccount)
    public TextView textViewRegisterAccount;
    @BindView(R.id.icon)
    public ImageView icon;
    @BindView(R.id.tv_card_type)
    public AlignTextView tvCardType;

    /**
     * Starts as "101" and changes only through applyCardType.
     */
    private String idType = "101";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_face_default;
    }

    @Override
    public void initView() {
        // Registers this fragment for input validation callbacks; only onTextChecked and
        // onNameChecked act on them.
        edtId.setOnCheckListener(this);
        icon.setOnLongClickListener(this);
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Every case except tv_switchType checks the network before handing off to
     * LoginDefaultMainActivity.
     */
    @OnClick(value = {R.id.btn_login, R.id.textView_registerOnlineIdCard, R.id.textView_registerAccount,
            R.id.tv_switchType, R.id.tv_card_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // A true result from ensureNetworkAvailable drops the click.
                if (ensureNetworkAvailable()) return;
                LoginByFaceTempData entity = new LoginByFaceTempData();
                entity.setIdNum(edtId.getText().toString());
                entity.setIdType(idType);

                // Only the raw text of edtId goes to handleRequestToken; idType is not part of
                // this call and stays readable through getIdType.
                if (activityRef.get() != null) {
                    ((LoginDefaultMainActivity) activity).handleRequestToken(edtId.getText().toString());
                }
                break;
            case R.id.textView_registerOnlineIdCard:
                if (ensureNetworkAvailable()) return;
                if (activityRef.get() != null) {
                    ((LoginDefaultMainActivity) activity).openCtidChooseType();
                }
                break;
            case R.id.textView_registerAccount:
                if (ensureNetworkAvailable()) return;
                if (activityRef.get() != null) {
                    ((LoginDefaultMainActivity) activity).openRegister();
                }
                break;
            case R.id.tv_switchType:
                if (activityRef.get() != null) {
                    ((LoginDefaultMainActivity) activity).showLoginTypeMenu();
                }
                break;
            // Even opening the card type menu requires the network check to pass.
            case R.id.tv_card_type:
                if (ensureNetworkAvailable()) return;
                if (activityRef.get() != null) {
                    ((LoginDefaultMainActivity) activity).showCardTypeMenu();
                }
                break;
        }
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onTextChecked(boolean checked) {
        // The button follows the latest result; onNameChecked does the same, so whichever callback
        // fires last decides.
        btnLogin.setEnabled(checked);
    }

    @Override
    public void onNameChecked(boolean checked) {
        btnLogin.setEnabled(checked);
    }

    @Override
    public void onIdCardChecked(boolean checked) {

    }

    @Override
    public void onCodeChecked(boolean checked) {

    }

    @Override
    public void onMinLengthChecked(boolean checked) {

    }

    @Override
    public void onFixedLengthChecked(boolean checked) {

    }

    @Override
    public void onPhoneChecked(boolean checked) {

    }

    public String getIdType() {
        return idType;
    }

    @Override
    public void onNotEmptyChecked(boolean checked) {

    }

    /**
     * Returns null once the view is unbound or the field has no text object, so callers must
     * handle null.
     */
    public String getIdNum() {
        if (edtId != null && edtId.getText() != null) {
            return edtId.getText().toString();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back only hides the keyboard and clears focus when the field is focused; otherwise
        // nothing happens here.
        if (edtId!= null && edtId.hasFocus()) {
            edtId.hideKeyboard();
            edtId.clearFocus();
        }
    }

    /**
     * Clears the field first so a number typed under the old format does not stay under the new
     * one; callers that want to keep it must restore it afterwards, as onStart does.
     */
    public void applyCardType(String idType, String cardName) {
        this.idType = idType;
        edtId.setText("");
        tvCardType.setText(cardName);
        // "101" gives key type 2 with mode 7 for that one card name and mode 0 otherwise; "516"
        // gives key type 4 with mode 8; any other type gives key type 4 with mode 5. For example,
        // applyCardType("516", name) calls setKeyType(4) and then setMode(8).
        if ("101".equals(idType)) {
            edtId.setKeyType(2);
            if ("港澳台居民居住证".equals(cardName)) {
                edtId.setMode(7);
            } else {
                edtId.setMode(0);
            }
        }
        else if ("516".equals(idType)) {
            edtId.setKeyType(4);
            edtId.setMode(8);
        } else {
            edtId.setKeyType(4);
            edtId.setMode(5);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Shows the same build-information dialog as the cached face fragment; returning false
        // leaves the long press unconsumed.
        activity.showItemDialog("VersionInfo", 0, R.string.dialog_btn_confirm, false,
                null, null, VersionUtils.getBuildInfo());
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Read on every onStart; both values must be non-empty or the current card type is
            // kept.
            String idType = bundle.getString("IntentData");
            String cardName = bundle.getString("IntentData2");
            if (!TextUtils.isEmpty(idType) && !TextUtils.isEmpty(cardName)) {
                if (edtId.getText() != null) {
                    // The typed number is saved first because applyCardType clears the field; e.g.
                    // "1234" typed before the restart is put back afterwards.
                    String idNum = edtId.getText().toString();
                    applyCardType(idType, cardName);
                    edtId.setText(idNum);
                }
            }
        }
    }
}
