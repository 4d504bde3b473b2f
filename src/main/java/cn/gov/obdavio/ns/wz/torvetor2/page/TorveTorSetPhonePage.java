/*
 * Phone-number page for the authentication flow. It shows the masked name and ID number and checks
 * the typed number on every change, enabling the next button only while Validator accepts it. The
 * system soft keyboard is disabled for the field, so input comes through the KeyboardHelper. A
 * next click hides that keyboard before calling the caller's listener. clearPhone empties the
 * field and attaches and shows the keyboard again.
 */
package cn.gov.obdavio.ns.wz.torvetor2.page;

import android.annotation.SuppressLint;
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
import cn.gov.obdavio.ns.wz.util.KeyboardHelper;
import app.util.DataMasker;
import app.util.Validator;

@SuppressLint("ViewConstructor")
public class TorveTorSetPhonePage extends RelativeLayout {
    private String nameText,idNumText;
    private CharSequence currentText;
    private android.widget.Button nextButton;
    private int errorColor;
    private EditText mobileEdit;
    private KeyboardHelper phoneHelper;
    public TorveTorSetPhonePage(Context context, String nameText, String idNumText, KeyboardHelper phoneHelper) {
        super(context);
        // Both values are masked before initView runs, so the TextViews only ever get masked text.
        this.nameText = DataMasker.maskName(nameText);
        this.idNumText =DataMasker.maskIdNum(idNumText);
        this.phoneHelper = phoneHelper;
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.page_auterm_set_phone, this);
        TextView tv_name= (TextView) findViewById(R.id.tv_name);
        TextView tv_sfz= (TextView) findViewById(R.id.tv_sfz);
        tv_name.setText(nameText);
        tv_sfz.setText(idNumText);
        mobileEdit = (EditText) findViewById(R.id.edt_mobile);
        nextButton = (android.widget.Button) findViewById(R.id.btn_phone_next);
        //手机号输入变化时校验并切换按钮状态
        mobileEdit.addTextChangedListener(phoneWatcher);
        errorColor = ContextCompat.getColor(context, R.color.errorColor);
        KeyboardHelper.disableSoftInput(new EditText[]{this.mobileEdit});


    }
    /**
     * Field initializers run before the constructor body, so this watcher already exists when
     * initView registers it.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the changed text; afterTextChanged checks this value.
            currentText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any text Validator rejects, including an empty field, colours the field with
            // errorColor and disables the next button.
            if (Validator.isMobilePhone(currentText.toString())) {
                mobileEdit.setTextColor(Color.BLACK);
                nextButton.setEnabled(true);
            } else {
                mobileEdit.setTextColor(errorColor);
                nextButton.setEnabled(false);
            }
        }
    };

    /**
     * A null listener is ignored. Otherwise the wrapper hides the helper keyboard first, then
     * calls the listener.
     */
    public void setBtnNextListener(final OnClickListener l) {
        if(l!=null){
            nextButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneHelper.hideKeyboard();
                    l.onClick(v);
                }
            });
        }


    }
    /**
     * Clearing the text triggers the watcher, so the next button is disabled before the keyboard
     * is attached to the field and shown.
     */
    public void clearPhone(){
        mobileEdit.getText().clear();
        phoneHelper.attach(mobileEdit);
        phoneHelper.show(-1);
        mobileEdit.requestFocus();
    }

    /**
     * Returns whatever is typed, whether or not it passed validation.
     */
    public String getPhoneNum() {
        return mobileEdit.getText().toString();
    }
}
