/*
 * Collects the id type and number for the first reset step and enables the next button only when
 * both the name check and the id check pass. Card types come from the activity's register-type
 * map, which goes from display name to type code. Choosing a type clears the id field and sets its
 * key type and validation mode. The next button builds an UpdatedPswBean with the type and number
 * and hands it to ForgetPswActivity.showNextStep, so this fragment must be hosted by that
 * activity. A country picker fills nationCode through CountryCodeManager and a bottom dialog.
 * cardType survives recreation, and a stored last card type can be preselected and locked.
 */
package cn.gov.obdavio.ns.wz.newstyle.forgetpsw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import app.country.CountryCodeManager;
import app.setting.share.BottomRecyclerDialog;
import app.setting.share.CountryCodeAdapter;
import app.ui.base.BaseMvpFragment;
import app.util.LoginUtils;
import app.util.ToastUtils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetCountryCodeResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.UpdatedPswBean;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.CheckEditText;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;
import cn.gov.obdavio.ns.wz.widget.More3PointsView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ForgetPswInputFragment extends BaseMvpFragment implements
        CheckEditText.OnCheckListener,
        CountryCodeAdapter.OnNationClickListener {

    /**
     * Argument key the activity sets from its "IntentData" extra.
     */
    public static final String ARG_HAD_CARD_TYPE = "isHadCardType";
    private static final String KEY_SAVE_CARD_TYPE = "SaveCardType";

    @BindView(R.id.tv_card_type)
    public AlignTextView tvCardType;
    @BindView(R.id.edt_name)
    public CheckEditText edtName;
    @BindView(R.id.edt_id)
    public KeyboardEditText edtId;
    @BindView(R.id.btn_info_input_next)
    public Button btnInfoInputNext;
    @BindView(R.id.group_nation_input)
    public Group groupNationInput;
    @BindView(R.id.tv_nation)
    public AlignTextView tvNation;

    /**
     * Default type code, also used as the fallback when no type was saved.
     */
    private String cardType = "101";
    /**
     * Three-letter code of the picked country. It is not copied into the bean built on next.
     */
    private String nationCode;

    /**
     * Both start false, so the next button stays disabled until each check has reported true.
     */
    private boolean isNameValid, isIdValid;

    private BottomRecyclerDialog countryDialog;
    private CountryCodeAdapter countryAdapter;


    /**
     * Map keys are display names and values are type codes, so key and value swap places when
     * passed to setCardType(type, name).
     */
    private void onCardTypeSelected(Map.Entry entry, View item) {
        setCardType((String) entry.getValue(), (String) entry.getKey());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forget_psw;
    }

    @Override
    public void initView() {
        edtId.setOnCheckListener(this);
        edtName.setOnCheckListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onNameChecked(boolean nameValid) {
        this.isNameValid = nameValid;
        updateNextButton();
    }

    @Override
    public void onTextChecked(boolean nameValid) {
        this.isNameValid = nameValid;
        updateNextButton();
    }

    @Override
    public void onCodeChecked(boolean codeValid) {
        // empty
    }

    @Override
    public void onPhoneChecked(boolean valid) {

    }

    @Override
    public void onNotEmptyChecked(boolean valid) {

    }

    @Override
    public void onFixedLengthChecked(boolean valid) {

    }

    @Override
    public void onIdCardChecked(boolean idValid) {
        this.isIdValid = idValid;
        updateNextButton();
    }


    @Override
    public void onMinLengthChecked(boolean idValid) {
        this.isIdValid = idValid;
        updateNextButton();
    }

    @Override
    public void onBackPressed() {
        if (edtId != null && edtId.hasFocus()){

            edtId.hideKeyboard();
            edtId.clearFocus();
        }
    }

    /**
     * position must index the same list order the adapter showed. The label shows the country name
     * together with its three-letter code.
     */
    private void onNationSelected(int position, List<GetCountryCodeResp.CountryCodeBean> list) {

        GetCountryCodeResp.CountryCodeBean nationItem = list.get(position);
        nationCode = nationItem.getThreeCode();
        tvNation.setText(getString(R.string.text_default_local_place, nationItem.getCnName(),
                nationItem.getThreeCode()));

        updateNextButton();
    }

    /**
     * A null or empty list only shows a toast. The adapter is built once from the first list and
     * reused on later openings. Nothing is shown once onDestroyView has dropped the dialog.
     */
    private void showCountryList(List<GetCountryCodeResp.CountryCodeBean> list) {
        // countryDialog is null after onDestroyView, so a late callback shows nothing.
        if (countryDialog == null) return;
        if (list == null || list.size() == 0) {
            ToastUtils.showShortRes(R.string.text_unknow_error);
            return;
        }
        if (countryAdapter == null) {
            countryAdapter = new CountryCodeAdapter(this, list);
        }
        countryDialog.setAdapter(countryAdapter);
        if (!countryDialog.isShowing()) {
            countryDialog.show();
        }
    }


    @Override
    public void onItemClick(final int position) {
        // The dialog is closed first. The list is then fetched again to turn the clicked position
        // into a country.
        if (countryDialog != null && countryDialog.isShowing()) {
            countryDialog.cancel();
        }
        CountryCodeManager.getInstance().loadCountryCodes(
                activity, list -> onNationSelected(position, list));
    }

    @OnClick({R.id.tv_card_type, R.id.btn_info_input_next, R.id.tv_nation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_card_type:

                // 显示证件类型切换餐单
                showCardTypeMenu();
                break;
            case R.id.btn_info_input_next:

                // 点击下一步, 跳转到设置新密码页面
                UpdatedPswBean updatedPswBean = new UpdatedPswBean();
                updatedPswBean.setId_num(
                        edtId.getText() != null ? edtId.getText().toString() : null);
                updatedPswBean.setId_type(cardType);
                ((ForgetPswActivity) activity).showNextStep(updatedPswBean);
                break;
            case R.id.tv_nation:
                showNationPicker();
                break;
            default:
                break;
        }
    }

    private void showNationPicker() {
        // The dialog is created once and reused. The list comes through a callback into
        // showCountryList.
        if (countryDialog == null) {
            countryDialog = new BottomRecyclerDialog(activity);
        }

        CountryCodeManager.getInstance().loadCountryCodes(activity,
                list -> showCountryList(list));
    }

    private void setCardType(String type, String name) {
        // Every call clears the id field, resets the name mode to 1 and hides the nation group
        // before the per-type setup. For example, "516" gives key type 4 and mode 8, while any
        // unlisted code gives key type 4 and mode 5.
        cardType = type;
        edtId.setText("");
        tvCardType.setText(name);
        edtName.setMode(1);
        groupNationInput.setVisibility(View.GONE);
        switch (type) {
            case "101":

                edtId.setKeyType(2);
                // Under "101", an id mode of 7 is used only when the display name equals this
                // fixed string; any other name gets mode 0.
                if ("\u6e2f\u6fb3\u53f0\u5c45\u6c11\u5c45\u4f4f\u8bc1".equals(name)) {
                    edtId.setMode(7);
                } else {
                    edtId.setMode(0);
                }
                break;

            case "516":

                edtId.setKeyType(4);
                edtId.setMode(8);
                break;

            // "553" falls through to "554", so both also switch the name field to mode 4.
            case "553":

            case "554":

                edtId.setKeyType(4);
                edtId.setMode(5);
                edtName.setMode(4);
                break;

            default:
                edtId.setKeyType(4);
                edtId.setMode(5);
                break;
        }
    }

    private void updateNextButton() {
        // The button is enabled only when both flags are true.
        btnInfoInputNext.setEnabled(isNameValid && isIdValid);
    }

    /**
     * Reverse lookup from a type code to its display name. It returns the first match in map
     * order, and null when the map is null or no value matches.
     */
    private String findCardTypeKey(String value) {

        LinkedHashMap<String, String> registerTypes = activity.loadRegisterTypes();
        if (registerTypes == null) return null;

        Set<String> cardTypes = registerTypes.keySet();
        for (String key : cardTypes) {
            String cardType = registerTypes.get(key);
            if (value.equals(cardType)) {
                return key;
            }
        }
        return null;
    }

    private More3PointsView.PopupMenuBuilder buildCardTypeMenu() {
        // With no register types the method returns null, and showCardTypeMenu passes that null
        // on.
        LinkedHashMap<String, String> registerTypes = activity.loadRegisterTypes();
        if (registerTypes == null) return null;


        final More3PointsView.PopupMenuBuilder builder = new More3PointsView.PopupMenuBuilder();
        if (builder.getItemCount() > 0) {
            builder.clear();
        }
        final Set<Map.Entry<String, String>> cardTypes = registerTypes.entrySet();
        // One item per type, in map order, each labelled with its display name.
        for (Map.Entry<String, String> entry : cardTypes) {
            builder.addItem(entry.getKey(), v -> onCardTypeSelected(entry, v));
        }
        return builder;
    }


    public void showCardTypeMenu() {

        final More3PointsView.PopupMenuBuilder builder = buildCardTypeMenu();
        activity.showMoreMenu(builder);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The dialog is closed and dropped with the view, so the activity window is not left
        // holding it.
        if (countryDialog != null && countryDialog.isShowing()) {
            countryDialog.cancel();
        }

        countryDialog = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the type code is saved. The id text is read back from the field during restore in
        // onViewCreated.
        outState.putString(KEY_SAVE_CARD_TYPE, cardType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On a fresh start without arguments nothing is preselected.
        if (savedInstanceState == null) {
            if (getArguments() == null) {
                return;
            }

            //是否已经绑定了证件, 是则直接展示证件种类
            if (getArguments().getBoolean(ARG_HAD_CARD_TYPE, false)) {
                String mLasetType = LoginUtils.getCardType();
                String mLasetAccount = LoginUtils.getLastId();

                // Preselection needs both a stored last id and a stored type that maps to a
                // display name; the type selector is then disabled.
                if (!TextUtils.isEmpty(mLasetAccount)
                        && !TextUtils.isEmpty(mLasetType)) {
                    String value = findCardTypeKey(mLasetType);
                    if (!TextUtils.isEmpty(value)) {
                        setCardType(mLasetType, value);
                        tvCardType.setEnabled(false);
                    }
                }
            }
        } else if (edtId.getText() != null) {

            String currentId = edtId.getText().toString();
            String saveType = savedInstanceState.getString(KEY_SAVE_CARD_TYPE, "101");
            String name = findCardTypeKey(saveType);
            setCardType(saveType, name);
            edtId.setText(currentId);
        }
    }
}
