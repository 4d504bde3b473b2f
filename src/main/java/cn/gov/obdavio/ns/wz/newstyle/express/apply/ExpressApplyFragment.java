/*
 * Fills in the express-account registration form: company and service-point pickers, an ID field
 * and a phone field checked through CheckEditText callbacks, an expiry-date dialog, and a card
 * photo. Every input change calls updateNextButton, which enables Next only when all six
 * conditions hold. Company data comes from the host activity's cache, or from a request the
 * activity makes. Taking the photo is left to the activity once camera permission is granted, and
 * the activity returns the encoded image through displayCardPhoto. Next builds an ExpRegisterBean
 * from the fields plus LoginState and passes it to the host, which must be ExpressApplyActivity
 * because activity is cast to it.
 */
package cn.gov.obdavio.ns.wz.newstyle.express.apply;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpRegisterBean;
import cn.gov.obdavio.ns.wz.career.express.entity.LoadCompanyListResp;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.CheckEditText;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;
import cn.gov.obdavio.ns.wz.widget.MyNumPicker;

import app.setting.share.BottomCustomDialog;
import app.setting.share.PickTimeDialog;
import app.ui.base.BaseMvpFragment;
import app.login.LoginState;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;

public class ExpressApplyFragment extends BaseMvpFragment implements CheckEditText.OnCheckListener {

    /**
     * Bundle key for the card photo's base64 text.
     */
    private static final String SAVE_CARD_IMG_KEY = "saveCardImgDataKey";

    @BindView(R.id.tv_express_company)
    public AlignTextView tvExpressCompany;
    @BindView(R.id.tv_offline_point)
    public AlignTextView tvOfflinePoint;
    @BindView(R.id.edt_id)
    public CheckEditText edtId;
    @BindView(R.id.edt_phoneNum)
    public KeyboardEditText edtPhoneNum;
    @BindView(R.id.tv_expire)
    public AlignTextView tvExpire;
    @BindView(R.id.tv_take_photo)
    public TextView tvTakePhoto;
    /**
     * Set by displayCardPhoto and cleared by the delete icon. While it is null or empty, Next
     * stays disabled. It is saved and restored across recreation.
     */
    private String cardImgBase64;

    /**
     * Built in the same order as the company list, so a picker index maps straight back to that
     * company's entry in onCompanyPicked.
     */
    private String[] companyNames;
    /**
     * Stays null until a company that has points is picked.
     */
    private String[] pointNames;
    /**
     * Both dialogs are created lazily, reused, and dismissed and dropped in onDestroyView.
     */
    private BottomCustomDialog pickerDialog;
    private PickTimeDialog dateDialog;

    public void updateNextButton() {
        // For example, if every field is filled but phoneValid is false, Next stays disabled.
        boolean canSubmit = !TextUtils.isEmpty(tvExpressCompany.getText().toString())
                && !TextUtils.isEmpty(tvOfflinePoint.getText().toString()) && idValid && phoneValid
                && !TextUtils.isEmpty(tvExpire.getText().toString()) && !TextUtils.isEmpty(cardImgBase64);
        btnNext.setEnabled(canSubmit);
    }

    /**
     * The picker spans indexes 0 to length-1, starts at 0, does not wrap, and is 220dp tall.
     */
    private void showCompanyPicker(String[] companyNames) {
        final MyNumPicker picker = new MyNumPicker(activity);
        picker.setValues(companyNames, 0, companyNames.length - 1);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
        picker.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(activity, 220f)));
        showPickerDialog(picker, () -> onCompanyPicked(picker));
    }

    private void showPointPicker(String[] pointNames) {
        final MyNumPicker picker = new MyNumPicker(activity);
        picker.setValues(pointNames, 0, pointNames.length - 1);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
        picker.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(activity, 220f)));
        showPickerDialog(picker, () -> onPointPicked(picker));
    }

    /**
     * One dialog is reused. Its content view and confirm listener are replaced on every call, so
     * confirming acts on the latest picker.
     */
    private void showPickerDialog(View picker, BottomCustomDialog.ConfirmListener listener) {
        if (pickerDialog == null) {
            pickerDialog = new BottomCustomDialog(activity);
        }
        if (!pickerDialog.isShowing()) {
            pickerDialog.show();
        }
        pickerDialog.setCustomView(picker);
        pickerDialog.setConfirmListener(listener);
    }

    /**
     * Point names are refreshed only when the picked index is inside the list, its entry is
     * non-null and it has points. Otherwise pointNames stays cleared. The point text is cleared too.
     */
    private void onCompanyPicked(MyNumPicker picker) {
        final String[] items = picker.getDisplayedValues();
        LoadCompanyListResp resp = ((ExpressApplyActivity) activity).getCompanyListResp();
        // Clearing first means a change of company always makes the user pick a point again.
        pointNames = null;
        tvOfflinePoint.setText("");
        if (resp.getCompanylist().size() > picker.getValue() && resp.getCompanylist().get(picker.getValue()) != null) {
            if (resp.getCompanylist().get(picker.getValue()).getPointlist().size() != 0) {
                pointNames = new String[resp.getCompanylist().get(picker.getValue()).getPointlist().size()];
                resp.getCompanylist().get(picker.getValue()).getPointlist().toArray(pointNames);
            }
        }
        // If the picker has no displayed values, the index itself is shown as text.
        tvExpressCompany.setText(items != null ? items[picker.getValue()] : String.valueOf(picker.getValue()));
        updateNextButton();
    }

    private void onPointPicked(MyNumPicker picker) {
        final String[] items = picker.getDisplayedValues();
        tvOfflinePoint.setText(items != null ? items[picker.getValue()] : String.valueOf(picker.getValue()));
        updateNextButton();
    }

    /**
     * The title, listener and selection reset happen only when the dialog is created. Later calls
     * just show it again with its last selection.
     */
    private void showDatePicker() {
        if (dateDialog == null) {
            dateDialog = new PickTimeDialog(activity);
            dateDialog.setListener(this::showExpireDate);
            dateDialog.setTitle(getString(R.string.text_id_end_date));
            dateDialog.resetSelection();
        }
        if (!dateDialog.isShowing()) {
            dateDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps a dialog from outliving the view. Nulling the fields makes the
        // next view build new dialogs.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        pickerDialog = null;

        if (dateDialog != null && dateDialog.isShowing()) {
            dateDialog.dismiss();
        }
        dateDialog = null;
        super.onDestroyView();
    }

    public void displayCardPhoto(String base64) {
        cardImgBase64 = base64;
        // Base64.decode throws IllegalArgumentException on malformed input, before any view is
        // changed.
        byte[] b = Base64.decode(base64, Base64.DEFAULT);
        Bitmap cardBM = BitmapFactory.decodeByteArray(b, 0, b.length);
        imgCard.setImageBitmap(cardBM);
        imgCard.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the take-photo text's space in the layout, so the card
        // image can appear without the layout moving.
        tvTakePhoto.setVisibility(View.INVISIBLE);
        imgDelete.setVisibility(View.VISIBLE);
        updateNextButton();
    }

    public void showCompanyList(LoadCompanyListResp companyList) {
        // Called when a requested list arrives. The picker opens straight away, answering the tap
        // that triggered the request.
        companyNames = new String[companyList.getCompanylist().size()];
        for (int i = 0; i < companyList.getCompanylist().size(); i++) {
            companyNames[i] = companyList.getCompanylist().get(i).getCompanyname();
            updateNextButton();
        }

        showCompanyPicker(companyNames);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_express_authority_apply;
    }

    @Override
    public void onFragmentShow() {
    }

    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.img_card)
    public ImageView imgCard;
    @BindView(R.id.img_delete)
    public ImageView imgDelete;

    /**
     * The binding class forwards debounced clicks on these six views here.
     */
    @OnClick({R.id.tv_express_company, R.id.tv_offline_point, R.id.tv_expire, R.id.tv_take_photo, R.id.btn_next,
            R.id.img_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_express_company:
                // Uses cached names if present. Otherwise it builds them from the activity's
                // cached list. If there is no list either, it asks the activity to load one;
                // showCompanyList then opens the picker.
                if (companyNames != null && companyNames.length != 0) {
                    showCompanyPicker(companyNames);
                } else {
                    final LoadCompanyListResp companyList = ((ExpressApplyActivity) activity).getCompanyListResp();
                    if (companyList != null) {
                        companyNames = new String[companyList.getCompanylist().size()];
                        for (int i = 0; i < companyList.getCompanylist().size(); i++) {
                            companyNames[i] = companyList.getCompanylist().get(i).getCompanyname();
                        }
                        showCompanyPicker(companyNames);
                    } else {
                        ((ExpressApplyActivity) activity).requestCompanyList();
                    }
                }
                break;
            case R.id.tv_offline_point:
                // A point can only be chosen after a company. When that company has no points, an
                // error alert is shown instead.
                if (TextUtils.isEmpty(tvExpressCompany.getText().toString())) {
                    ToastUtils.showShortRes(R.string.hint_input_express_company);
                    return;
                }
                if (pointNames != null && pointNames.length != 0) {
                    showPointPicker(pointNames);
                } else {
                    showErrorAlert(null);
                }
                break;
            case R.id.tv_expire:
                showDatePicker();
                break;
            case R.id.tv_take_photo:
                // The camera is launched only from onPermissionsGranted, after this request
                // succeeds.
                requestPermissions(Manifest.permission.CAMERA);
                break;
            case R.id.img_delete:
                tvTakePhoto.setVisibility(View.VISIBLE);
                imgCard.setVisibility(View.INVISIBLE);
                imgDelete.setVisibility(View.INVISIBLE);
                // Clearing the base64 text makes updateNextButton disable Next.
                cardImgBase64 = null;
                updateNextButton();
                break;
            case R.id.btn_next:
                ExpRegisterBean bean = new ExpRegisterBean();
                bean.setCompanyName(tvExpressCompany.getText().toString());
                bean.setJobNumber(edtId.getText().toString());
                bean.setWorkPhone(edtPhoneNum.getText().toString());
                // The expiry text is converted between DateUtils' dash and dot date formats before
                // it is sent.
                bean.setDueTime(DateUtils.reformatDate(DateUtils.dashDateFormat, DateUtils.dotDateFormat, tvExpire.getText().toString()));
                bean.setPointName(tvOfflinePoint.getText().toString());
                bean.setCardPic(cardImgBase64);
                // ID number and full name come from the logged-in user, not from the form.
                bean.setId_num(LoginState.getInstance().getIdNum());
                bean.setFull_name(LoginState.getInstance().getFullName());
                ((ExpressApplyActivity) activity).submitRegister(bean);
                break;
        }
    }

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        ((ExpressApplyActivity) activity).takePhoto();
    }

    /**
     * Both start false, so Next stays disabled until the field checks report valid input.
     */
    private boolean idValid;
    private boolean phoneValid;

    @Override
    public void initView() {
        edtId.setOnCheckListener(this);
        edtPhoneNum.setOnCheckListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back here only hides the phone field's keyboard and clears its focus.
        if (edtPhoneNum != null && edtPhoneNum.hasFocus()) {
            edtPhoneNum.hideSoftInput();
            edtPhoneNum.clearFocus();
        }
    }

    private void showExpireDate(String date) {
        // DateUtils formats the picked date, or the long-term value, for display.
        tvExpire.setText(DateUtils.formatDateOrLongTerm(date));
    }

    @Override
    public void onIdCardChecked(boolean isValid) {
    }

    @Override
    public void onMinLengthChecked(boolean isValid) {

    }

    @Override
    public void onFixedLengthChecked(boolean isValid) {
        // The ID field's validity comes from its fixed-length check; the ID-card callback above
        // stores nothing.
        idValid = isValid;
        updateNextButton();
    }

    @Override
    public void onTextChecked(boolean isValid) {

    }

    @Override
    public void onCodeChecked(boolean isValid) {

    }

    @Override
    public void onNameChecked(boolean isValid) {

    }

    @Override
    public void onNotEmptyChecked(boolean isValid) {

    }

    @Override
    public void onPhoneChecked(boolean isValid) {
        // The phone field's validity comes from its phone check.
        phoneValid = isValid;
        updateNextButton();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the photo text, so updateNextButton can see a photo taken before recreation.
        if (savedInstanceState != null) {
            cardImgBase64 = savedInstanceState.getString(SAVE_CARD_IMG_KEY);
        }
    }

    @Override
    public void initData(Bundle intent) {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(SAVE_CARD_IMG_KEY, cardImgBase64);
        super.onSaveInstanceState(outState);
    }
}
