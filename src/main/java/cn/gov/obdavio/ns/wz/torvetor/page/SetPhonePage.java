/*
 * A page that shows the user's name and ID number in masked form and takes a phone number. Every
 * edit is checked against a mobile-number pattern. The text turns black and Next is enabled only
 * while the number matches; otherwise the text takes the error colour and Next is disabled. The
 * owner reads the field and the button through the getters to act on Next.
 */
package cn.gov.obdavio.ns.wz.torvetor.page;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.obdavio.ns.wz.R;
import app.util.DataMasker;

public class SetPhonePage extends RelativeLayout {

    private Context context;

    private String maskedName;
    private String maskedIdCard;

    private EditText phoneEdt;
    private CharSequence mobile;
    private Button nextBtn;

    private int errorColor;
    private boolean mobileTipShown;

    /**
     * Only the masked forms are kept; the raw name and ID number are not stored in any field.
     */
    public SetPhonePage(Context context, String name, String idCardNo) {
        super(context);
        maskedName = DataMasker.maskName(name);
        maskedIdCard = DataMasker.maskIdCard(idCardNo);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        View.inflate(context, R.layout.page_auterm_set_phone, this);

        TextView nameView = (TextView) findViewById(R.id.tv_name);
        TextView idCardView = (TextView) findViewById(R.id.tv_sfz);

        nameView.setText(maskedName);
        idCardView.setText(maskedIdCard);

        phoneEdt = (EditText) findViewById(R.id.edt_mobile);
        nextBtn = (Button) findViewById(R.id.btn_phone_next);

        phoneEdt.addTextChangedListener(phoneWatcher);

        errorColor =  ContextCompat.getColor(context, R.color.errorColor);
    }

    /**
     * onTextChanged stores the current text before afterTextChanged validates it, so mobile is
     * already set whenever isValidPhone reads it.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence phone, int i, int i1, int i2) {
            mobile = phone;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (isValidPhone()) {
                phoneEdt.setTextColor(Color.BLACK);
                nextBtn.setEnabled(true);
            } else {
                phoneEdt.setTextColor(errorColor);
                nextBtn.setEnabled(false);
            }
        }
    };

    public EditText getPhoneEdt() {
        return phoneEdt;
    }

    public Button getNextBtn() {
        return nextBtn;
    }

    /**
     * The pattern accepts exactly 11 digits: a leading 1, then one of 3, 4, 5, 7 or 8, then nine
     * more digits. "13812345678" passes. "12812345678" fails on its second digit, and the 10-digit
     * "1381234567" fails on length.
     */
    private boolean isValidPhone() {
        return mobile.toString().matches("^1[34578][0-9]\\d{8}$");
    }
}
