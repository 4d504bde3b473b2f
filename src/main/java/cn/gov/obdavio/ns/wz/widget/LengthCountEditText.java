/*
 * A multi-line input box with a counter below it that reads "typed/maximum". The layout is
 * inflated into this vertical LinearLayout, and the input is capped by a length filter. A text
 * watcher rewrites the counter after every change, so typing, pasting, setText and clearContent
 * all keep it current.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.obdavio.ns.wz.R;

/**
 * Multi-line input with a "typed/maximum" counter under it (layout view_length_count_edit_text:
 * et_content, tv_num).
 */
public class LengthCountEditText extends LinearLayout {
    /**
     * The same value sets the filter cap and the counter's denominator, so changing it keeps the
     * two in step.
     */
    private static final int MAX_LENGTH = 100;

    private EditText editText;
    private TextView countView;

    public LengthCountEditText(Context context) {
        this(context, null);
    }

    public LengthCountEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LengthCountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_length_count_edit_text, this, true);
        editText = findViewById(R.id.et_content);
        countView = findViewById(R.id.tv_num);
        // setFilters replaces the whole filter array, so any filters set in the layout are
        // dropped. A paste longer than 100 characters is cut to 100.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including a clearContent, which shows "0/100".
                showCount(s.length());
            }
        });
        // Needed because the watcher only fires on a change, and an untouched field would
        // otherwise show no counter.
        showCount(0);
    }

    private void showCount(int length) {
        countView.setText(length + "/" + MAX_LENGTH);
    }

    public String getEditTextContent() {
        return editText.getText().toString();
    }

    public void clearContent() {
        editText.setText("");
    }
}
