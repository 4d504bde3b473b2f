/*
 * Collects a person's name, identity number and card type by hand. For any card type other than
 * 101 it also collects sex, birth date and expiry date, plus a nation for 553 or 554.
 * applyCardType reconfigures which input groups show and how the id and name fields validate. The
 * fields' check callbacks set idValid and nameValid, and every change leads to updateNextButton,
 * which enables the next button only when the current type's required inputs are filled. The next
 * button packs the values into a GeneralCheckByCertInfoEntity and hands it to the host activity,
 * which must be a PoliceLvdtExamineActivity for the casts to succeed.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.input;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.police.entity.request.GeneralCheckByCertInfoEntity;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetCountryCodeResp;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.CheckEditText;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;
import cn.gov.obdavio.ns.wz.widget.More3PointsView;

import app.setting.share.BottomRecyclerDialog;
import app.setting.share.CountryCodeAdapter;
import app.setting.share.PickTimeDialog;
import app.ui.base.BaseMvpFragment;
import app.util.ToastUtils;
import app.country.CountryCodeManager;
import app.login.LoginState;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InputInfoExamineFragment extends BaseMvpFragment implements
        CheckEditText.OnCheckListener, CountryCodeAdapter.OnNationClickListener {
    @BindView(R.id.edt_name)
    public CheckEditText edtName;
    @BindView(R.id.edt_id)
    public KeyboardEditText edtId;
    @BindView(R.id.btn_info_input_next)
    public Button btnInfoInputNext;
    @BindView(R.id.tv_card_type)
    public AlignTextView tvCardType;
    @BindView(R.id.tv_sex)
    public AlignTextView tvSex;
    @BindView(R.id.tv_birth)
    public AlignTextView tvBirth;
    @BindView(R.id.tv_expire)
    public AlignTextView tvExpire;
    @BindView(R.id.tv_nation)
    public AlignTextView tvNation;
    @BindView(R.id.group_normal_nia_input)
    public Group groupNormalNiaInput;
    @BindView(R.id.group_nation_input)
    public Group groupNationInput;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;

    /**
     * Starts as code 101 with sex code 1 (male). onFragmentShow clears the text inputs but leaves
     * these two codes as they were.
     */
    private String cardTypeCode = "101";
    private String sexCode = "1";
    /**
     * Set by the CheckEditText callbacks. Both must be true, for every card type, before the
     * button enables.
     */
    private boolean idValid;
    private boolean nameValid;
    private PickTimeDialog birthPicker;
    private PickTimeDialog expirePicker;
    /**
     * Three-letter code of the chosen nation. It stays null until one is picked, which keeps the
     * button disabled for types 553 and 554.
     */
    private String nationCode;

    /**
     * Created lazily in showNationPicker and cancelled and dropped in onDestroyView.
     */
    private BottomRecyclerDialog countryCodeDialog;
    private CountryCodeAdapter countryCodeAdapter;

    private void onCardTypeSelected(Map.Entry entry, View view) {
        // Menu entries map display name to code, so the value is the code and the key is the name.
        applyCardType((String) entry.getValue(), (String)entry.getKey());
    }

    private void onSelectMale(View view) {
        sexCode = "1";
        tvSex.setText(R.string.text_sex_man);
        updateNextButton();
    }

    private void onSelectFemale(View view) {
        sexCode = "2";
        tvSex.setText(R.string.text_sex_women);
        updateNextButton();
    }

    private void onNationSelected(int position, List allCodeList) {
        // The position indexes the list freshly loaded by CountryCodeManager, so it must match the
        // order the adapter displayed.
        GetCountryCodeResp.CountryCodeBean nationCodeInfoBean = (GetCountryCodeResp.CountryCodeBean) allCodeList.get(position);
        nationCode = nationCodeInfoBean.getThreeCode();
        tvNation.setText(getString(R.string.text_default_local_place
                , nationCodeInfoBean.getCnName(), nationCodeInfoBean.getThreeCode()));
        updateNextButton();
    }

    private void onBirthSelected(String idCardBirth) {
        tvBirth.setText(idCardBirth);
        updateNextButton();
    }

    private void onExpireSelected(String idCardExpire) {
        tvExpire.setText(idCardExpire);
        updateNextButton();
    }

    private void showCountryCodeList(List countryCodeList) {
        // A null or empty list shows a generic error instead of an empty dialog.
        if (countryCodeList == null || countryCodeList.size() == 0) {
            ToastUtils.showShortRes(R.string.text_unknow_error);
        } else {
            // The adapter keeps the list it was first built with and is reused on later openings.
            if (countryCodeAdapter == null) {
                countryCodeAdapter = new CountryCodeAdapter(this, countryCodeList);
            }
            countryCodeDialog.setAdapter(countryCodeAdapter);
            if (!countryCodeDialog.isShowing()) {
                countryCodeDialog.show();
            }
        }
    }

    /**
     * Reverse lookup in the name-to-code map. For example, with {A=101, B=516} the code 516
     * returns A's neighbour B. A missing map or an unknown code falls back to the passport label.
     */
    private String getCardTypeName(String code) {
        LinkedHashMap<String, String> registerTypes = activity.loadRegisterTypes();
        if (registerTypes == null) {
            return getString(R.string.text_passport);
        }
        for (String cardName : registerTypes.keySet()) {
            if (code.equals(registerTypes.get(cardName))) {
                return cardName;
            }
        }
        return getString(R.string.text_passport);
    }

    /**
     * Built on first use and then reused. show is skipped while the picker is already visible.
     */
    private void showBirthPicker() {
        if (birthPicker == null) {
            birthPicker = new PickTimeDialog(activity);
            birthPicker.setListener(this::onBirthSelected);
            birthPicker.setTitle(activity.getString(R.string.title_choose_birth));
            birthPicker.restoreSelection();
        }
        if (!birthPicker.isShowing()) {
            birthPicker.show();
        }
    }

    private void showExpirePicker() {
        if (expirePicker == null) {
            expirePicker = new PickTimeDialog(activity);
            expirePicker.setListener(this::onExpireSelected);
            expirePicker.setTitle(activity.getString(R.string.title_choose_expire));
            expirePicker.resetSelection();
        }
        if (!expirePicker.isShowing()) {
            expirePicker.show();
        }
    }

    private void showNationPicker() {
        if (countryCodeDialog == null) {
            countryCodeDialog = new BottomRecyclerDialog(activity);
        }
        // The loaded codes arrive in showCountryCodeList, which depends on countryCodeDialog
        // having been set just above.
        CountryCodeManager.getInstance().loadCountryCodes(activity,
                this::showCountryCodeList);
    }

    /**
     * First clears the id, hides the nation group and resets the name mode, then the per-type case
     * applies, so no setting from the previous type survives. For example, 553 shows both extra
     * groups, uses key type 4 and id mode 5, and switches the name field to mode 4.
     */
    private void applyCardType(String code, String cardName) {
        cardTypeCode = code;
        edtId.setText("");
        tvCardType.setText(cardName);
        groupNationInput.setVisibility(View.GONE);
        edtName.setMode(1);
        switch (code) {
            case "101":
                groupNormalNiaInput.setVisibility(View.GONE);
                edtId.setKeyType(2);
                // Entries coded 101 are told apart only by display name. This exact name gets a
                // different id mode.
                if ("港澳台居民居住证".equals(cardName)) {
                    edtId.setMode(7);
                } else {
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
     * Returns null when no register types are loaded, and showCardTypeMenu passes that result
     * straight to showMoreMenu.
     */
    private More3PointsView.PopupMenuBuilder buildCardTypeMenu() {
        LinkedHashMap<String, String> registerTypes = activity.loadRegisterTypes();
        if (registerTypes == null) {
            return null;
        }
        More3PointsView.PopupMenuBuilder builder = new More3PointsView.PopupMenuBuilder();
        if (builder.size() > 0) {
            builder.clear();
        }
        for (final Map.Entry entry : registerTypes.entrySet()) {
            // Each item captures its own entry, so tapping it applies that entry's name and code.
            builder.addItem((String) entry.getKey(), (view) -> onCardTypeSelected(entry, view));
        }
        return builder;
    }

    private More3PointsView.PopupMenuBuilder buildSexMenu() {
        More3PointsView.PopupMenuBuilder builder = new More3PointsView.PopupMenuBuilder();
        if (builder.size() > 0) {
            builder.clear();
        }

        builder.addItem(getString(R.string.text_sex_man), this::onSelectMale);

        builder.addItem(getString(R.string.text_sex_women), this::onSelectFemale);
        return builder;
    }

    @Override
    public void onIdCardChecked(boolean valid) {
        this.idValid = valid;
        updateNextButton();
    }

    @Override
    public void onDestroyView() {
        // Open dialogs are cancelled and their references dropped before the view goes. The next
        // view then builds fresh pickers and a fresh country dialog bound to the current activity.
        if (birthPicker != null &&
                birthPicker.isShowing()) {
            birthPicker.cancel();
        }
        birthPicker = null;
        if (expirePicker != null &&
                expirePicker.isShowing()) {
            expirePicker.cancel();
        }
        expirePicker = null;

        if (countryCodeDialog != null &&
                countryCodeDialog.isShowing()) {
            countryCodeDialog.cancel();
        }
        countryCodeDialog = null;
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_police_lvdt_examine;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Prefilling happens only when the fragment is recreated from saved state and the host
        // still holds an examine entity. A fresh start leaves the form empty.
        if (savedInstanceState == null) {
            return;
        }
        if (((PoliceLvdtExamineActivity) activity).getExamineEntity() == null) {
            return;
        }
        edtName.setDrawableEnable(false);
        edtId.setDrawableEnable(false);
        GeneralCheckByCertInfoEntity entity = ((PoliceLvdtExamineActivity) activity).getExamineEntity();
        edtId.setText(entity.getId_num());
        edtName.setText(entity.getFull_name());
        // applyCardType clears the id field, so the id is written again after it. Sex code 1 shows
        // male and any other value shows female.
        if (!"101".equals(entity.getId_type())) {
            applyCardType(entity.getId_type(), getCardTypeName(entity.getId_type()));
            edtId.setText(entity.getId_num());

            tvExpire.setText(entity.getExpiry_date());
            tvBirth.setText(entity.getBirth_date());
            tvSex.setText(getString("1".equals(entity.getSex())? R.string.text_sex_man : R.string.text_sex_women));
            sexCode = entity.getSex();
        }
    }

    @Override
    public void initView() {
        edtName.setOnCheckListener(this);
        edtId.setOnCheckListener(this);
        btnInfoInputNext.setText(getString(R.string.title_register_lvdt));
    }

    @OnClick({R.id.tv_card_type, R.id.tv_birth, R.id.tv_expire, R.id.tv_sex, R.id.tv_nation
            , R.id.btn_info_input_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_nation:
                showNationPicker();
                break;
            case R.id.tv_card_type:
                showCardTypeMenu();
                break;
            case R.id.tv_sex:
                showSexMenu();
                break;
            case R.id.tv_birth:
                showBirthPicker();
                break;
            case R.id.tv_expire:
                showExpirePicker();
                break;
            case R.id.btn_info_input_next:
                // Birth date, expiry date and sex are sent for every type, including 101, where
                // those inputs are hidden.
                GeneralCheckByCertInfoEntity entity = new GeneralCheckByCertInfoEntity();
                entity.setLogin_token(LoginState.getInstance().getLoginToken());
                entity.setCheck_type(2);
                entity.setFull_name(edtName.getText() != null ? edtName.getText().toString():null);
                entity.setId_type(cardTypeCode);
                entity.setId_num(edtId.getText()!= null ? edtId.getText().toString():null);
                // Nation stays unset for 101. It is the picked nationCode for 553 and 554, and CHN
                // for any other type.
                if (!"101".equals(cardTypeCode)) {
                    entity.setNation("553".equals(cardTypeCode) ||
                            "554".equals(cardTypeCode)?
                            nationCode
                            : "CHN");
                }
                entity.setBirth_date(tvBirth.getText().toString());
                entity.setExpiry_date(tvExpire.getText().toString());
                entity.setSex(sexCode);
                ((PoliceLvdtExamineActivity) activity).startCameraForEntity(entity);
                break;
        }
    }

    public void showSexMenu() {
        More3PointsView.PopupMenuBuilder builder = buildSexMenu();
        activity.showMoreMenu(builder);
    }

    public void showCardTypeMenu() {
        More3PointsView.PopupMenuBuilder builder = buildCardTypeMenu();
        activity.showMoreMenu(builder);
    }

    public void updateNextButton() {
        // For example, with type 516 and a valid name and id but no expiry date, the button stays
        // disabled. Types 553 and 554 additionally need nationCode.
        switch (cardTypeCode) {
            case "101":
                btnInfoInputNext.setEnabled(nameValid && idValid);
                break;
            case "553":
            case "554":
                btnInfoInputNext.setEnabled(nameValid && idValid && !TextUtils.isEmpty(tvSex.getText().toString())
                        && !TextUtils.isEmpty(tvExpire.getText().toString()) && !TextUtils.isEmpty(tvBirth.getText().toString())
                        && !TextUtils.isEmpty(nationCode));
                break;
            default:
                btnInfoInputNext.setEnabled(nameValid && idValid && !TextUtils.isEmpty(tvSex.getText().toString())
                        && !TextUtils.isEmpty(tvExpire.getText().toString()) && !TextUtils.isEmpty(tvBirth.getText().toString()));
                break;
        }
    }

    @Override
    public void onMinLengthChecked(boolean checked) {
        this.idValid = checked;
        updateNextButton();
    }

    @Override
    public void onFixedLengthChecked(boolean checked) {

    }

    @Override
    public void onPhoneChecked(boolean checked) {

    }

    @Override
    public void onNameChecked(boolean checked) {
        this.nameValid = checked;
        updateNextButton();
    }

    @Override
    public void onTextChecked(boolean checked) {
        this.nameValid = checked;
        updateNextButton();
    }

    @Override
    public void onBackPressed() {
        // Guards against calls made while the views are not bound.
        if (edtId != null) {
            edtId.hideKeyboard();
            edtId.clearFocus();
        }
    }

    @Override
    public void onNotEmptyChecked(boolean checked) {

    }

    @Override
    public void onCodeChecked(boolean checked) {

    }

    @Override
    public void onItemClick(int position) {
        // The dialog closes first. The list is then fetched again so the clicked position can be
        // turned into a code.
        if (countryCodeDialog != null && countryCodeDialog.isShowing()) {
            countryCodeDialog.cancel();
        }
        CountryCodeManager.getInstance().loadCountryCodes(activity,
                (allCodeList) -> onNationSelected(position, allCodeList));
    }

    @Override
    public void onFragmentShow() {
        // Each time the fragment is shown, the entered text, dates and nation are wiped and both
        // validity flags reset, so the previous person's data is not carried into a new entry.
        nameValid = false;
        idValid = false;
        tvBirth.setText("");
        tvExpire.setText("");
        edtId.setText("");
        edtName.setText("");
        tvNation.setText(getString(R.string.please_choose_nation));
        nationCode = null;
    }
}
