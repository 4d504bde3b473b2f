/*
 * Collects a person's name, ID type, ID number and, for types other than 101, sex, birth date,
 * expiry date and nationality, then starts the next authentication step. initData loads the shared
 * authInfo bean from the intent or saved state and prefills the form. Pickers and menus write each
 * choice back into authInfo or a view. Every change reruns updateNextButtonState. The next button
 * then either asks the presenter for a request or, for type 101 outside mode 64, opens a
 * mode-specific screen. The presenter's answers arrive through the AuthFlowView callbacks
 * showNiaAuth and showAuthResult, and each of them starts a new screen and finishes this one.
 */
package cn.gov.obdavio.ns.wz.newstyle.unloginauth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import app.authflow.AuthFlowPresenter;
import app.authflow.AuthFlowView;
import app.country.CountryCodeManager;
import app.setting.share.BottomRecyclerDialog;
import app.setting.share.CountryCodeAdapter;
import app.setting.share.PickTimeDialog;
import app.util.ToastUtils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.NiaAuthRequestEntity;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetCountryCodeResp;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth22Activity;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth66Activity;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth79Activity;
import cn.gov.obdavio.ns.wz.newstyle.common.authresult.NewAuthResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.UnloginUserInfoBean;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.CheckEditText;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;
import cn.gov.obdavio.ns.wz.widget.More3PointsView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AuthComplementActivity extends BaseMvpActivity<AuthFlowPresenter> implements CheckEditText.OnCheckListener, AuthFlowView, CountryCodeAdapter.OnNationClickListener {

    /**
     * GetAuthInfoV2Resp.AuthInfoBean
     */
    public static final String AUTH_ENTITY_KEY = "authEntityKey";

    /**
     * GetAuthInfoV2Resp.AuthInfoBean
     */
    public static final String SAVE_AUTH_INFO_KEY = "saveAuthInfoEntity_Key";


    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;

    @BindView(R.id.edt_name)
    public CheckEditText edtName;

    @BindView(R.id.tv_sex)
    public AlignTextView tvSex;

    @BindView(R.id.tv_birth)
    public AlignTextView tvBirth;

    @BindView(R.id.edt_id)
    public KeyboardEditText edtId;

    @BindView(R.id.btn_info_input_next)
    public Button btnInfoInputNext;

    @BindView(R.id.tv_card_type)
    public AlignTextView tvCardType;

    @BindView(R.id.group_normal_nia_input)
    public Group groupNormalNiaInput;

    @BindView(R.id.group_nation_input)
    public Group groupNationInput;

    @BindView(R.id.tv_nation)
    public AlignTextView tvNation;

    @BindView(R.id.tv_expire)
    public AlignTextView tvExpire;

    @BindView(R.id.copyright)
    public TextView copyright;

    @BindView(R.id.scrollView)
    public ScrollView scrollView;

    /**
     * Both flags start false and are set only by the CheckEditText callbacks, so the next button
     * stays disabled until both edit fields have reported a passing check.
     */
    private boolean idValid;
    private boolean nameValid;

    private PickTimeDialog birthPicker;
    private PickTimeDialog expiryPicker;

    private BottomRecyclerDialog countryDialog;
    private CountryCodeAdapter countryListAdapter;

    /**
     * Holds the code sent as sex: "1" for the man entry and "2" for the woman entry. Only the menu
     * handlers and prefilled data change it. The label tvSex starts empty, so
     * updateNextButtonState still blocks non-101 types until a choice is made, even though this
     * default exists.
     */
    private String sexCode = "1";

    /**
     * Shared state for the whole screen: restored in initData, changed by the pickers, menus and
     * next button, saved in onSaveInstanceState, and sent on in every outgoing intent.
     */
    private GetAuthInfoV2Resp.AuthInfoBean authInfo;


    /**
     * Builds the ID-type popup from the register-type map, whose keys are display names and whose
     * values are type codes. A null map yields a null builder.
     */
    private More3PointsView.PopupMenuBuilder buildIdTypeMenu() {
        LinkedHashMap<String, String> map = loadRegisterTypes();
        if (null == map) return null;

        More3PointsView.PopupMenuBuilder builder = new More3PointsView.PopupMenuBuilder();
        if (builder.getItemCount() > 0) {
            builder.clear();
        }
        // The map is a LinkedHashMap, so menu order follows map insertion order. Each item's
        // lambda captures its own entry, so a tap applies that entry's code and name.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // 选择NIA时，不展示101证件类型
            if ("nia".equals(authInfo.getId_type_option()) && "101".equals(entry.getValue())) {
                continue;
            }
            builder.addItem(entry.getKey(), view -> onIdTypeSelected(entry, view));
        }
        return builder;
    }

    private More3PointsView.PopupMenuBuilder buildSexMenu() {
        More3PointsView.PopupMenuBuilder builder = new More3PointsView.PopupMenuBuilder();
        if (builder.getItemCount() > 0) {
            builder.clear();
        }
        builder.addItem(getString(R.string.text_sex_man), this::onSexManSelected);
        builder.addItem(getString(R.string.text_sex_women), this::onSexWomanSelected);
        return builder;
    }

    private void onIdTypeSelected(Map.Entry<String, String> entry, View view) {
        applyIdType(entry.getValue(), entry.getKey());
    }

    private void onSexManSelected(View view) {
        sexCode = "1";
        tvSex.setText(R.string.text_sex_man);
        updateNextButtonState();
    }

    private void onSexWomanSelected(View view) {
        sexCode = "2";
        tvSex.setText(R.string.text_sex_women);
        updateNextButtonState();
    }

    private void onToolbarBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Receives the country list reloaded from CountryCodeManager and indexes it by the position
     * tapped in the adapter. The bean's three-letter code goes into authInfo, and the label shows
     * the Chinese name plus that code.
     */
    private void onNationSelected(int position, List list) {
        GetCountryCodeResp.CountryCodeBean bean = (GetCountryCodeResp.CountryCodeBean) list.get(position);
        authInfo.setNation(bean.getThreeCode());
        tvNation.setText(getString(R.string.text_default_local_place, bean.getCnName(), bean.getThreeCode()));
        updateNextButtonState();
    }

    private void onExitConfirmed(View v) {
        finish();
    }

    private void onBirthSelected(String output) {
        tvBirth.setText(output);
        updateNextButtonState();
    }

    private void onExpirySelected(String output) {
        tvExpire.setText(output);
        updateNextButtonState();
    }

    /**
     * Called back by CountryCodeManager with the loaded codes. An empty or null list shows an
     * error toast and leaves the dialog closed.
     */
    private void showCountryList(List list) {
        // The screen was left while the codes loaded; releaseOnExit has dropped the dialog.
        if (null == countryDialog) return;
        if (null == list || list.size() == 0) {
            ToastUtils.showShortRes(R.string.text_unknow_error);
            return;
        }
        // The adapter is built from the first non-empty list and kept for later openings, so later
        // lists are not handed to it.
        if (null == countryListAdapter) {
            countryListAdapter = new CountryCodeAdapter(this, list);
        }
        countryDialog.setAdapter(countryListAdapter);
        if (!countryDialog.isShowing()) {
            countryDialog.show();
        }
    }

    /**
     * Used only for type 101 outside mode 64. It forwards authInfo with start marker 107 to the
     * screen chosen by mode: 18 and 66 go to Auth66Activity, 22 goes to Auth22Activity, and 31 and
     * 79 go to Auth79Activity.
     */
    private void navigateToNextAuth() {
        Intent intent = new Intent();
        intent.putExtra("IntentData", authInfo);
        intent.putExtra("StartIntent", 107);

        int mode = authInfo.getMode();
        switch (mode) {
            case 18:
                intent.setClass(this, Auth66Activity.class);
                break;
            case 22:
                intent.setClass(this, Auth22Activity.class);
                break;
            case 31:
                intent.setClass(this, Auth79Activity.class);
                break;
            case 66:
                intent.setClass(this, Auth66Activity.class);
                break;
            case 79:
                intent.setClass(this, Auth79Activity.class);
                break;
            // Any other mode returns before startActivity and finish, so the user stays on this
            // form and the tap does nothing visible.
            default:
                return;
        }
        startActivity(intent);
        finish();
    }

    /**
     * Runs when authInfo arrives without an ID type. It fixes the type to "101", hides the extra
     * fields and locks any name or number that was already supplied. After this, id_type is
     * non-empty for the rest of the screen's life.
     */
    private void setupDefaultIdCard() {
        authInfo.setId_type("101");
        groupNormalNiaInput.setVisibility(View.GONE);
        edtId.setKeyType(2);
        edtId.setMode(0);
        tvCardType.setText(getString(R.string.text_id_card));

        if (!TextUtils.isEmpty(authInfo.getFull_name())) {
            edtName.setText(authInfo.getFull_name());
            edtName.setEnabled(false);
        }

        if (!TextUtils.isEmpty(authInfo.getId_num())) {
            edtId.setText(authInfo.getId_num());
            edtId.setEnabled(false);
        }
        updateNextButtonState();
    }

    /**
     * Runs when authInfo already has an ID type. It shows the extra fields, labels the type from
     * the register map, and locks each field that already has a value so the user can only fill in
     * the blanks.
     */
    private void fillExistingInfo() {
        groupNormalNiaInput.setVisibility(View.VISIBLE);
        edtId.setKeyType(4);
        edtId.setMode(5);

        tvCardType.setText(findIdTypeName(authInfo.getId_type()));
        if ("553".equals(authInfo.getId_type()) || "554".equals(authInfo.getId_type())) {
            edtName.setMode(4);
        }

        if (!TextUtils.isEmpty(authInfo.getFull_name())) {
            edtName.setText(authInfo.getFull_name());
            edtName.setEnabled(false);
        }

        if (!TextUtils.isEmpty(authInfo.getId_num())) {
            edtId.setText(authInfo.getId_num());
            edtId.setEnabled(false);
        }

        if (!TextUtils.isEmpty(authInfo.getId_num())) {
            edtId.setText(authInfo.getId_num());
            edtId.setEnabled(false);
        }

        // A prefilled sex of "1" shows the man label and any other value shows the woman label.
        // The raw value is copied into sexCode, so it is sent on unchanged.
        if (!TextUtils.isEmpty(authInfo.getSex())) {
            tvSex.setText(getString("1".equals(authInfo.getSex()) ? R.string.text_sex_man : R.string.text_sex_women));
            sexCode = authInfo.getSex();
            tvSex.setEnabled(false);
        }

        if (!TextUtils.isEmpty(authInfo.getBirth_date())) {
            tvBirth.setText(authInfo.getBirth_date());
            tvBirth.setEnabled(false);
        }

        if (!TextUtils.isEmpty(authInfo.getExpiry_date())) {
            tvExpire.setText(authInfo.getExpiry_date());
            tvExpire.setEnabled(false);
        }

        // Only types 553 and 554 show the nation row. A prefilled nation appears here as the raw
        // code, while a code picked in the dialog is shown with its name.
        if ("553".equals(authInfo.getId_type()) || "554".equals(authInfo.getId_type())) {
            groupNationInput.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(authInfo.getNation())) {
                tvNation.setText(authInfo.getNation());
                tvNation.setEnabled(false);
            }
        }
        updateNextButtonState();
    }

    /**
     * Reverse lookup from type code to display name over the register map. If the map is missing
     * or no value matches, the passport string is used as the label. The idType must not be null,
     * because equals is called on it.
     */
    private String findIdTypeName(String idType) {
        LinkedHashMap<String, String> map = loadRegisterTypes();
        if (null == map) return getString(R.string.text_passport);

        for (String key : map.keySet()) {
            if (idType.equals(map.get(key))) {
                return key;
            }
        }
        return getString(R.string.text_passport);
    }

    /**
     * The birth picker is created once and reused until releaseOnExit clears it. It is set up with
     * restoreSelection, while the expiry picker below uses resetSelection.
     */
    private void showBirthPicker() {
        if (null == birthPicker) {
            birthPicker = new PickTimeDialog(this);
            birthPicker.setListener(output -> onBirthSelected(output));
            birthPicker.setTitle(getString(R.string.title_choose_birth));
            birthPicker.restoreSelection();
        }
        if (!birthPicker.isShowing()) {
            birthPicker.show();
        }
    }

    private void showExpiryPicker() {
        if (null == expiryPicker) {
            expiryPicker = new PickTimeDialog(this);
            expiryPicker.setListener(output -> onExpirySelected(output));
            expiryPicker.setTitle(getString(R.string.title_choose_expire));
            expiryPicker.resetSelection();
        }
        if (!expiryPicker.isShowing()) {
            expiryPicker.show();
        }
    }

    /**
     * Creates the bottom dialog if needed and always asks CountryCodeManager for the codes again.
     * The dialog is only shown once showCountryList receives a non-empty list.
     */
    private void showNationPicker() {
        if (null == countryDialog) {
            countryDialog = new BottomRecyclerDialog(this);
        }
        CountryCodeManager.getInstance().loadCountryCodes(this, list -> showCountryList(list));
    }

    /**
     * AuthFlowView callback that hands the request entity built by the presenter to Auth66Activity
     * with start marker 109, then closes this form.
     */
    @Override
    public void showNiaAuth(NiaAuthRequestEntity extraEntity) {
        Intent intent = new Intent(this, Auth66Activity.class);
        intent.putExtra("StartIntent", 109);
        intent.putExtra("IntentData", extraEntity);
        startActivity(intent);
        finish();
    }

    /**
     * The check callbacks feed two flags: onIdCardChecked and onMinLengthChecked set nameValid,
     * while onPhoneChecked, onNameChecked and onTextChecked set idValid. Both edit fields report
     * through this one listener.
     */
    @Override
    public void onIdCardChecked(boolean check) {
        nameValid = check;
        updateNextButtonState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_complement;
    }

    @Override
    public AuthFlowPresenter createPresenter() {
        return new AuthFlowPresenter(this);
    }

    /**
     * Intent data is used only on a fresh start; after recreation the bean comes from
     * onSaveInstanceState. A fresh start without AUTH_ENTITY_KEY shows an error and finishes
     * before any field is touched.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            if (null == getIntent() || !getIntent().hasExtra(AUTH_ENTITY_KEY)) {
                ToastUtils.showLongRes(R.string.text_unknow_error);
                finish();
                return;
            }
            authInfo = getIntent().getParcelableExtra(AUTH_ENTITY_KEY);
        } else {
            authInfo = savedInstanceState.getParcelable(SAVE_AUTH_INFO_KEY);
        }
        edtId.setDrawableEnable(false);
        edtName.setDrawableEnable(false);

        // An empty id_type means the caller left the type open, so the 101 defaults are applied.
        // Otherwise the caller's values are shown and locked.
        if (TextUtils.isEmpty(authInfo.getId_type())) {
            setupDefaultIdCard();
        } else {
            fillExistingInfo();
        }

        // The option decides whether the card-type row stays clickable. "nia" and "id" lock it and
        // "all" unlocks it. An unknown option keeps the disabled state set in initView. "nia" also
        // forces the extra fields visible.
        if (!TextUtils.isEmpty(authInfo.getId_type_option())) {
            switch (authInfo.getId_type_option()) {
                case "nia":
                    tvCardType.setEnabled(false);
                    groupNormalNiaInput.setVisibility(View.VISIBLE);
                    break;
                case "id":
                    tvCardType.setEnabled(false);
                    break;
                case "all":
                    tvCardType.setEnabled(true);
                    break;
            }
        }
        copyright.setText(String.format(getString(R.string.copyright), "4.2.8"));
    }

    /**
     * Cancels any open picker or country dialog and drops the references before the base cleanup.
     * A country load that finishes later then finds countryDialog null and does nothing.
     */
    @Override
    public void releaseOnExit() {
        if (null != birthPicker && birthPicker.isShowing()) {
            birthPicker.cancel();
        }
        birthPicker = null;

        if (null != expiryPicker && expiryPicker.isShowing()) {
            expiryPicker.cancel();
        }
        expiryPicker = null;

        if (null != countryDialog && countryDialog.isShowing()) {
            countryDialog.cancel();
        }
        countryDialog = null;
        super.releaseOnExit();
    }

    /**
     * AuthFlowView callback that opens the result screen with mode 64 and the presenter's method
     * code. When method is -1, the user's entered details are left out of the intent.
     */
    @Override
    public void showAuthResult(String response, String extraResponse, int method) {
        Intent intent = new Intent(this, NewAuthResultActivity.class);
        intent.putExtra("result_bundle_key", response);
        intent.putExtra("mode_bundle_key", 64);
        intent.putExtra("error_bundle_key", extraResponse);
        intent.putExtra("start_bundle_key", method);

        // Name, number and type are always copied. Sex, birth, expiry and nation are copied only
        // when the type is not 101, the same split the next button uses when it fills authInfo.
        if (method != -1) {
            UnloginUserInfoBean reqInfo = new UnloginUserInfoBean();
            reqInfo.setIdNum(authInfo.getId_num());
            reqInfo.setFullName(authInfo.getFull_name());
            reqInfo.setIdType(TextUtils.isEmpty(authInfo.getId_type()) ? "101" : authInfo.getId_type());
            if (!"101".equals(authInfo.getId_type())){
                reqInfo.setIdType(authInfo.getId_type());
                reqInfo.setSex(authInfo.getSex());
                reqInfo.setBirthDate(authInfo.getBirth_date());
                reqInfo.setExpireDate(authInfo.getExpiry_date());
                reqInfo.setNation(authInfo.getNation());
            }
            intent.putExtra("auth_info_bundle_key", reqInfo);
        }

        startActivity(intent);
        finish();
    }

    @Override
    public void onMinLengthChecked(boolean check) {
        nameValid = check;
        updateNextButtonState();
    }

    @Override
    public void onPhoneChecked(boolean check) {
        idValid = check;
        updateNextButtonState();
    }

    @Override
    public void initView() {
        toolbar.setOnLeftButtonClickListener(this::onToolbarBackClicked);
        edtName.setOnCheckListener(this);
        edtId.setOnCheckListener(this);
        tvCardType.setEnabled(false);
    }

    @Override
    public void onNameChecked(boolean check) {
        idValid = check;
        updateNextButtonState();
    }


    public void showExitDialog() {

        showConfirmDialogOnUi(null, getString(R.string.tips_exit_flow_auth), null, null, true, this::onExitConfirmed, null);

    }

    /**
     * Back never leaves directly: it opens the exit confirmation, and only its confirm action,
     * onExitConfirmed, finishes the activity.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Saves authInfo, including the chosen type and nation, so initData can rebuild the form from
     * it after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(SAVE_AUTH_INFO_KEY, authInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @OnClick({R.id.tv_sex, R.id.tv_card_type, R.id.btn_info_input_next, R.id.tv_birth, R.id.tv_expire,
            R.id.tv_nation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sex:
                showSexMenu();
                break;
            case R.id.tv_card_type:
                showIdTypeMenu();
                break;
            case R.id.btn_info_input_next:
                // The current text of both edit fields is copied into authInfo first, so the
                // request or next screen sees what is on screen, not the prefilled values.
                authInfo.setId_num(edtId.getText() != null ? edtId.getText().toString() : null);
                authInfo.setFull_name(edtName.getText() != null ? edtName.getText().toString() : null);
                // Types other than 101 take the date labels and sexCode as entered and always go
                // through presenter.requestNiaAuth. The switch needs a non-null id_type, which
                // initData guarantees.
                if (!"101".equals(authInfo.getId_type())) {
                    authInfo.setExpiry_date(tvExpire.getText().toString());
                    authInfo.setBirth_date(tvBirth.getText().toString());
                    authInfo.setSex(sexCode);

                    // Only 553 and 554 keep the nation picked in the dialog. Every other type is
                    // sent with nation "CHN", overwriting any earlier value.
                    switch (authInfo.getId_type()) {
                        case "553":
                        case "554":
                            break;
                        default:
                            authInfo.setNation("CHN");
                            break;
                    }
                    showLoadingText(getString(R.string.loading_default_message));
                    presenter.requestNiaAuth(authInfo);
                } else {
                    // Type 101 in mode 64 is pushed to the presenter with a loading text. In every
                    // other mode it is forwarded locally without a network call.
                    if (authInfo.getMode() == 64) {
                        showLoadingText(getString(R.string.loading_default_message));
                        presenter.pushNewAuth(authInfo);
                    } else {
                        navigateToNextAuth();
                    }
                }
                break;
            case R.id.tv_birth:
                showBirthPicker();
                break;
            case R.id.tv_expire:
                showExpiryPicker();
                break;
            case R.id.tv_nation:
                showNationPicker();
                break;

        }
    }

    public void showIdTypeMenu(){
        showMoreMenu(buildIdTypeMenu());
    }

    public void showSexMenu(){
        showMoreMenu(buildSexMenu());
    }

    /**
     * Adapter click on a country row. It closes the dialog and then fetches the list from
     * CountryCodeManager again, so the position is read against that fresh list in
     * onNationSelected.
     */
    @Override
    public void onItemClick(int position) {
        if (null != countryDialog && countryDialog.isShowing()) {
            countryDialog.cancel();
        }
        CountryCodeManager.getInstance().loadCountryCodes(this, list -> onNationSelected(position, list));
    }

    /**
     * Sets the type and clears the ID number, because each type uses a different key type and
     * check mode. It does not call updateNextButtonState itself.
     */
    public void applyIdType(String code, String name) {
        authInfo.setId_type(code);
        edtId.setText("");
        tvCardType.setText(name);

        // Resets the nation row and name mode first, so switching away from 553 or 554 hides the
        // nation row again. Only the matching case below changes them back.
        groupNationInput.setVisibility(View.GONE);
        edtName.setMode(1);
        switch (code) {
            case "101":
                groupNormalNiaInput.setVisibility(View.GONE);
                // Type 101 covers two menu labels that share one code, so the display name picks
                // the check mode: 7 for the residence-permit label and 0 otherwise.
                edtId.setKeyType(2);
                if ("港澳台居民居住证".equals(name)) {
                    //港澳台居民居住证
                    edtId.setMode(7);
                } else {
                    //公民身份证
                    edtId.setMode(0);
                }
                break;
            case "553":
            case "554":
                groupNormalNiaInput.setVisibility(View.VISIBLE);
                groupNationInput.setVisibility(View.VISIBLE);
                edtId.setKeyType(4);
                edtId.setMode(5);

                edtName.setMode(4);
                break;
            case "516":
                groupNormalNiaInput.setVisibility(View.VISIBLE);
                edtId.setKeyType(4);
                edtId.setMode(8);
                break;
            default:
                groupNormalNiaInput.setVisibility(View.VISIBLE);
                edtId.setKeyType(4);
                edtId.setMode(5);
                break;
        }
    }

    /**
     * Recomputes the enabled state from authInfo, the check flags and the label texts. Type 101
     * needs only the two flags. Other types also need sex, expiry and birth labels, and 553 and
     * 554 also need a nation in authInfo.
     */
    public void updateNextButtonState() {
        if (TextUtils.isEmpty(authInfo.getId_type()) || "101".equals(authInfo.getId_type())) {
            // The double negation reduces to idValid && nameValid. For example, idValid true and
            // nameValid false gives !(false || true), which is false, so the button is disabled.
            btnInfoInputNext.setEnabled(!(!idValid || !nameValid));
        } else {
            // Example: type 554 with both flags true and all three labels filled, but nation still
            // null, stays disabled until onNationSelected stores a code and calls this method
            // again.
            if ("553".equals(authInfo.getId_type()) || "554".equals(authInfo.getId_type())) {
                btnInfoInputNext.setEnabled(!(!idValid || !nameValid ||
                        TextUtils.isEmpty(tvSex.getText().toString()) ||
                        TextUtils.isEmpty(tvExpire.getText().toString()) ||
                        TextUtils.isEmpty(tvBirth.getText().toString()) ||
                        TextUtils.isEmpty(authInfo.getNation())));
            } else {
                btnInfoInputNext.setEnabled(!(!idValid || !nameValid ||
                        TextUtils.isEmpty(tvSex.getText().toString()) ||
                        TextUtils.isEmpty(tvExpire.getText().toString()) ||
                        TextUtils.isEmpty(tvBirth.getText().toString())));
            }
        }
    }

    @Override
    public void onNotEmptyChecked(boolean check) {

    }

    @Override
    public void onTextChecked(boolean check) {
        idValid = check;
        updateNextButtonState();
    }

    @Override
    public void onCodeChecked(boolean check) {

    }

    @Override
    public void onFixedLengthChecked(boolean check) {

    }

}
