/*
 * Checks typed text as it changes and reports the result to an OnCheckListener, while a clear icon
 * at the end can empty the field. The integer mode, from attributes or setMode, picks both the
 * input filters (applyFilters) and the check run by the TextWatcher (validate), which also
 * switches the text between the valid and invalid colours. The watcher and listener are taken off
 * when the view leaves the window and restored when it returns. The icon shows while there is
 * text; a release on it clears the text once tapped and focus allow it.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;

import app.util.Validator;

public class CheckEditText extends AppCompatEditText implements View.OnFocusChangeListener{
    /**
     * Mode values; the rest (4 to 8) are declared at the end of the class, and any other value,
     * including the -1 default, takes the default branches.
     */
    public static final int MODE_NAME =0;
    public static final int MODE_ID_CARD  = 1;
    public static final int MODE_PHONE  = 2;
    public static final int MODE_CODE  = 3;


    /**
     * When true, losing focus hides the clear icon and a release on the icon can clear the text.
     */
    private boolean arrowClear = true;
    /**
     * Set by a release that cannot clear and reset when focus is lost, so clearing needs an
     * earlier release since focus was last lost.
     */
    private boolean tapped = false;
    private boolean hasFocus;
    private OnCheckListener checkListener;
    /**
     * Holds checkListener while the view is detached from the window.
     */
    private OnCheckListener detachedListener;
    private boolean clearEnabled;
    /**
     * Expected code for MODE_CODE; while it is null or empty no input is valid in that mode.
     */
    private String phoneCode;
    private final int validTextColor;
    private final int invalidTextColor;

    private int mode;
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private int position = 0;
    /**
     * Written only by the MODE_PHONE check; isValid returns it.
     */
    private boolean valid;
    private Drawable clearIcon;

    public CheckEditText(Context context) {
        this(context, null);
    }

    public CheckEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }


    public CheckEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckEditText);
        // A missing mode attribute gives -1, so validate reports onNotEmptyChecked and
        // applyFilters uses a 100-character limit.
        this.mode = typedArray.getInt(1,-1);
        this.validTextColor = typedArray.getColor(2,getResources().getColor(R.color.text_default_dark));
        this.invalidTextColor = typedArray.getColor(0,getResources().getColor(R.color.text_error_color));
        this.clearEnabled  = typedArray.getBoolean(3,true);
        // Removed again in onDetachedFromWindow; onAttachedToWindow adds it back.
        addTextChangedListener(textWatcher);
        setOnFocusChangeListener(this);
        typedArray.recycle();
        // initClearIcon also applies the mode's filters, so it must run after mode is read.
        initClearIcon(context);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            validate(editable);
            // arrowClear defaults to true, so this branch normally runs; setClearIconVisible
            // itself does nothing when clearEnabled is false.
            if (arrowClear||clearEnabled){
                if (editable.toString().length()>0){
                    setClearIconVisible(true);
                }else {
                    setClearIconVisible(false);
                }
            }
        }
    };



    /**
     * Only MODE_PHONE stores its result in the valid field. By value the ID modes are 0 (mainland
     * ID number), 7 (HK/Macau/Taiwan residence permit), 8 (HK/Macau pass) and 5 (other, 2 or more
     * characters), reported through onNameChecked/onTextChecked; the name modes are 1 (Chinese
     * name) and 4 (2 or more characters), reported through onIdCardChecked/onMinLengthChecked.
     */
    private void validate(Editable editable){
        // Local result for every mode except MODE_PHONE, which writes the field instead.
        boolean valid = false;
        switch (mode){
            case MODE_NAME:
                valid = Validator.isIdCard(editable.toString());
                setFontColor(valid);
                if (checkListener!=null){
                    checkListener.onNameChecked(valid);
                }
                break;
            case MODE_ID_CARD:
                valid = Validator.isChineseName(editable.toString());
                setFontColor(valid);
                if (checkListener!=null){
                    checkListener.onIdCardChecked(valid);
                }
                break;

            case MODE_PHONE:
                this.valid = Validator.isValidPhone(editable.toString());
                setFontColor(this.valid);
                if (checkListener!=null){
                    checkListener.onPhoneChecked(this.valid);
                }
                break;
            case MODE_CODE:
                // Valid only when the input has exactly 6 characters and equals a non-empty
                // phoneCode. For example, phoneCode "123456" with input "123456" is true; any
                // input with phoneCode unset is false.
                if (editable.toString().length()==6&&!TextUtils.isEmpty(phoneCode)&&editable.toString().equals(phoneCode)){
                    valid = true;
                }else {
                    valid = false;
                }
                setFontColor(valid);
                if (checkListener!=null){
                    checkListener.onCodeChecked(valid);
                }
                break;
            case MODE_NON_EMPTY:
                // Two or more characters pass: "a" fails, "ab" passes.
                if (!TextUtils.isEmpty(editable.toString())&&editable.toString().length()>=2){
                    valid = true;
                }
                setFontColor(valid);
                if (checkListener!=null){
                    checkListener.onMinLengthChecked(valid);
                }
                break;
            case MODE_NICKNAME:
                if (!TextUtils.isEmpty(editable.toString())&&editable.toString().length()>=2){
                    valid = true;
                }
                setFontColor(valid);
                if (checkListener!=null){
                    checkListener.onTextChecked(valid);
                }
                break;
            case MODE_BANK_CARD:
                valid = Validator.isSpecialPermit(editable.toString());
                setFontColor(valid);
                if (checkListener!=null){
                    checkListener.onNameChecked(valid);
                }
                break;
            case MODE_FIXED_LENGTH:
                // Valid only at exactly 8 characters, the same count this mode's LengthFilter
                // allows.
                if (!TextUtils.isEmpty(editable.toString())&&editable.toString().length()==8){
                    valid = true;
                }
                if (checkListener!=null){
                    checkListener.onFixedLengthChecked(valid);
                }
                break;
            case MODE_SECONDARY_PHONE:
                valid = Validator.isHkMacaoPermit(editable.toString());
                setFontColor(valid);
                if (checkListener!=null){
                    checkListener.onTextChecked(valid);
                }
                break;
            default:
                // Other modes, including -1, only report whether the text is non-empty.
                if (checkListener!=null){
                    checkListener.onNotEmptyChecked(!editable.toString().isEmpty());
                }
                break;
        }
    }



    private void initClearIcon(Context context){
        // Filters are applied first so they hold even when the clear icon is disabled.
        applyFilters();

        if (!clearEnabled)return;

        Drawable[] drawables = getCompoundDrawables();

        // A right-hand drawable set in XML is reused as the clear icon; ic_edt_delete is loaded
        // only when there is none.
        if (drawables[2]!=null){
            clearIcon = drawables[2];
        }else {
            clearIcon = ContextCompat.getDrawable(context,R.drawable.ic_edt_delete);
        }
        if (clearIcon!=null){
            // setCompoundDrawables draws with the drawable's current bounds, so they are set once
            // here to its intrinsic size.
            clearIcon.setBounds(0,0,clearIcon.getIntrinsicWidth(),clearIcon.getIntrinsicHeight());
        }
        // Starts hidden; text changes and focus changes show it.
        setClearIconVisible(false);
    }

    /**
     * Tests the character's Unicode block. Besides CJK ideographs it matches general punctuation,
     * CJK symbols and half/full-width forms, so a full-width comma or an em dash also counts.
     */
    public static boolean isChineseChar(char chineseChar){
        char c = chineseChar;
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
        return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                ||unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    private void applyFilters() {
        // Each call replaces the whole filter array, so it also drops any limit set by
        // setTextMaxLength.
        switch (mode){
            case MODE_NON_EMPTY:
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                break;
            case MODE_CODE:
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                break;
            case MODE_ID_CARD:
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                break;
            case MODE_FIXED_LENGTH:
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                break;
            case MODE_NAME:
            case MODE_BANK_CARD:
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                break;
            case MODE_SECONDARY_PHONE:
            case MODE_PHONE:
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case MODE_NICKNAME:
                // Reject input containing CJK characters or full-width punctuation
                InputFilter inputFilter = ((source, start, end, dest, dstart, dend) -> {
                    for (int i = start; i < end; i++) {
                        if (isChineseChar(source.charAt(i))){
                            // Returning "" drops the whole inserted chunk, so pasting "ab中"
                            // inserts nothing; null keeps the source as typed.
                            return "";
                        }
                    }
                    return null;
                });
                // The length limit is checked first, then the character filter.
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(100),inputFilter});
                break;
                default:
                    setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }
    }

    public void setTextMaxLength(int maxLength){
        // Replaces all filters, including MODE_NICKNAME's character filter; a later setMode call
        // replaces this limit in turn.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }



    private void setFontColor(boolean valid){
        if (valid){
            setTextColor(validTextColor);
        }else {
            setTextColor(invalidTextColor);
        }
    }


    public boolean isValid() {
        // Reflects only MODE_PHONE checks; in other modes it keeps the last phone result, false by
        // default.
        return valid;
    }



    public String getPhoneCode() {
        return phoneCode;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps the constructor's registration from being doubled, so validate runs
        // once per change.
        removeTextChangedListener(textWatcher);
        addTextChangedListener(textWatcher);
        // A listener set while detached takes precedence over the parked one.
        if (checkListener==null){
            checkListener = detachedListener;
        }
        detachedListener = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Parks the listener and drops the watcher so no callbacks run while detached;
        // onAttachedToWindow undoes both.
        detachedListener = checkListener;
        checkListener = null;
        removeTextChangedListener(textWatcher);

    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // hasFocus gates clearing in onTouchEvent.
        this.hasFocus = b;
        if (b){
            boolean hasText = getText()!=null&&getText().length()>0;
            setClearIconVisible(hasText);
        }else {
           // Disarms clearing, so after focus returns one release must happen before a release on
           // the icon clears.
           tapped = false;
            if (!arrowClear)return;
            setClearIconVisible(false);
        }
    }


    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // With an empty field and a collapsed cursor, the cursor is pinned to 0.
        if (selStart==selEnd&&getText()!=null&&getText().length()==0){
            setSelection(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is handled. A release that fails arrowClear, focus or tapped just sets
        // tapped; later releases are hit-tested against the icon.
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                if (arrowClear&&hasFocus&&tapped){
                    // Clear the text when the release lands on the right-hand clear icon
                    Drawable[] drawables = getCompoundDrawables();
                    if (drawables[2]!=null){
                        int eventX = (int) event.getX();
                        int eventY = (int) event.getY();
                        int drawableHeight = drawables[2].getBounds().height();
                        // Centres the icon vertically: for a 48px view and a 24px icon drawableY
                        // is 12, so y must fall between 12 and 36.
                        int drawableY = (getHeight()-drawableHeight)/2;
                        // x must fall in the band between the text area's right edge and the right
                        // padding, where the end drawable sits.
                        boolean hitX = eventX>(getWidth()-getTotalPaddingRight())&&eventX<(getWidth()-getPaddingRight());
                        boolean hitY = eventY>drawableY&&eventY<(drawableY+drawableHeight);
                        if (hitX&&hitY){
                            setText("");
                        }
                    }
                }else {
                    tapped = true;
                }
                break;
        }

        // The event always reaches super, so normal cursor and focus handling still runs after a
        // clear.
        return super.onTouchEvent(event);
    }

    public void setArrowClear(boolean arrowClear) {
        this.arrowClear = arrowClear;
    }

    public void setClearIconVisible(boolean visivble){
        if (!clearEnabled)return;
        // Swaps only the end drawable and keeps the other three; the method returns early when
        // clearEnabled is false.
        Drawable rightDrawable = visivble?clearIcon:null;
        setCompoundDrawables(getCompoundDrawables()[0],getCompoundDrawables()[1],rightDrawable,getCompoundDrawables()[3]);
    }
    public void setDrawableEnable(boolean drawableEnable){
        // Affects later setClearIconVisible calls; initClearIcon loads the icon only when this was
        // true at construction.
        this.clearEnabled = drawableEnable;
    }


    public void setMode(int mode) {
        // Reapplies the filters at once; the new check runs on the next text change.
        this.mode = mode;
        applyFilters();
    }

    public void setOnCheckListener(OnCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setPhoneCode(String phoneCode) {
        // Read by MODE_CODE on the next text change; text already entered is not checked again.
        this.phoneCode = phoneCode;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * One callback per kind of check; validate picks which one each mode calls, and some modes
     * share a callback.
     */
    public interface OnCheckListener{
        void onNameChecked(boolean valid);
        void onIdCardChecked(boolean valid);
        void onPhoneChecked(boolean valid);
        void onCodeChecked(boolean valid);
        void onNotEmptyChecked(boolean valid);
        void onTextChecked(boolean valid);
        void onFixedLengthChecked(boolean valid);
        void onMinLengthChecked(boolean valid);
    }

    /**
     * Remaining mode values; applyFilters and validate set the limit and check each one gets.
     */
    public static final int MODE_NON_EMPTY = 4;
    public static final int MODE_NICKNAME =5;
    public static final int MODE_FIXED_LENGTH =6;
    public static final int MODE_BANK_CARD =7;
    public static final int MODE_SECONDARY_PHONE = 8;
}
