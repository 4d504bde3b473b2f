/*
 * Shows a row of one-digit cells for a verification code of configurable length, default 6, over
 * an edit text with a hidden cursor that captures typing. The watcher empties the edit text after
 * each change and moves what was typed into codeDigits, one character at a time or the whole code
 * at once when pasted text matches the length. refreshCells then mirrors codeDigits into the
 * cells, and deletes reported by the edit text's custom listener pop the last digit. Once
 * codeDigits is full, emitCode joins the digits and passes them to the finish listener 300 ms
 * later. The watcher is re-added on attach and removed, with the delete listener, on detach.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;

import app.util.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SmsEditText extends RelativeLayout {
    /**
     * Receives the digit cells and dividers built in initView.
     */
    private LinearLayout cellContainer;
    private KeyboardEditText inputEditText;      // 真实输入框
    /**
     * One TextView per code position, in order; cell i shows codeDigits entry i.
     */
    private List<TextView> cellViews;
    private List<String> codeDigits;        // 已输入数字列表
    private int codeLength;       // 验证码长度
    private OnInputFinishListener inputFinishListener;     //输入完成回调
    /**
     * Reused by emitCode, which empties and refills it on each call.
     */
    private StringBuilder inputBuffer;
    private TextWatcher inputWatcher;
    public interface OnInputFinishListener {
        void onInputFinished(String code);
    }

    public SmsEditText(Context context) {
        this(context, null);
    }

    public SmsEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SmsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SmsEditText);
        // Index 0 of the styleable; it sizes both lists and sets how many cells initView builds.
        codeLength = array.getInt(0, 6);
        array.recycle();

        codeDigits = new ArrayList<>(codeLength);
        cellViews = new ArrayList<>(codeLength);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_sms_input, this);
        cellContainer = view.findViewById(R.id.ll_content);
        inputEditText = view.findViewById(R.id.editTextName);

        inputEditText.setTextIsSelectable(true);
        inputEditText.setLongClickable(true);
        inputEditText.setCustomerTextListener(new KeyboardEditText.OnCustomTextListener() {
            @Override
            public void onTextChanged(Editable editable) {
            }

            @Override
            public void onDelete() {
                // Removes only from codeDigits; the watcher keeps the edit text empty, so this
                // list is the only record of the code.
                if(getCodeDigits(SmsEditText.this).size()>0){
                    getCodeDigits(SmsEditText.this).remove(getCodeDigits(SmsEditText.this).size()-1);
                    refreshCells(SmsEditText.this);
                }
            }
        });
        inputWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any text is consumed at once; clearing the field re-enters this watcher with
                // empty text, which the length check skips.
                if (getInputEditText(SmsEditText.this) != null && s.length() > 0) {
                    inputEditText.setText("");

                    // Once the code is full, further input is dropped.
                    if (getCodeDigits(SmsEditText.this).size() < getCodeLength(SmsEditText.this)) {
                        if (s.length() == 1) {
                            getCodeDigits(SmsEditText.this).add(s.toString());
                        } else if (s.length() == getCodeLength(SmsEditText.this)) {
                            // Pasted text of exactly codeLength characters replaces any partial
                            // entry; because the list was just cleared, the loop starts at 0.
                            // Example: with length 6, pasting 123456 yields six one-character
                            // entries.
                            getCodeDigits(SmsEditText.this).clear();
                            for (int i = getCodeDigits(SmsEditText.this).size(); i < getCodeLength(SmsEditText.this); i++) {
                                getCodeDigits(SmsEditText.this).add(String.valueOf(s.charAt(i)));
                            }
                        } else {
                            // Other lengths get a toast and leave codeDigits unchanged, although
                            // the field has already been cleared.
                            ToastUtils.showShortRes(R.string.common_input_format_error);
                            return;
                        }

                        refreshCells(SmsEditText.this);
                        if (getCodeDigits(SmsEditText.this).size() == getCodeLength(SmsEditText.this)) {

                            // The code is emitted 300 ms later on the edit text's handler, after
                            // the cells show the final digit.
                            getInputEditText(SmsEditText.this).postDelayed(() -> {

                                onDigitsChanged(SmsEditText.this);
                            }, 300);
                        }

                    }


                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        inputEditText.addTextChangedListener(inputWatcher);

        // 设置光标为透明
        try {
            // Sets TextView's private cursor drawable field by reflection to a transparent
            // drawable; if the field is missing on the running platform, the exception is printed
            // and the default cursor stays.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(inputEditText, R.drawable.edit_cursor_bg_transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds codeLength cells with a divider between each pair, so 6 cells get 5 dividers.
        for (int i = 0; i < codeLength; i++) {

            if (i == codeLength - 1) {
                addDigitCell();
            } else {
                addDigitCell();
                addDivider();
            }
        }

    }


    /**
     * Static accessors let the anonymous listeners reach this instance; they return live fields,
     * so edits to the returned list change codeDigits directly.
     */
    public static List getCodeDigits(SmsEditText smsEditText) {
        return smsEditText.codeDigits;
    }

    public static void refreshCells(SmsEditText smsEditText) {
        smsEditText.updateCellText();
    }

    public static KeyboardEditText getInputEditText(SmsEditText smsEditText) {
        return smsEditText.inputEditText;
    }

    public static int getCodeLength(SmsEditText smsEditText) {
        return smsEditText.codeLength;
    }

    public static void onDigitsChanged(SmsEditText smsEditText) {
        smsEditText.emitCode();
    }

    private void addDivider() {
        View divider = new View(getContext());
        // Weight 0.3 against each cell's weight 1 sets the gap width; with 6 cells the row shares
        // 6 + 1.5 = 7.5 weight.
        LinearLayout.LayoutParams showParams = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, 0.3f);
        divider.setLayoutParams(showParams);
        cellContainer.addView(divider);
    }

    private void addDigitCell() {
        TextView edtTextView = new TextView(getContext());
        LinearLayout.LayoutParams showParams = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, 1);
        // Margins are raw pixels, not dp.
        showParams.setMargins(14, 14, 14, 14);
        edtTextView.setLayoutParams(showParams);

        edtTextView.setTextSize(30);
        edtTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_text_color));
        edtTextView.setBackgroundResource(R.drawable.bg_sms_item);

        edtTextView.setGravity(Gravity.CENTER);
        cellContainer.addView(edtTextView);
        cellViews.add(edtTextView);
    }

    private void updateCellText() {
        // Cells past the digit count are blanked, so one pass handles both additions and removals.
        for (int i = 0; i < cellViews.size(); i++) {
            if (i < codeDigits.size()) {
                cellViews.get(i).setText(codeDigits.get(i));
            } else {
                cellViews.get(i).setText("");
            }
        }
    }

    public KeyboardEditText getEditText() {
        return inputEditText;
    }

    private void emitCode() {
        inputEditText.clearBuffer();
        if (inputBuffer == null) {
            inputBuffer = new StringBuilder();
        }

        if (inputBuffer.length() != 0) {
            inputBuffer.delete(0, inputBuffer.length());
        }

        // Joins the digits in entry order into one string.
        for (String str : codeDigits) {
            inputBuffer.append(str);
        }

        if (inputFinishListener != null) {
            inputFinishListener.onInputFinished(inputBuffer.toString());
        }
    }

    /**
     * Empties the digits and cells without notifying the finish listener.
     */
    public void clearInput() {
        codeDigits.clear();
        updateCellText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the watcher registered only once, whether this is the first
        // attach or a reattach after onDetachedFromWindow removed it.
        if (inputEditText != null && inputWatcher != null) {
            inputEditText.removeTextChangedListener(inputWatcher);
            inputEditText.addTextChangedListener(inputWatcher);
        }
    }

    @Override
    public void onDetachedFromWindow() {

        // Both listeners are unhooked from the edit text before the view leaves the window.
        if (inputEditText != null) {
            inputEditText.removeTextChangedListener(inputWatcher);
            inputEditText.setCustomerTextListener(null);
        }


        super.onDetachedFromWindow();
    }

    public void setInputFinishListener(OnInputFinishListener listener) {
        this.inputFinishListener = listener;
    }
}
