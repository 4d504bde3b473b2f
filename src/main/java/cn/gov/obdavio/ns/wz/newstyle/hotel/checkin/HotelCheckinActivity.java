/*
 * Drives a hotel guest check-in screen in two modes chosen by intent extras: a saved record shown
 * mostly read-only, or a new guest's identity data shown for completion. In new mode the user
 * picks an ethnicity, an address and a date range, and signs. submit validates the form, waits,
 * and then submitCheckin sends the fields, the signature and a snapshot of printLayout to
 * PrinterPresenter.addOccupant. Presenter callbacks then lead to a location permission request, a
 * Bluetooth check, a printer search and onPrintFinished. printTime, startDate, endDate and
 * signatureBitmap are set by the fill methods, the pickers and the signature result, and are read
 * at submit time.
 */
package cn.gov.obdavio.ns.wz.newstyle.hotel.checkin;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.career.hotel.SignatureActivity;
import cn.gov.obdavio.ns.wz.career.hotel.entity.AddOccInfoBean;
import cn.gov.obdavio.ns.wz.career.hotel.entity.CityEntity;
import cn.gov.obdavio.ns.wz.career.hotel.entity.GetOccInfoResp;
import cn.gov.obdavio.ns.wz.career.hotel.entity.GetWaiterInfoResp;
import cn.gov.obdavio.ns.wz.widget.AddressWheelPickerPopView;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.MyNumPicker;

import com.google.gson.reflect.TypeToken;

import app.setting.share.BottomCustomDialog;
import app.setting.share.PickTimeAllDialog;
import app.hotel.printer.PrinterPresenter;
import app.hotel.printer.PrinterView;
import app.login.LoginState;
import app.signature.result.SignatureHolder;
import app.util.BitmapHelper;
import app.bitmap.BitmapScaler;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.IdCardInfo;
import app.util.ImageOptions;
import app.util.JsonUtils;
import app.util.LocationUtils;
import app.util.LoginUtils;
import app.util.StreamUtils;
import app.util.ToastUtils;
import app.util.Validator;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the PrinterView for the PrinterPresenter built in createPresenter, and receives the
 * presenter's callbacks through the overrides below.
 */
public class HotelCheckinActivity extends BaseMvpActivity<PrinterPresenter> implements PrinterView {

    /**
     * The fine and coarse location permissions are always requested together before printing: from
     * the main button in record mode, or from onAddOccupantSuccess.
     */
    private static final String PERM_FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String PERM_COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Boolean intent extra. When true, IntentData2 is read as a saved AddOccInfoBean record
     * instead of a new occupant.
     */
    public static final String EXTRA_IS_FROM_RECORD = "isFromRecord";

    /**
     * ButterKnife fills these view fields from the layout named in getLayoutId. civNation and
     * civCardType hold the nation and card-type texts.
     */
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.button)
    public Button button;
    @BindView(R.id.img_avatar)
    public ImageView imgAvatar;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_num)
    public TextView tvNum;
    @BindView(R.id.tv_sex)
    public TextView tvSex;
    @BindView(R.id.tv_mz)
    public TextView tvMz;
    /**
     * Phone and room are editable fields. submitCheckin sends the phone typed here, not the one
     * copied from occupantInfo.
     */
    @BindView(R.id.tv_phone)
    public EditText tvPhone;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.tv_hotel)
    public TextView tvHotel;
    @BindView(R.id.tv_room)
    public EditText tvRoom;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_print_time)
    public TextView tvPrintTime;
    @BindView(R.id.tv_print_man)
    public TextView tvPrintMan;
    @BindView(R.id.tv_sign)
    public TextView tvSign;
    @BindView(R.id.iv_sign)
    public ImageView ivSign;
    @BindView(R.id.tx_mz)
    public TextView txMz;
    @BindView(R.id.tv_serial_num)
    public TextView tvSerialNum;
    @BindView(R.id.button_submit)
    public Button buttonSubmit;
    /**
     * The same layout is captured as the electronic proof in submitCheckin and passed to
     * presenter.searchPrinter for printing.
     */
    @BindView(R.id.print_layout)
    public LinearLayout printLayout;
    @BindView(R.id.tv_nation)
    public TextView civNation;
    @BindView(R.id.rl_name)
    public RelativeLayout rlName;
    @BindView(R.id.rl_sex)
    public RelativeLayout rlSex;
    @BindView(R.id.rl_num)
    public RelativeLayout rlNum;
    @BindView(R.id.rl_time)
    public RelativeLayout rlTime;
    @BindView(R.id.rl_phone)
    public RelativeLayout rlPhone;
    @BindView(R.id.rl_hotel)
    public RelativeLayout rlHotel;
    @BindView(R.id.rl_mz)
    public RelativeLayout rlMz;
    @BindView(R.id.rl_address)
    public RelativeLayout rlAddress;
    @BindView(R.id.rl_nation)
    public RelativeLayout rlNation;
    @BindView(R.id.rl_card_type)
    public RelativeLayout rlCardType;
    @BindView(R.id.rl_room)
    public RelativeLayout rlRoom;
    @BindView(R.id.tv_card_type)
    public TextView civCardType;

    /**
     * Only the first entry of its hotel list is ever read, for the hotel name, the ids, the
     * explore_user flag and the addOccupant call.
     */
    private GetWaiterInfoResp waiterInfo;
    /**
     * Set only in new-guest mode; record mode leaves it null.
     */
    private GetOccInfoResp.OccupantInfoBean occupantInfo;

    /**
     * Formatted as yyyy.MM.dd HH:mm by whichever fill method ran. submitCheckin uses only its
     * HH:mm part.
     */
    private String printTime;
    /**
     * Null until a signature result arrives. submit refuses to continue while it is null, and
     * releaseOnExit recycles it.
     */
    private Bitmap signatureBitmap;
    private PickTimeAllDialog pickTimeDialog;
    /**
     * A single bottom dialog reused by showPopup for both the address picker and the nation
     * picker; only its content view and confirm listener change.
     */
    private BottomCustomDialog addressPopup;
    /**
     * Set to yyyyMMdd strings by fillInitialInfo, then replaced by whatever strings the date
     * dialog returns.
     */
    private String startDate;
    private String endDate;

    private boolean fromRecord = false;
    /**
     * Set when a delayed submit is scheduled and cleared when it runs, so taps during the 3500 ms
     * wait are ignored.
     */
    private boolean submitPending = false;

    /**
     * Both launchers are registered as field initializers, that is during construction, before the
     * activity starts, as registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> signatureLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onSignatureResult);

    private final ActivityResultLauncher<Intent> bluetoothLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onBluetoothResult);

    /**
     * Reverse lookup that returns the first key, in insertion order, whose value equals value, or
     * null when nothing matches or the map is null. For example, for {A=01, B=02} and value 02 it
     * returns B.
     */
    private String findKeyByValue(LinkedHashMap<String, String> source, String value) {
        if (source == null) return null;
        for (Map.Entry<String, String> entry : source.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Fills the form from a saved record and then locks it. The submit button is hidden,
     * ethnicity, address and time are disabled, and the room stays editable only when the record
     * has none. Sex always comes from IdCardInfo, with no Validator check as in new mode. The
     * hotel name is read from waiterInfo, so initData sets waiterInfo before calling this.
     */
    private void fillRecordInfo(AddOccInfoBean.OccupantInfoBean info) {
        if (!TextUtils.isEmpty(info.getPortrait())) {
            byte[] data = Base64.decode(info.getPortrait(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            new ImageOptions().setCacheEnabled(false);
            imgAvatar.setImageBitmap(bitmap);
        }

        rlMz.setVisibility(View.VISIBLE);
        rlNation.setVisibility(View.GONE);
        rlCardType.setVisibility(View.GONE);

        tvName.setText(info.getFull_name());
        tvPrintMan.setText(String.format("经办：%s", LoginState.getInstance().getFullName()));
        tvNum.setText(info.getId_num());
        IdCardInfo cardInfo = new IdCardInfo(info.getId_num());
        tvSex.setText(cardInfo.getGender());
        tvPhone.setText(info.getPhone_num());
        tvHotel.setText(waiterInfo.getHotel_list().get(0).getHotel_name());
        tvMz.setText(info.getTenant_nation());
        tvRoom.setText(info.getRoom_num());
        tvAddress.setText(String.format("%s %s", info.getProvince(), info.getCity()));

        // The signature image comes from the record's autograph, so the image replaces the
        // tap-to-sign prompt.
        byte[] sigData = Base64.decode(info.getAutograph(), Base64.DEFAULT);
        Bitmap sigBitmap = BitmapFactory.decodeByteArray(sigData, 0, sigData.length);
        ivSign.setImageBitmap(sigBitmap);
        tvSign.setVisibility(View.GONE);
        ivSign.setVisibility(View.VISIBLE);

        // The print time is the current moment, not a time stored in the record.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
        printTime = sdf.format(System.currentTimeMillis());
        tvPrintTime.setText(String.format("打印时间：%s", printTime));

        // A serial number stored with a label prefix is cut at the full-width colon. For example,
        // "label：NS123" splits into [label, NS123] and NS123 is shown.
        if (info.getSerial_number().contains("流水号：")) {
            String[] split = info.getSerial_number().split("：");
            tvSerialNum.setText(split[1]);
        } else {
            tvSerialNum.setText(info.getSerial_number());
        }

        String startTime = info.getStart_date();
        String endTime = info.getEnd_date();
        // Each date keeps only the part before its first space, with dashes turned into dots, so a
        // yyyy-MM-dd HH:mm value becomes yyyy.MM.dd.
        String formattedStart = startTime.replaceAll("-", ".").split(" ")[0];
        String formattedEnd = endTime.replaceAll("-", ".").split(" ")[0];
        String timeRange = String.format("%s-%s", formattedStart, formattedEnd);
        tvTime.setText(timeRange);

        buttonSubmit.setVisibility(View.GONE);
        tvMz.setEnabled(false);
        tvAddress.setEnabled(false);
        tvTime.setEnabled(false);
        // The room is editable only when empty, because the main button in record mode refuses to
        // print without a room.
        tvRoom.setEnabled(TextUtils.isEmpty(tvRoom.getText().toString()));
    }

    /**
     * Prepares a new check-in. It shows or hides the submit button by the first hotel's
     * explore_user flag, sets the print time and a generated serial, and defaults the stay to
     * today through tomorrow. It then chooses between the ethnicity picker and the read-only
     * nation and card-type rows, depending on whether occupantInfo carries a nation.
     */
    private void fillInitialInfo() {
        if (waiterInfo.getHotel_list().get(0).getExplore_user() == 0) {
            buttonSubmit.setVisibility(View.GONE);
        } else {
            buttonSubmit.setVisibility(View.VISIBLE);

        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
        printTime = formatter.format(System.currentTimeMillis());
        tvPrintTime.setText(String.format("打印时间：%s", printTime));
        // The serial is NS, the hotel id, the hotelw id and the current time in
        // DateUtils.compactDateTimeFormat, joined with no separators. For example, ids 12 and 3
        // give NS123 followed by the time.
        tvSerialNum.setText(String.format(Locale.CHINA, "NS%d%d%s",
                waiterInfo.getHotel_list().get(0).getHotel_id(),
                waiterInfo.getHotel_list().get(0).getHotelw_id(),
                DateUtils.formatDate(DateUtils.compactDateTimeFormat, new Date())));

        // The default stay runs from today to tomorrow. It is shown as yyyy.MM.dd-yyyy.MM.dd and
        // stored as yyyyMMdd for the request. Calendar.add rolls over into the next month or year
        // at month end.
        final Date now = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(now);
        Date startDate = calendar.getTime();
        SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        SimpleDateFormat apiFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String startDisplay = displayFormat.format(startDate);
        this.startDate = apiFormat.format(startDate);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        Date endDate = calendar.getTime();
        String endDisplay = displayFormat.format(endDate);
        this.endDate = apiFormat.format(endDate);
        tvTime.setText(String.format("%s-%s", startDisplay, endDisplay));

        // A non-empty nation shows the nation and card-type rows and hides the ethnicity picker
        // and the submit button, even when explore_user allowed the button. Without a nation, the
        // rl rows keep their layout visibility.
        boolean hasNation = !TextUtils.isEmpty(occupantInfo.getNation());
        tvMz.setVisibility(hasNation ? View.GONE : View.VISIBLE);
        txMz.setVisibility(hasNation ? View.GONE : View.VISIBLE);
        civNation.setVisibility(hasNation ? View.VISIBLE : View.GONE);
        civCardType.setVisibility(hasNation ? View.VISIBLE : View.GONE);
        if (hasNation) {
            // The text is name(code). For example, code X whose map key is Y shows as Y(X). An
            // unmatched code shows as null(X), because findKeyByValue returns null and %s prints
            // it as null.
            String nationText = String.format("%s(%s)", findKeyByValue(LoginUtils.loadNationMap(), occupantInfo.getNation()), occupantInfo.getNation());
            civNation.setText(nationText);
            civCardType.setText(findKeyByValue(LoginUtils.loadRegisterTypes(), occupantInfo.getId_type()));
            buttonSubmit.setVisibility(View.GONE);
            rlMz.setVisibility(View.GONE);
            rlCardType.setVisibility(View.VISIBLE);
            rlNation.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(occupantInfo.getPortrait())) {
            byte[] data = Base64.decode(occupantInfo.getPortrait(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            new ImageOptions().setCacheEnabled(false);
            imgAvatar.setImageBitmap(bitmap);
        }

        tvName.setText(occupantInfo.getFull_name());
        tvPrintMan.setText(String.format("经办：%s", LoginState.getInstance().getFullName()));
        tvNum.setText(occupantInfo.getId_num());

        String sexText;
        // Gender is derived from the ID number when it validates as an ID card. Otherwise sex code
        // "1" selects the male text and any other non-empty code the female text. With neither,
        // the sex field is left untouched.
        if (Validator.isIdCard(occupantInfo.getId_num())) {
            IdCardInfo cardInfo = new IdCardInfo(occupantInfo.getId_num());
            sexText = cardInfo.getGender();
            tvSex.setText(sexText);
        } else if (!TextUtils.isEmpty(occupantInfo.getSex())) {
            tvSex.setText(getString("1".equals(occupantInfo.getSex()) ? R.string.text_sex_man : R.string.text_sex_women));
        }
        tvPhone.setText(occupantInfo.getPhone_num());
        tvHotel.setText(waiterInfo.getHotel_list().get(0).getHotel_name());
        // Ethnicity and address start empty, so submit's checks force the user to choose them. The
        // room starts empty, so the main button's room check applies.
        tvMz.setText("");
        tvRoom.setText("");
        tvAddress.setText("");

        // Each guest signs for their own check-in; a signature from an earlier session is not reused.
        tvSign.setVisibility(View.VISIBLE);
        ivSign.setVisibility(View.GONE);
        tvSign.setText("点击签名");
    }

    /**
     * Builds the AddOccInfoBean request from occupantInfo and the current screen, then passes it
     * to the presenter with the first hotel and the current coordinates. enableNation adds the ID
     * type, nation, expiry date, birth date and sex. mkStayInfo selects tenant type 0 when true
     * and 1 when false.
     */
    private void submitCheckin(boolean enableNation, boolean mkStayInfo) {
        AddOccInfoBean.OccupantInfoBean request = new AddOccInfoBean.OccupantInfoBean();
        if (enableNation) {
            request.setId_type(occupantInfo.getId_type());
            request.setNation(occupantInfo.getNation());
            request.setExpiry_date(occupantInfo.getExpiry_date());
            request.setBirth_date(occupantInfo.getBirth_date());
            request.setSex(occupantInfo.getSex());
        }
        request.setCert_token(occupantInfo.getCert_token());
        request.setFull_name(occupantInfo.getFull_name());
        request.setId_num(occupantInfo.getId_num());
        request.setPhone_num(occupantInfo.getPhone_num());
        request.setPortrait(occupantInfo.getPortrait());
        // The API timestamp is the yyyyMMdd date (fillInitialInfo's default or the picked range)
        // plus the HHmm of printTime.
        // For example, a print time ending in "09:05" adds "0905". This relies on printTime
        // holding a space before the time part.
        request.setStart_date(this.startDate + printTime.split(" ")[1].replace(":", ""));
        request.setEnd_date(this.endDate + printTime.split(" ")[1].replace(":", ""));
        request.setSerial_number(tvSerialNum.getText().toString());
        // This later call replaces the phone set from occupantInfo above, so the edited screen
        // value is the one sent.
        request.setPhone_num(tvPhone.getText().toString());
        // The address is expected as "province city" separated by a space, as fillRecordInfo
        // writes it. For "P C", province and permanent address get P, and city and administrative
        // division get C.
        String address = tvAddress.getText().toString();
        request.setAdministrative_division(address.split(" ")[1]);
        request.setPermanent_address(address.split(" ")[0]);
        request.setProvince(address.split(" ")[0]);
        request.setCity(address.split(" ")[1]);
        String room = tvRoom.getText().toString().trim();
        // The room is sent trimmed, or as an empty string when blank.
        request.setRoom_num(!TextUtils.isEmpty(room) ? room : "");
        request.setTenant_nation(tvMz.getText().toString().trim());
        request.setTenant_type(!mkStayInfo ? 1 : 0);

        // Sent as Base64 of BitmapScaler.toBytes. submit has already rejected a null signature.
        Bitmap signature = signatureBitmap;
        request.setAutograph(Base64.encodeToString(BitmapScaler.toBytes(signature), Base64.DEFAULT));

        // The proof is a capture of printLayout as it is displayed at send time.
        Bitmap proof = BitmapHelper.captureView(printLayout);
        request.setElectronic_proof(Base64.encodeToString(BitmapScaler.toBytes(proof), Base64.DEFAULT));
        presenter.addOccupant(request, waiterInfo.getHotel_list().get(0),
                getLatitude(), getLongitude(), enableNation);
    }

    /**
     * The retry button hands control to presenter.onBondSuccess; the cancel button has no
     * listener.
     */
    private void showRetryDialog(String message) {
        showSimpleConfirmDialog(message,
                getString(R.string.dialog_btn_retry),
                getString(R.string.dialog_btn_cancel),
                this::onRetryClicked,
                null);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * The preview is shown only on RESULT_OK. signatureBitmap is still replaced from
     * SignatureHolder whatever the result code.
     */
    private void onSignatureResult(ActivityResult result) {
        Bitmap bitmap = SignatureHolder.getPreviewBitmap();
        if (result.getResultCode() == RESULT_OK
                && null != bitmap && !bitmap.isRecycled()) {
            tvSign.setVisibility(View.GONE);
            ivSign.setVisibility(View.VISIBLE);
            ivSign.setImageBitmap(bitmap);
        } else {
            tvSign.setVisibility(View.VISIBLE);
            ivSign.setVisibility(View.GONE);
        }
        signatureBitmap = SignatureHolder.getSignatureBitmap();
    }

    /**
     * Cancel hides the loading dialog and shows a refusal toast. OK resumes the printer search
     * that checkBluetoothEnabled had stopped. Any other result code does nothing.
     */
    private void onBluetoothResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_CANCELED) {
            hideLoadingDialog();
            ToastUtils.showShortRes(R.string.tips_refuse_open_bluetooth);

        } else if (result.getResultCode() == RESULT_OK) {
            presenter.searchPrinter(printLayout);
        }
    }

    private void onRetryClicked(View v) {
        presenter.onBondSuccess();
    }

    /**
     * Copies the picker's current value into the address field, which submitCheckin later splits
     * on a space.
     */
    private void onAddressPicked(AddressWheelPickerPopView picker) {
        tvAddress.setText(picker.getCurrentValue());
    }

    /**
     * Both strings are stored as given and become the date prefix that submitCheckin joins to the
     * HHmm of printTime. The display text comes from DateUtils.formatDateRange.
     */
    private void onDateRangePicked(String start, String end) {
        tvTime.setText(DateUtils.formatDateRange(start, end));
        this.startDate = start;
        this.endDate = end;
    }

    /**
     * Shows the selected displayed value. When the picker has no displayed values, the index
     * itself is shown as text, for example "3".
     */
    private void onNationPicked(MyNumPicker picker) {
        String[] values = picker.getDisplayedValues();
        int selectedIndex = picker.getValue();
        String selected = values != null ? values[selectedIndex] : String.valueOf(selectedIndex);
        tvMz.setText(selected);
    }

    private void showToast(int resId) {
        ToastUtils.showLongText(getString(resId));
    }

    /**
     * Confirm action of the GPS prompt; it opens the system location settings in a new task.
     */
    private void openLocationSettings(View v) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Runs on messageHandler once the delay set in submit has passed. Clearing submitPending first
     * allows later submits again.
     */
    private void doSubmit(boolean enableNation, boolean mkStayInfo) {
        submitPending = false;
        submitCheckin(enableNation, mkStayInfo);
    }

    /**
     * Reports RESULT_OK to the caller before closing.
     */
    private void finishWithSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * In record mode the main button requires a room and then goes straight to permissions and
     * printing, with no new submit. In new mode it submits with enableNation true. The submit
     * button submits with enableNation false, which skips the room check and the extra ID fields.
     */
    @OnClick({R.id.button, R.id.tv_time, R.id.tv_mz, R.id.tv_sign, R.id.iv_sign, R.id.tv_address, R.id.button_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button:
                if (fromRecord) {
                    String trim = tvRoom.getText().toString();
                    if (TextUtils.isEmpty(trim)) {
                        ToastUtils.showShortText("请输入房间号");
                        return;
                    }
                    requestPermissions(PERM_FINE, PERM_COARSE);
                } else {
                    submit(true);
                }
                break;
            case R.id.tv_address:
                showAddressPicker();
                break;
            case R.id.button_submit:
                submit(false);
                break;
            case R.id.tv_time:
                showDatePicker();
                break;
            case R.id.tv_sign:
            case R.id.iv_sign:
                signatureLauncher.launch(new Intent(this, SignatureActivity.class));
                break;
            case R.id.tv_mz:
                showNationPicker();
                break;
        }
    }

    /**
     * Reads the city list from the assets JSON each time it opens. An IOException or an empty list
     * shows an error toast instead of the picker. The first entry starts selected.
     */
    private void showAddressPicker() {
        final AssetManager am = getAssets();
        ArrayList<CityEntity> cities = null;
        try {
            InputStream inputStream = am.open("china_city_data.json");
            Type listType = new TypeToken<ArrayList<CityEntity>>() {}.getType();
            String json = StreamUtils.read(inputStream);
            cities = JsonUtils.getGson().fromJsonType(json, listType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null == cities || cities.size() == 0) {
            ToastUtils.showShortRes(R.string.text_unknow_error);
            return;
        }
        AddressWheelPickerPopView addressPopup = new AddressWheelPickerPopView(this);
        addressPopup.setDisplay(cities);
        addressPopup.setDefaultValue(0);
        addressPopup.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 220.0F)));
        // The local addressPopup hides the dialog field of the same name; the confirm lambda reads
        // the picker, not the dialog.
        showPopup(addressPopup, () -> onAddressPicked(addressPopup));
    }

    /**
     * Creates the bottom dialog once and shows it if it is hidden. It then swaps in the given view
     * and confirm listener, so the latest picker and callback replace any earlier ones.
     */
    private void showPopup(View customView, BottomCustomDialog.ConfirmListener confirmListener) {
        if (null == addressPopup) {
            addressPopup = new BottomCustomDialog(this);
        }
        if (!addressPopup.isShowing()) {
            addressPopup.show();
        }
        addressPopup.setCustomView(customView);
        addressPopup.setConfirmListener(confirmListener);
    }

    /**
     * The dialog and its range listener are created on the first open and reused after that.
     */
    private void showDatePicker() {
        if (null == pickTimeDialog) {
            pickTimeDialog = new PickTimeAllDialog(this);
            pickTimeDialog.setListener((start, end) -> onDateRangePicked(start, end));
        }

        if (!pickTimeDialog.isShowing()) {
            pickTimeDialog.show();
        }
    }

    /**
     * Values come from R.array.mz. The wheel starts at index 0 and does not wrap.
     */
    private void showNationPicker() {
        String[] nationArrays = getResources().getStringArray(R.array.mz);
        MyNumPicker numPicker = new MyNumPicker(this);
        numPicker.setValues(nationArrays, 0, nationArrays.length - 1);
        numPicker.setValue(0);
        numPicker.setWrapSelectorWheel(false);
        numPicker.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 220.0F)));
        showPopup(numPicker, () -> onNationPicked(numPicker));
    }

    /**
     * Checks run in this order and stop at the first failure, with a toast: a pending submit,
     * location services, ethnicity (only when there is no nation), phone present and valid,
     * address, signature, and room (only when enableNation is set). Only after every check passes
     * is the loading dialog shown.
     */
    private void submit(boolean enableNation) {
        if (submitPending) {
            return;
        }
        if (!LocationUtils.isLocationEnabled(activityRef.get())) {
            showLocationTip();
            return;
        }

        // True when occupantInfo carries a nation. In that case the ethnicity picker is hidden and
        // no choice is required.
        boolean mkStayInfo = !TextUtils.isEmpty(occupantInfo.getNation());
        if (!mkStayInfo && TextUtils.isEmpty(tvMz.getText().toString().trim())) {
            ToastUtils.showShortText("请选择民族后再操作");
            return;
        }
        if (TextUtils.isEmpty(tvPhone.getText().toString())) {
            ToastUtils.showShortText("请先输入住户联系电话");
            return;
        }
        if (!Validator.isMobilePhone(tvPhone.getText().toString())) {
            ToastUtils.showShortText("请输入正确联系电话");
            return;
        }
        if (TextUtils.isEmpty(tvAddress.getText().toString().trim())) {
            ToastUtils.showShortText("请选择常住地址后再操作");
            return;
        }
        if (null == signatureBitmap) {
            ToastUtils.showShortText("请签名后再操作");
            return;
        }
        if (enableNation && TextUtils.isEmpty(tvRoom.getText().toString())) {
            ToastUtils.showShortText("请输入房间号");
            return;
        }

        showDefaultLoading();
        // A latitude or longitude of exactly 0.0 counts as no location fix, and nothing is sent.
        if (getLatitude() == 0.0 || getLongitude() == 0.0) {
            hideLoadingDialog();
            ToastUtils.showShortText(getString(R.string.toast_no_location_data_check_network));
        } else {
            // Runs doSubmit after a 3500 ms delay, with enableNation and mkStayInfo in the order of
            // doSubmit's own parameters.
            submitPending = true;
            messageHandler.postDelayed(() -> doSubmit(enableNation, mkStayInfo), 3500);
        }
    }

    /**
     * Continues printing once location permission is granted. If Bluetooth is off,
     * checkBluetoothEnabled launches the enable request and the search resumes in
     * onBluetoothResult; otherwise the search starts at once with printLayout as the content.
     */
    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        if (!checkBluetoothEnabled()) {
            hideLoadingDialog();
            return;
        }
        presenter.searchPrinter(printLayout);
    }

    /**
     * Posting defers the toast to messageHandler instead of showing it inside the presenter's
     * call.
     */
    @Override
    public void showErrorRes(int resId) {
        messageHandler.post(() -> showToast(resId));
    }

    /**
     * Shows the print-started text through the two-argument showErrorMessage, not the one-argument
     * override below, which opens the retry dialog.
     */
    @Override
    public void onOccupantSubmitted() {
        showErrorMessage(getString(R.string.text_print_start_success), null);
    }

    @Override
    public void showLocationTip() {
        showConfirmDialogOnUi(null, getString(R.string.please_open_your_gps),
                null, null, true,
                this::openLocationSettings, null);
    }

    @Override
    public PrinterPresenter createPresenter() {
        return new PrinterPresenter(this);
    }

    /**
     * Returns true only when the Bluetooth adapter is enabled. A missing BluetoothManager shows a
     * not-supported toast. A disabled adapter launches the system enable request and returns
     * false, and the answer arrives in onBluetoothResult.
     */
    public boolean checkBluetoothEnabled() {
        final BluetoothManager manager = (BluetoothManager)
                getSystemService(BLUETOOTH_SERVICE);
        if (null == manager) {
            ToastUtils.showLongRes(R.string.str_un_support_bluetooth);
            return false;
        }
        BluetoothAdapter adapter = manager.getAdapter();
        if (!adapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            //noinspection MissingPermission
            bluetoothLauncher.launch(intent);
            return false;
        }
        return true;
    }

    /**
     * Requires both the IntentData and IntentData2 extras; otherwise it shows an error toast and
     * finishes. IntentData is the waiter info. IntentData2 is read as an AddOccInfoBean in record
     * mode and as an occupant bean otherwise, so the caller must match its type to the
     * isFromRecord flag.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (null == getIntent()
                || !getIntent().hasExtra("IntentData")
                || !getIntent().hasExtra("IntentData2")) {
            ToastUtils.showLongRes(R.string.text_unknow_error);
            finish();
            return;
        }
        this.waiterInfo = getIntent().getParcelableExtra("IntentData");
        fromRecord = getIntent().getBooleanExtra(EXTRA_IS_FROM_RECORD, false);
        if (fromRecord) {
            AddOccInfoBean parcelableExtra = getIntent().getParcelableExtra("IntentData2");
            if (parcelableExtra == null || parcelableExtra.getOccupant_info()==null) {
                ToastUtils.showLongRes(R.string.text_unknow_error);
                finish();
                return;
            }
            fillRecordInfo(parcelableExtra.getOccupant_info());
        } else {
            this.occupantInfo = getIntent().getParcelableExtra("IntentData2");
            fillInitialInfo();
        }
    }

    /**
     * Recycles the signature bitmap and dismisses any open dialogs before the base cleanup runs.
     * Setting the fields to null makes the next open create new dialogs.
     */
    @Override
    public void releaseOnExit() {
        if (null != signatureBitmap && !signatureBitmap.isRecycled()) {
            signatureBitmap.recycle();
        }
        signatureBitmap = null;
        if (null != addressPopup && addressPopup.isShowing()) {
            addressPopup.dismiss();
        }
        addressPopup = null;
        if (null != pickTimeDialog && pickTimeDialog.isShowing()) {
            pickTimeDialog.dismiss();
        }
        pickTimeDialog = null;
        if (null != addressPopup && addressPopup.isShowing()) {
            addressPopup.dismiss();
        }
        addressPopup = null;
        super.releaseOnExit();
    }

    @Override
    public void onAddOccupantSuccess(boolean mkStayInfo) {
        // A check-in sent to be printed (enableNation) continues into permission request and
        // printing. Otherwise the screen finishes with RESULT_OK after 200 ms.
        if (mkStayInfo) {
            requestPermissions(PERM_FINE, PERM_COARSE);
        } else {
            hideLoadingDialog();
            ToastUtils.showShortRes(R.string.text_hotel_submit_suc);
            // finishWithSuccess runs 200 ms later on messageHandler, after the success toast has
            // been queued.
            messageHandler.postDelayed(this::finishWithSuccess, 200);
        }
    }

    @Override
    public void initView() {
        // The left toolbar button acts like the system back action.
        toolbar.setTitle(R.string.label_households);
        toolbar.setOnLeftButtonClickListener(this::onBackClicked);
    }

    /**
     * In record mode, the trimmed room and serial are sent through submitOccupantInfo2 after
     * printing. In new mode, printing is reached only after addOccupant succeeded, so only the
     * print-started message is shown.
     */
    @Override
    public void onPrintFinished() {
        if (fromRecord) {
            presenter.submitOccupantInfo2(
                    tvRoom.getText().toString().trim(),
                    tvSerialNum.getText().toString().trim());
        } else {
            showErrorMessage(getString(R.string.text_print_start_success), null);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        // Every one-argument error message from the presenter becomes a retry dialog, posted on
        // messageHandler.
        messageHandler.post(() -> showRetryDialog(message));
    }

    @Override
    public boolean isOnceMode() {
        return false;
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @Override
    public boolean shouldWatchProviders() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // stopLocation2 runs right after the base onStart, each time the activity becomes visible.
        stopLocation2();
    }

    @Override
    public void showLoadingRes(int resId) {
        showLoadingText(getString(resId));
    }

    @Override
    public int getLayoutId() {
        // Layout whose views ButterKnife binds to the fields above.
        return R.layout.activity_hotel_checkin_info;
    }
}
