/*
 * Collects the registration form (phone, name and ID number, plus sex, birth date, expiry date and
 * nation for card types other than 101) and hands the finished request to the host
 * RegisterActivity. Check callbacks from the edit widgets, menu choices and picker results write
 * shared fields (nameChecked, phoneChecked, idChecked, sexCode, nationCode, cardType), and each
 * such callback that writes them re-runs updateNextButton to enable or disable the next button.
 * applyCardType switches the visible inputs and the ID validation rules when a card type is
 * chosen. On start, data already held by the activity is copied back in, first from the register
 * entity and then from the pre-input bean, so the bean wins where both set a field.
 */
package cn.gov.obdavio.ns.wz.newstyle.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.main.entity.req.NewRegisterEntity;
import cn.gov.obdavio.ns.wz.main.entity.req.NiaIdDataEntity;
import cn.gov.obdavio.ns.wz.main.entity.req.SmsPinBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetCountryCodeResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.UnloginUserInfoBean;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.CheckEditText;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;
import cn.gov.obdavio.ns.wz.widget.More3PointsView;

import app.setting.share.BottomRecyclerDialog;
import app.setting.share.CountryCodeAdapter;
import app.setting.share.PickTimeDialog;
import app.country.CountryCodeManager;
import app.ui.base.BaseMvpFragment;
import app.util.ToastUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the check, scroll and country-list callbacks itself, so the widgets and the adapter
 * report straight into this fragment's state.
 */
public class RegisterInfoFragment extends BaseMvpFragment implements CheckEditText.OnCheckListener, KeyboardEditText.ScrollListener, CountryCodeAdapter.OnNationClickListener {
    @BindView(R.id.edt_phoneNum)
    public KeyboardEditText edtPhoneNum;
    @BindView(R.id.tv_card_type)
    public AlignTextView tvCardType;
    @BindView(R.id.edt_name)
    public CheckEditText edtName;
    @BindView(R.id.edt_id)
    public KeyboardEditText edtId;
    @BindView(R.id.tv_sex)
    public AlignTextView tvSex;
    @BindView(R.id.tv_expire)
    public AlignTextView tvExpire;
    @BindView(R.id.tv_birth)
    public AlignTextView tvBirth;
    @BindView(R.id.group_normal_nia_input)
    public Group groupNormalNiaInput;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.tv_nation)
    public AlignTextView tvNation;
    @BindView(R.id.group_nation_input)
    public Group groupNationInput;
    @BindView(R.id.group_phone_input)
    public Group groupPhoneInput;
    @BindView(R.id.btn_info_input_next)
    public Button btnInfoInputNext;
    /**
     * Pickers are created on first use, reused afterwards, and released in onDestroy.
     */
    private PickTimeDialog birthPicker;
    private PickTimeDialog expirePicker;
    private BottomRecyclerDialog nationPicker;
    /**
     * Built once from the first non-empty country list and reused when the picker is opened again.
     */
    private CountryCodeAdapter nationAdapter;
    /**
     * Validity flags written by the check callbacks; all three must be true before the next button
     * can be enabled for any card type.
     */
    private boolean nameChecked;
    private boolean phoneChecked;
    private boolean idChecked;
    /**
     * Three-letter country code sent for card types 553 and 554; while it is empty or null the
     * next button stays disabled for those types.
     */
    private String nationCode;
    /**
     * "1" is male and "2" is female, as the sex menu sets them; it stays "1" until changed or
     * restored.
     */
    private String sexCode = "1";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * The scroll listener is attached to the phone field only, and the phone group is forced
     * visible whatever the layout sets.
     */
    @Override
    public void initView() {
        edtName.setOnCheckListener(this);
        edtId.setOnCheckListener(this);
        edtPhoneNum.setOnCheckListener(this);
        edtPhoneNum.setOnViewScrollListener(this);
        groupPhoneInput.setVisibility(View.VISIBLE);
        btnInfoInputNext.setText(getString(R.string.tv_get_sms_fail_retry));
    }


    @Override
    public void onFragmentShow() {

    }

    /**
     * Name validity comes from this callback or from onTextChecked, so whichever fires last
     * decides nameChecked.
     */
    @Override
    public void onNameChecked(boolean isChecked) {
        nameChecked = isChecked;
        updateNextButton();
    }

    /**
     * Fixed-length, not-empty and code checks are ignored, so they never affect the next button.
     */
    @Override
    public void onFixedLengthChecked(boolean isChecked) {

    }

    /**
     * The minimum-length check and the ID-card check both write idChecked, so the latest report
     * wins.
     */
    @Override
    public void onMinLengthChecked(boolean isChecked) {
        idChecked = isChecked;
        updateNextButton();
    }

    @Override
    public void onNotEmptyChecked(boolean isChecked) {

    }

    @Override
    public void onPhoneChecked(boolean isChecked) {
        phoneChecked = isChecked;
        updateNextButton();
    }

    @Override
    public void onTextChecked(boolean isChecked) {
        nameChecked = isChecked;
        updateNextButton();
    }

    @Override
    public void onCodeChecked(boolean isChecked) {

    }

    @Override
    public void onIdCardChecked(boolean isChecked) {
        idChecked = isChecked;
        updateNextButton();
    }

    /**
     * Scrolls the activity's fragment container, not this fragment's scrollView, to the given
     * vertical offset; it does nothing while the activity is null or finishing, or has no such
     * container.
     */
    @Override
    public void onScroll(int offset) {
        if (activity == null || activity.isFinishing() || activity.findViewById(R.id.fragment_container) == null) {
            return;
        }
        activity.findViewById(R.id.fragment_container).scrollTo(0, offset);
    }

    /**
     * Only hides the keyboard and drops focus on whichever of the ID or phone fields has focus.
     */
    @Override
    public void onBackPressed() {
        if (edtId != null && edtId.hasFocus()) {
            edtId.hideKeyboard();
            edtId.clearFocus();
        }

        if (edtPhoneNum != null && edtPhoneNum.hasFocus()) {
            edtPhoneNum.hideKeyboard();
            edtPhoneNum.clearFocus();
        }
    }

    /**
     * Closes the picker, loads the country list again and looks up the clicked position in it, so
     * the position must index the same list the adapter was built from.
     */
    @Override
    public void onItemClick(int position) {
        if (nationPicker != null && nationPicker.isShowing()) {
            nationPicker.cancel();
        }

        CountryCodeManager.getInstance().loadCountryCodes(activity, codes -> onNationSelected(position, codes));
    }

    /**
     * Called directly by the next button as well as through the base class; it builds the request
     * from the current form and sends it with an SMS request to RegisterActivity, so the host must
     * be that activity.
     */
    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        NewRegisterEntity entity = new NewRegisterEntity();
        // The same phone text fills both phone fields of the request.
        entity.setMobile_num(edtPhoneNum.getText() != null ? edtPhoneNum.getText().toString() : null);
        entity.setPhone_num(edtPhoneNum.getText() != null ? edtPhoneNum.getText().toString() : null);

        // Type 101 sends the flat ID and name fields; every other type wraps its data in a
        // NiaIdDataEntity and sets the request mode to "nia".
        if ("101".equals(cardType)) {
            entity.setIDCardType();
            entity.setId_num(edtId.getText() != null ? edtId.getText().toString() : null);
            entity.setFull_name(edtName.getText() != null ? edtName.getText().toString() : null);
        } else {
            NiaIdDataEntity niaIdDataEntity = new NiaIdDataEntity();
            niaIdDataEntity.setId_type(cardType);
            // only the 553/554 card types carry a chosen nation, all others are Chinese
            niaIdDataEntity.setNation(cardType.equals("553") ||
                            cardType.equals("554") ? nationCode : "CHN");
            // Dates are sent exactly as the text views show them, in whatever form the pickers or
            // restored data put there.
            niaIdDataEntity.setBirth_date(tvBirth.getText().toString());
            niaIdDataEntity.setExpiry_date(tvExpire.getText().toString());
            niaIdDataEntity.setName(edtName.getText() != null ? edtName.getText().toString() : null);
            niaIdDataEntity.setId_number(edtId.getText() != null ? edtId.getText().toString() : null);
            niaIdDataEntity.setSex(sexCode);
            entity.setNia_id_data(niaIdDataEntity);
            entity.setRegister_mode("nia");
        }

        SmsPinBean smsPinBean = new SmsPinBean();
        smsPinBean.setMobile_num(edtPhoneNum.getText().toString());

        ((RegisterActivity)activity).registerOnServer(entity, smsPinBean);
    }

    /**
     * The register entity is applied before the pre-input bean, so any field the bean carries
     * overwrites what the entity filled.
     */
    @Override
    public void onStart() {
        super.onStart();
        fillFromRegisterEntity();
        fillFromUnloginInfo();
    }

    /**
     * Once a pre-input bean exists, the card type is locked even for type 101. Each non-empty
     * field the bean supplies is written and then disabled so it cannot be edited.
     */
    private void fillFromUnloginInfo() {
        UnloginUserInfoBean bean = ((RegisterActivity) activity).getPreInputEntity();
        if (bean == null) {
            return;
        }
        edtPhoneNum.setDrawableEnable(false);
        edtId.setDrawableEnable(false);
        edtName.setDrawableEnable(false);
        if (!TextUtils.isEmpty(bean.getIdType()) && !"101".equals(bean.getIdType())) {
            // applyCardType empties the ID field, so it must run before the ID number is restored
            // below.
            applyCardType(bean.getIdType(), findCardTypeLabel(bean.getIdType()));
            if (!TextUtils.isEmpty(bean.getBirthDate())) {
                tvBirth.setText(bean.getBirthDate());
                tvBirth.setEnabled(false);
            }
            if (!TextUtils.isEmpty(bean.getExpireDate())) {
                tvExpire.setText(bean.getExpireDate());
                tvExpire.setEnabled(false);
            }
            if (!TextUtils.isEmpty(bean.getSex())) {
                tvSex.setText(getString("1".equals(bean.getSex()) ? R.string.text_sex_man : R.string.text_sex_women));
                tvSex.setEnabled(false);
                sexCode = bean.getSex();
            }
            if (!TextUtils.isEmpty(bean.getNation())) {
                // loadNationCode stores the code and fills tvNation from the country list. If the
                // code is not in the list it shows a default label.
                loadNationCode(bean.getNation());
                tvNation.setEnabled(false);
                nationCode = bean.getNation();
            }
        }
        if (!TextUtils.isEmpty(bean.getIdNum())) {
            edtId.setText(bean.getIdNum());
            edtId.setEnabled(false);
        }
        if (!TextUtils.isEmpty(bean.getFullName())) {
            edtName.setText(bean.getFullName());
            edtName.setEnabled(false);
        }
        tvCardType.setEnabled(false);
    }

    /**
     * Restores an earlier request. phone_num is preferred and mobile_num is used only when
     * phone_num is empty. Unlike the pre-input path, the fields stay editable and only their
     * drawables are turned off.
     */
    private void fillFromRegisterEntity() {
        if (((RegisterActivity) activity).getRegisterEntity() == null) {
            return;
        }

        edtPhoneNum.setDrawableEnable(false);
        edtId.setDrawableEnable(false);
        edtName.setDrawableEnable(false);

        NewRegisterEntity entity = ((RegisterActivity) activity).getRegisterEntity();
        if (!TextUtils.isEmpty(entity.getPhone_num())) {
            edtPhoneNum.setText(entity.getPhone_num());
        } else if (!TextUtils.isEmpty(entity.getMobile_num())) {
            edtPhoneNum.setText(entity.getMobile_num());
        }

        // A nia block means a type other than 101 was submitted. Its type is applied first because
        // applyCardType empties the ID field, which this branch fills at the end.
        if (entity.getNia_id_data() != null) {
            applyCardType(entity.getNia_id_data().getId_type(), findCardTypeLabel(entity.getNia_id_data().getId_type()));
            tvBirth.setText(entity.getNia_id_data().getBirth_date());
            tvExpire.setText(entity.getNia_id_data().getExpiry_date());
            if (!TextUtils.isEmpty(entity.getNia_id_data().getSex())) {
                tvSex.setText(getString("1".equals(entity.getNia_id_data().getSex()) ? R.string.text_sex_man : R.string.text_sex_women));
                sexCode = entity.getNia_id_data().getSex();
            }
            if (!TextUtils.isEmpty(entity.getNia_id_data().getNation())) {
                loadNationCode(entity.getNia_id_data().getNation());
                nationCode = entity.getNia_id_data().getNation();
            }
            edtId.setText(entity.getNia_id_data().getId_number());
            edtName.setText(entity.getNia_id_data().getName());
        } else {
            edtId.setText(entity.getId_num());
            edtName.setText(entity.getFull_name());
        }
    }

    /**
     * Dismisses any open picker and drops its reference before the base teardown, so no dialog
     * outlives the fragment.
     */
    @Override
    public void onDestroy() {
        if (birthPicker != null && birthPicker.isShowing()) {
            birthPicker.cancel();
        }
        birthPicker = null;

        if (expirePicker != null && expirePicker.isShowing()) {
            expirePicker.cancel();
        }

        expirePicker = null;
        if (nationPicker != null && nationPicker.isShowing()) {
            nationPicker.cancel();
        }

        nationPicker = null;
        super.onDestroy();
    }

    /**
     * Each !(!a || !b || ...) equals a && b && ...; for example, type 553 with all three flags
     * true and sex, expiry and birth filled but nationCode empty stays disabled. Types other than
     * 101, 553 and 554 drop only the nation requirement.
     */
    public void updateNextButton() {
        switch (cardType) {
            case "101":
                btnInfoInputNext.setEnabled(!(!nameChecked || !phoneChecked || !idChecked));
                break;

            case "553":
            case "554":
                btnInfoInputNext.setEnabled(!(!nameChecked || !phoneChecked || !idChecked || TextUtils.isEmpty(tvSex.getText().toString()) || TextUtils.isEmpty(tvExpire.getText().toString()) ||
                        TextUtils.isEmpty(tvBirth.getText().toString()) || TextUtils.isEmpty(nationCode)));
                break;

            default:
                btnInfoInputNext.setEnabled(!(!nameChecked || !phoneChecked || !idChecked || TextUtils.isEmpty(tvSex.getText().toString()) || TextUtils.isEmpty(tvExpire.getText().toString()) ||
                        TextUtils.isEmpty(tvBirth.getText().toString())));
                break;
        }
    }

    /**
     * Starts at "101", so updateNextButton asks only for name, phone and ID until another type is
     * applied.
     */
    private String cardType = "101";

    /**
     * The next button calls onPermissionsGranted directly; this path makes no permission request
     * of its own.
     */
    @OnClick({R.id.btn_info_input_next, R.id.tv_card_type, R.id.tv_sex, R.id.tv_expire, R.id.tv_birth, R.id.tv_nation})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_info_input_next:
                onPermissionsGranted();
                break;

            case R.id.tv_card_type:
                showCardTypeMenu();
                break;

            case R.id.tv_nation:
                showNationPicker();
                break;

            case R.id.tv_sex:
                showSexMenu();
                break;

            case R.id.tv_expire:
                showExpirePicker();
                break;

            case R.id.tv_birth:
                showBirthPicker();
                break;

            default:
                break;
        }
    }

    public void showCardTypeMenu() {
        More3PointsView.PopupMenuBuilder popupMenuBuilder = buildCardTypeMenu();
        activity.showMoreMenu(popupMenuBuilder);
    }

    public void showSexMenu() {
        More3PointsView.PopupMenuBuilder popupMenuBuilder = buildSexMenu();
        activity.showMoreMenu(popupMenuBuilder);
    }

    /**
     * Menu labels are the map keys and the type codes are the values. Returns null when the
     * activity supplies no map.
     */
    private More3PointsView.PopupMenuBuilder buildCardTypeMenu() {
        LinkedHashMap<String, String> typeMap = activity.loadRegisterTypes();
        if (typeMap == null) {
            return null;
        }

        More3PointsView.PopupMenuBuilder popupMenuBuilder = new More3PointsView.PopupMenuBuilder();

        if (popupMenuBuilder.getItemCount() > 0) popupMenuBuilder.clear();
        for (Map.Entry<String, String> entry : typeMap.entrySet()) {
            // Each item captures its own entry, so choosing it applies that entry's code together
            // with its label.
            popupMenuBuilder.addItem(entry.getKey(), v -> onCardTypeSelected(entry, v));
        }

        return popupMenuBuilder;
    }

    private More3PointsView.PopupMenuBuilder buildSexMenu() {
        More3PointsView.PopupMenuBuilder popupMenuBuilder = new More3PointsView.PopupMenuBuilder();

        if (popupMenuBuilder.getItemCount() > 0) popupMenuBuilder.clear();

        popupMenuBuilder.addItem(getString(R.string.text_sex_man), this::onMaleSelected);
        popupMenuBuilder.addItem(getString(R.string.text_sex_women), this::onFemaleSelected);
        return popupMenuBuilder;
    }

    private void onCardTypeSelected(Map.Entry<String, String> entry , View v) {
        applyCardType(entry.getValue(), entry.getKey());
    }

    private void onMaleSelected(View v) {
        sexCode = "1";
        tvSex.setText(R.string.text_sex_man);
        updateNextButton();
    }

    private void onFemaleSelected(View v) {
        sexCode = "2";
        tvSex.setText(R.string.text_sex_women);
        updateNextButton();
    }

    /**
     * Takes the three-letter code and the Chinese name from the chosen bean; the position must lie
     * within codeBeans or get throws.
     */
    private void onNationSelected(int position, List<GetCountryCodeResp.CountryCodeBean> codeBeans) {
        GetCountryCodeResp.CountryCodeBean bean = codeBeans.get(position);
        nationCode = bean.getThreeCode();
        tvNation.setText(getString(R.string.text_default_local_place, bean.getCnName(), bean.getThreeCode()));
        updateNextButton();
    }

    /**
     * Searches the list for the three-letter code. When nothing matches, tvNation shows the
     * default place name and code strings, while nationCode keeps the unmatched value the caller
     * stored.
     */
    private void updateNationDisplay(String code, List<GetCountryCodeResp.CountryCodeBean> codeBeans) {
        for (int i = 0; i < codeBeans.size(); i++) {
            GetCountryCodeResp.CountryCodeBean bean = codeBeans.get(i);
            if (code.equals(bean.getThreeCode())) {
                tvNation.setText(getString(R.string.text_default_local_place, bean.getCnName(), bean.getThreeCode()));
                return;
            }
        }

        tvNation.setText(getString(R.string.text_default_local_place, getString(R.string.text_default_local_place_name), getString(R.string.text_default_local_place_code)));
    }

    /**
     * Resets the ID field and the layout for a new type. By default the nation input is hidden and
     * the name mode is 1; then each type sets the extra identity group, the ID keyboard type and
     * the ID mode. Types 553 and 554 also show the nation input and switch the name mode to 4.
     */
    private void applyCardType(String type, String name) {
        cardType = type;
        edtId.setText("");
        tvCardType.setText(name);
        groupNationInput.setVisibility(View.GONE);
        edtName.setMode(1);
        switch (type) {
            case "101":
                groupNormalNiaInput.setVisibility(View.GONE);
                edtId.setKeyType(2);
                // Within type 101 the ID mode depends on the exact label text, so renaming that
                // label in the type map changes the validation.
                if ("港澳台居民居住证".equals(name)) {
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
     * Looks up a type code's label from its value. For example, with {"A"→"101", "B"→"553"}, "553"
     * gives "B", while an unknown code or a missing map gives the passport label.
     */
    private String findCardTypeLabel(String type) {
        LinkedHashMap<String, String> typeMap = activity.loadRegisterTypes();
        if (typeMap == null) {
            return getString(R.string.text_passport);
        }

        for (String key : typeMap.keySet()) {
            if (type.equals(typeMap.get(key))) {
                return key;
            }
        }

        return getString(R.string.text_passport);
    }

    /**
     * A null or empty list shows an error toast and leaves the picker closed. nationPicker must
     * already exist, which showNationPicker ensures before loading.
     */
    private void showNationList(List<GetCountryCodeResp.CountryCodeBean> codeBeans) {
        if (codeBeans == null || codeBeans.size() == 0) {
            ToastUtils.showShortRes(R.string.text_unknow_error);
            return;
        }

        if (nationAdapter == null) {
            nationAdapter = new CountryCodeAdapter(this, codeBeans);
        }
        nationPicker.setAdapter(nationAdapter);
        if (!nationPicker.isShowing()) {
            nationPicker.show();
        }
    }

    /**
     * nationCode is set at once, and the displayed text is filled by the load callback.
     */
    private void loadNationCode(String code) {
        nationCode = code;
        CountryCodeManager.getInstance().loadCountryCodes(activity, codes -> updateNationDisplay(code, codes));
    }

    private void showNationPicker() {
        if (nationPicker == null) {
            nationPicker = new BottomRecyclerDialog(activity);
        }

        CountryCodeManager.getInstance().loadCountryCodes(activity, this::showNationList);
    }

    /**
     * Created and set up once; later taps reshow the same dialog with its last state. The birth
     * picker restores its selection when created, while the expiry picker resets it.
     */
    private void showBirthPicker() {
        if (birthPicker == null) {
            birthPicker = new PickTimeDialog(activity);
            birthPicker.setListener(this::onBirthPicked);
            birthPicker.setTitle(activity.getString(R.string.title_choose_birth));
            birthPicker.restoreSelection();
        }

        if (!birthPicker.isShowing()) birthPicker.show();
    }

    private void showExpirePicker() {
        if (expirePicker == null) {
            expirePicker = new PickTimeDialog(activity);
            expirePicker.setListener(this::onExpirePicked);
            expirePicker.setTitle(activity.getString(R.string.title_choose_expire));
            expirePicker.resetSelection();
        }

        if (!expirePicker.isShowing()) expirePicker.show();
    }

    private void onBirthPicked(String date) {
        tvBirth.setText(date);
        updateNextButton();
    }

    private void onExpirePicked(String date) {
        tvExpire.setText(date);
        updateNextButton();
    }
}
