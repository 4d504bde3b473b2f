package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.gov.obdavio.ns.wz.R;

import app.util.KeyboardHelper;

/**
 * CheckEditText typed through the app's own keyboard: the KeyboardView with id view_keyboard in
 * the window (layout R.xml.keyboard). Key type KEY_TYPE_SYSTEM uses the system input method
 * instead.
 */
public class KeyboardEditText extends CheckEditText implements KeyboardView.OnKeyboardActionListener {

    /**
     * Digits; the special key hides the keyboard.
     */
    public static final int KEY_TYPE_NUMBER = 0;
    /**
     * Digits; the special key types X (ID card numbers).
     */
    public static final int KEY_TYPE_ID_CARD = 2;
    /**
     * The system input method, for numbers that may hold letters.
     */
    public static final int KEY_TYPE_SYSTEM = 4;

    private static final String DONE_LABEL = "完成";
    private static final String ID_CARD_LABEL = "X";

    private int keyType = KEY_TYPE_NUMBER;
    /**
     * The window's keyboard while it is shown for this field, else null.
     */
    private KeyboardView keyboardView;
    private ScrollListener scrollListener;
    private OnViewScrollListener viewScrollListener;
    private OnCustomTextListener customTextListener;

    public KeyboardEditText(Context context) {
        super(context);
        applyKeyType();
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyKeyType();
    }

    public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyKeyType();
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
        applyKeyType();
        // A keyboard already shown for this field is shown again with the new special key, or
        // gives way to the system input method.
        if (keyboardView != null) {
            if (keyType == KEY_TYPE_SYSTEM) {
                hideKeyboard();
            }
            showKeyboard();
        }
    }

    private void applyKeyType() {
        if (keyType == KEY_TYPE_SYSTEM) {
            KeyboardHelper.enableSoftInput(this);
        } else {
            KeyboardHelper.disableSoftInput(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // The field takes focus while the release is handled above, so the keyboard opens after.
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            showKeyboard();
        }
        return handled;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        super.onFocusChange(view, hasFocus);
        if (!hasFocus) {
            hideKeyboard();
        }
    }

    private void showKeyboard() {
        KeyboardView view = getRootView().findViewById(R.id.view_keyboard);
        if (keyType == KEY_TYPE_SYSTEM || view == null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, 0);
            }
            return;
        }
        hideSystemInput();
        Keyboard keyboard = new Keyboard(getContext(), R.xml.keyboard);
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
                key.icon = null;
                key.label = keyType == KEY_TYPE_ID_CARD ? ID_CARD_LABEL : DONE_LABEL;
                break;
            }
        }
        view.setKeyboard(keyboard);
        view.setPreviewEnabled(false);
        view.setOnKeyboardActionListener(this);
        view.setVisibility(View.VISIBLE);
        keyboardView = view;
        // Measured after the keyboard has been laid out.
        view.post(this::scrollAboveKeyboard);
    }

    /**
     * Reports how far the field reaches below the top of the keyboard, so the page can scroll it
     * into view.
     */
    private void scrollAboveKeyboard() {
        if (keyboardView == null) {
            return;
        }
        int[] fieldLocation = new int[2];
        getLocationInWindow(fieldLocation);
        int[] keyboardLocation = new int[2];
        keyboardView.getLocationInWindow(keyboardLocation);
        int overlap = fieldLocation[1] + getHeight() - keyboardLocation[1];
        notifyScroll(overlap > 0 ? overlap : 0);
    }

    private void notifyScroll(int offset) {
        if (scrollListener != null) {
            scrollListener.onScroll(offset);
        }
        if (viewScrollListener != null) {
            viewScrollListener.onViewScroll(offset);
        }
    }

    private void hideSystemInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Hides this field's keyboard, or the system input method for KEY_TYPE_SYSTEM, and scrolls the
     * page back.
     */
    public void hideKeyboard() {
        hideSystemInput();
        if (keyboardView != null) {
            keyboardView.setOnKeyboardActionListener(null);
            keyboardView.setVisibility(View.GONE);
            keyboardView = null;
            notifyScroll(0);
        }
    }

    public void hideSoftInput() {
        hideKeyboard();
    }

    /**
     * Drops what has been typed so far.
     */
    public void clearBuffer() {
        Editable editable = getText();
        if (editable != null) {
            editable.clear();
        }
    }

    public void setOnViewScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnViewScrollListener(OnViewScrollListener listener) {
        this.viewScrollListener = listener;
    }

    public void setCustomerTextListener(OnCustomTextListener listener) {
        this.customTextListener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        hideKeyboard();
        super.onDetachedFromWindow();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable editable = getText();
        if (editable == null) {
            return;
        }
        int start = getSelectionStart();
        if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            if (keyType == KEY_TYPE_ID_CARD) {
                editable.insert(start, ID_CARD_LABEL);
                notifyTextChanged(editable);
            } else {
                hideKeyboard();
            }
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (start > 0) {
                editable.delete(start - 1, start);
            }
            // Reported even on empty text, for fields that keep the typed text elsewhere.
            if (customTextListener != null) {
                customTextListener.onDelete();
            }
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            hideKeyboard();
        } else {
            editable.insert(start, Character.toString((char) primaryCode));
            notifyTextChanged(editable);
        }
    }

    private void notifyTextChanged(Editable editable) {
        if (customTextListener != null) {
            customTextListener.onTextChanged(editable);
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Receives the distance to scroll the page so the field stays above the keyboard; 0 when the
     * keyboard closes.
     */
    public interface ScrollListener {
        void onScroll(int scrollY);
    }

    public interface OnViewScrollListener {
        void onViewScroll(int scrollY);
    }

    /**
     * Key presses on the app keyboard.
     */
    public interface OnCustomTextListener {
        void onTextChanged(Editable editable);

        void onDelete();
    }
}
