/*
 * Builds the ID-and-code login form: two ClearEditText fields fed by a KeyboardHelper, validity
 * flags kept by TextWatchers, and a login button enabled only when both flags are true. Touching a
 * field attaches the helper keyboard to it and highlights its underline; reset clears the code,
 * then refills a saved ID masked and locked. A login tap checks for an IMEI, disables the button
 * and sends LoginByRzmRQBean through ApiClient, turning the return code into a tip dialog or a
 * call to onLoggedIn or onPostWxAuth. The problem popup offers changing account and, when a last
 * login exists, face login through onLoginSucceeded.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.event.ActivityEvent;
import cn.gov.obdavio.ns.wz.util.KeyboardHelper;
import cn.gov.obdavio.ns.wz.entity.LoginState;
import cn.gov.obdavio.ns.wz.network.ApiClient;
import cn.gov.obdavio.ns.wz.network.RetCode;
import cn.gov.obdavio.ns.wz.network.bean.request.LoginByPswdRQBean;
import cn.gov.obdavio.ns.wz.network.bean.request.LoginByRzmRQBean;
import cn.gov.obdavio.ns.wz.network.bean.response.LoginSuccRPBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import cn.gov.obdavio.ns.wz.ui.MainActivity;
import cn.gov.obdavio.ns.wz.ui.widget.ClearEditText;
import android.widget.PopupWindow;
import cn.gov.obdavio.ns.wz.ui.widget.popu.More3PointsView;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import app.util.DataMasker;
import app.util.LoginUtils;
import app.util.DeviceUtils;
import app.util.ToastUtils;
import app.util.Validator;
import cn.gov.obdavio.ns.wz.util.AppPrefs;
import cn.gov.obdavio.ns.wz.util.DialogUtils;

@SuppressLint("ViewConstructor")
public abstract class LoginPage extends LinearLayout implements View.OnClickListener, View.OnTouchListener, LoginPageListener {

    @BindView(R.id.edt_sfz)
    ClearEditText mEdtSfz;
    @BindView(R.id.line_sfz)
    View lineSfz;
    @BindView(R.id.edt_pswd)
    ClearEditText mEdtPswd;
    @BindView(R.id.line_pswd)
    View linePswd;
    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Popup labels read from string resources in initView; getProblemStrs returns them in the
     * order getProblemListeners expects.
     */
    private String changeAccountText;
    private String faceLoginText;

    /**
     * Set by sfzWatcher, pswdWatcher and fillSavedSfz; updateLoginButton enables the button only
     * when both are true.
     */
    private boolean idValid;
    private boolean pswdValid;

    /**
     * Underline colours: hintColor for idle lines and the locked saved ID, mainColor for the
     * highlighted line. Both are loaded in initView, so highlightLine must not run before it.
     */
    private int hintColor, mainColor;

    private KeyboardHelper inputHelper;
    private MainActivity activity;

    /**
     * sfzWatcher and pswdWatcher are field initialisers, so they are already set when initView
     * runs after super(); bindListeners relies on that.
     */
    public LoginPage(MainActivity activity, KeyboardHelper inputHelper) {
        super(activity);
        this.inputHelper = inputHelper;
        this.activity = activity;
        initView();
    }

    /**
     * ButterKnife.bind has to come before the steps below, since setupInputHelpers and
     * bindListeners both use mEdtSfz and mEdtPswd.
     */
    private void initView() {
        View.inflate(activity, R.layout.page_login, this);
        ButterKnife.bind(this);
        mainColor = ContextCompat.getColor(activity, R.color.mainColor);
        hintColor = ContextCompat.getColor(activity, R.color.textHint);
        faceLoginText = activity.getString(R.string.face_login);
        changeAccountText = activity.getString(R.string.change_account);

        setupInputHelpers();
        bindListeners();
    }

    private void bindListeners() {
        mEdtSfz.addTextChangedListener(sfzWatcher);
        mEdtPswd.addTextChangedListener(pswdWatcher);
        mEdtSfz.setOnTouchListener(this);
        mEdtPswd.setOnTouchListener(this);
    }

    private void setupInputHelpers() {
        inputHelper.attach(mEdtSfz);
        inputHelper.attach(mEdtPswd);
        inputHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void showPassword() {
                // setInputType can move the cursor, so the selection start is read first and
                // restored; a cursor at position 5 is still at 5 after the text is revealed.
                int curPos = mEdtPswd.getSelectionStart();
                mEdtPswd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                mEdtPswd.setSelection(curPos);
            }

            @Override
            public void hidePassword() {
                int curPos = mEdtPswd.getSelectionStart();
                mEdtPswd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                mEdtPswd.setSelection(curPos);
            }
        });
        KeyboardHelper.disableSoftInput(mEdtSfz, mEdtPswd);
    }

    /**
     * For example, a valid ID with a code that fails isEightDigitCode leaves pswdValid false, so
     * the button stays disabled.
     */
    private void updateLoginButton() {
        if (idValid && pswdValid) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    /**
     * Both underlines go back to hintColor before the given one is coloured; passing null, as
     * resetPswdInput does, leaves neither highlighted.
     */
    public void highlightLine(View line) {
        lineSfz.setBackgroundColor(hintColor);
        linePswd.setBackgroundColor(hintColor);
        if (line != null) {
            line.setBackgroundColor(mainColor);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP is handled, so down and move events don't re-attach the helper; the ID
        // field passes 0 to show and the password field passes 1.
        if (event.getAction() == MotionEvent.ACTION_UP)
            switch (v.getId()) {
                case R.id.edt_sfz:
                    inputHelper.attach(mEdtSfz);
                    inputHelper.show(0);
                    highlightLine(lineSfz);
                    break;
                case R.id.edt_pswd:
                    inputHelper.attach(mEdtPswd);
                    inputHelper.show(1);
                    highlightLine(linePswd);
                    break;
            }
        // Returning false leaves the event unconsumed, so the field's own touch handling, such as
        // placing the cursor, still runs.
        return false;
    }

    @OnClick({R.id.btn_login, R.id.tv_problem})
    @Override
    public void onClick(View v) {
        inputHelper.hideKeyboard();
        switch (v.getId()) {
            case R.id.btn_login:
                if (TextUtils.isEmpty(DeviceUtils.getImei())) {
                    requestPhonePermission();
                    return;
                } else {
                    // Disabling the button blocks a second request while this one is pending. The
                    // response handling in this class doesn't re-enable it; updateLoginButton
                    // does, on the next text change in either field or in fillSavedSfz.
                    v.setEnabled(false);
                    loginByRzm();
                }
                break;
            case R.id.tv_problem:
                showProblemMenu();
                break;
        }
    }

    /**
     * Below API 23 there is no runtime request, so only the toast appears; otherwise the answer
     * returns to the activity under request code 115.
     */
    private void requestPhonePermission() {
        ToastUtils.showToastRes(R.string.lack_permission_get_imei);
        if (activity != null && !activity.isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 115);
            }
        }
    }

    private void loginByRzm() {
        LoginByRzmRQBean bean = new LoginByRzmRQBean();
        // getRealText is used rather than the shown text because fillSavedSfz puts a masked ID on
        // screen and stores the real one separately.
        bean.setHash_Pswd(mEdtPswd.getRealText());
        bean.setId_Num(mEdtSfz.getRealText());
        ApiClient.request(bean, new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Exception e) {
                // Both callbacks return early once the activity is null or finishing, so no dialog
                // is opened on a closing window.
                if (activity == null || activity.isFinishing()) return;
                DialogUtils.showNetworkError(activity);
            }

            @Override
            public void onResponse(int ret_code, String json) {
                if (activity == null || activity.isFinishing()) return;
                // A sticky ActivityEvent targeting MainActivity is posted for every response code,
                // before the switch; onFailure posts nothing.
                EventBus.getDefault().postSticky(new ActivityEvent().setTarget(MainActivity.class));

                switch (ret_code) {
                    case 0:
                        // The response JSON is saved, then login state is read back from the
                        // LoginState singleton; if it doesn't report logged in, login_fail is
                        // shown and onLoggedIn is not called.
                        AppPrefs.saveLoginInfo(json);
                        LoginState loginState = LoginState.getInstance();
                        if (!loginState.isLogin()) {
                            DialogUtils.showTip(activity, R.string.login_fail);
                            return;
                        }
                        onLoggedIn(loginState.getUid());
                        break;

                    // A wrong code and an invalid auth code both show rzm_incorrect.
                    case RetCode.IncorrectPswd:
                    case RetCode.InvalidAuthCode:
                        DialogUtils.showTip(activity, R.string.rzm_incorrect);
                        break;
                    case RetCode.NotRegister:
                        DialogUtils.showTip(activity, R.string.not_register);
                        break;
                    case RetCode.NotHaveValidityPeriod:
                        // The response is parsed only for this code. The listener copies its name,
                        // ID and mobile into a LoginResp with ret_code 0 and passes it,
                        // with the entered password, to onPostWxAuth.
                        final LoginSuccRPBean loginSucc = new Gson().fromJson(json, LoginSuccRPBean.class);
                        // Only the first choice gets a listener; the second is given null.
                        DialogUtils.showChoice(activity, R.string.please_update_period, R.string.gocomplete,
                                R.string.wait_a_moment, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        LoginResp bean = new LoginResp();
                                        bean.setFull_name(loginSucc.getFull_name());
                                        bean.setId_num(loginSucc.getId_num());
                                        bean.setMobile_num(loginSucc.getMobile_num());
                                        bean.setRet_code(0);
                                        // The password field is read when the choice is tapped,
                                        // not when the response arrived.
                                        onPostWxAuth(bean, mEdtPswd.getRealText());
                                    }
                                }, null);
                        break;
                    default:
                        // Any other code, including ones RetCode doesn't name here, gets the
                        // generic login_fail tip.
                        DialogUtils.showTip(activity, R.string.login_fail);
                        break;
                }
            }
        });
    }

    /**
     * Same request fields as loginByRzm, but this calls activity.hideLoading instead of
     * posting an event, and maps only 4007, to pswd_incorrect.
     */
    private void loginByPswd() {
        LoginByPswdRQBean bean = new LoginByPswdRQBean();
        bean.setId_Num(mEdtSfz.getRealText());
        bean.setHash_Pswd(mEdtPswd.getRealText());
        ApiClient.request(bean, new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Exception e) {
                if (activity == null || activity.isFinishing()) return;
                DialogUtils.showNetworkError(activity);
            }

            @Override
            public void onResponse(int ret_code, String json) {
                if (activity == null || activity.isFinishing()) return;
                activity.hideLoading();

                switch (ret_code) {
                    case 0:
                        AppPrefs.saveLoginInfo(json);
                        LoginState loginState = LoginState.getInstance();
                        if (!loginState.isLogin()) {
                            DialogUtils.showTip(activity, R.string.login_fail);
                            return;
                        }
                        onLoggedIn(loginState.getUid());
                        break;

                    case RetCode.IncorrectPswd:
                        DialogUtils.showTip(activity, R.string.pswd_incorrect);
                        break;
                    default:
                        DialogUtils.showTip(activity, R.string.login_fail);
                        break;
                }
            }
        });
    }

    private void showProblemMenu() {
        final PopupWindow popup = new PopupWindow(activity);
        String[] problemStrs = getProblemStrs();
        View.OnClickListener[] problemListeners = getProblemListeners();
        More3PointsView problemView = new More3PointsView(activity, problemStrs, problemListeners) {
            @Override
            public void onCancel() {
                popup.dismiss();
            }
        };
        // On one device brand the menu gets bottom padding equal to DeviceUtils' navigation-bar
        // height.
        if (Build.BRAND.equals("GiONEE")) {
            problemView.setPadding(0, 0, 0, DeviceUtils.getNavigationBarHeightIfShown());
        }
        popup.setContentView(problemView);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup fills the screen and is anchored at this page; onCancel from the menu view
        // dismisses it.
        popup.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Entries pair by index with getProblemStrs: index 0 clears and focuses the ID field, index 1
     * calls onLoginSucceeded. Each method calls LoginUtils.hasLastLogin on its own, so the arrays
     * match in length only while that answer is the same for both calls.
     */
    private View.OnClickListener[] getProblemListeners() {
        if (LoginUtils.hasLastLogin()) {
            return new View.OnClickListener[]{
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearSfzInput();
                            focusSfz();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onLoginSucceeded();
                        }
                    }
            };
        } else {
            return new View.OnClickListener[]{
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearSfzInput();
                            focusSfz();
                        }
                    }
            };
        }
    }

    private String[] getProblemStrs() {
        if (LoginUtils.hasLastLogin()) {
            return new String[]{changeAccountText, faceLoginText};
        } else {
            return new String[]{changeAccountText};
        }
    }

    public boolean isIdValid() {
        return idValid;
    }

    /**
     * Returns the real ID, not the masked text shown after fillSavedSfz.
     */
    public String getSfzStr() {
        return mEdtSfz.getRealText();
    }


    /**
     * The password is cleared first, which reruns pswdWatcher on empty text; then the ID is
     * refilled from the saved login or cleared.
     */
    @Override
    public void reset() {
        resetPswdInput();
        fillSavedSfz();
    }

    /**
     * setText fires sfzWatcher on the masked ID, setting idValid and a black or red colour from
     * that masked text; the lines after it store the real ID, recompute idValid from it and
     * replace the colour with hintColor. The field stays disabled until clearSfzInput enables it
     * again.
     */
    private void fillSavedSfz() {
        String sfz = LoginUtils.getLastId();
        if (!TextUtils.isEmpty(sfz)) {
            mEdtSfz.setText(DataMasker.maskIdNum(sfz));
            mEdtSfz.setRealText(sfz);
            idValid = Validator.isIdCard(sfz);
            updateLoginButton();
            mEdtSfz.setTextColor(hintColor);
            mEdtSfz.setEnabled(false);
        } else {
            clearSfzInput();
        }
    }

    /**
     * The field is enabled before clearing; clearing fires sfzWatcher, which recomputes idValid
     * and the colour for the empty text and updates the button.
     */
    public void clearSfzInput() {
        mEdtSfz.setEnabled(true);
        mEdtSfz.getText().clear();
    }

    /**
     * Takes the same steps as a tap on the ID field in onTouch, including show(0).
     */
    public void focusSfz() {
        mEdtSfz.requestFocus();
        highlightLine(lineSfz);
        inputHelper.attach(mEdtSfz);
        inputHelper.show(0);
    }

    /**
     * Also returns the field to hidden-password input, undoing a showPassword from the helper.
     */
    private void resetPswdInput() {
        mEdtPswd.getText().clear();
        mEdtPswd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        inputHelper.hideKeyboard();
        highlightLine(null);
    }

    /**
     * Subclass hooks: onLoggedIn gets the uid after a successful code login, onPostWxAuth gets the
     * built LoginResp and the entered code on the NotHaveValidityPeriod path, and onLoginSucceeded
     * runs for the face-login menu entry.
     */
    public abstract void onLoginSucceeded();

    public abstract void onPostWxAuth(LoginResp bean, String pswd);

    public abstract void onLoggedIn(String id);

    /**
     * Validates the visible text on every change: black when Validator.isIdCard accepts it, red
     * otherwise.
     */
    private TextWatcher sfzWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            idValid = Validator.isIdCard(s.toString());
            if (idValid) {
                mEdtSfz.setTextColor(Color.BLACK);
            } else {
                mEdtSfz.setTextColor(Color.RED);
            }
            updateLoginButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * pswdValid follows Validator.isEightDigitCode on the visible text; this field's colour is
     * never changed.
     */
    private TextWatcher pswdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            pswdValid = Validator.isEightDigitCode(s.toString());
            updateLoginButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
