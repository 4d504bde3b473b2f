/*
 * Wraps an AppCompat edit text with a clear icon in the right compound drawable slot, and tapping
 * that icon empties the field. The icon shows only while the field has focus and holds text. The
 * view registers itself as its own focus listener and as the only watcher added to the framework.
 * Callers' watchers are stored and called from inside its own callbacks, so the icon state and
 * cached string are updated before the caller hears of a change. While focused, the hint is
 * hidden, and it is put back on focus loss.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;

/**
 * EditText 带清除按钮
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;
    private String realText;
    private TextWatcher watcher;
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化控件
     */
    private void initView(Context context) {
        // Index 2 of getCompoundDrawables is the right drawable, so a right drawable set in the
        // layout replaces the default icon.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_edt_delete);
        }
        // Bounds must be set here because setCompoundDrawables draws each drawable at its own
        // bounds rather than sizing it.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        // Calls the superclass directly because the override below registers nothing with the
        // view.
        super.addTextChangedListener(this);
    }


    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Only one caller watcher is kept; a second call replaces the first, and passing null
        // stops forwarding.
        this.watcher = watcher;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (watcher != null) watcher.afterTextChanged(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (watcher != null) watcher.beforeTextChanged(s, start, count, after);
    }

    public String getRealText() {
        // Holds the string from the latest text change, so it is null until the first change after
        // construction and can differ from getText after setRealText.
        return realText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        final EditText input = (EditText) v;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
            // While focused, the hint (possibly none) is parked in the tag and restored on focus
            // loss, so the tag can hold nothing else.
            input.setTag(input.getHint() == null ? null : input.getHint().toString());
            input.setHint("");
        } else {
            setClearIconVisible(false);
            input.setHint(input.getTag() == null ? null : input.getTag().toString());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Changes made while unfocused, such as a programmatic setText, leave the icon state as it
        // is.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
        realText = s.toString();
        if (watcher != null) {
            watcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                int iconH = getCompoundDrawables()[2].getBounds().height();
                // The icon is taken as vertically centred: with height 100 and icon height 40,
                // iconT is 30 and only 30 < y < 70 counts.
                int iconT = (getHeight() - iconH) / 2;
                // The right drawable sits between the total right padding and the plain right
                // padding; with width 300, right padding 10 and total right padding 50, x must lie
                // strictly between 250 and 290.
                boolean isInnerWidth = (x > getWidth() - getTotalPaddingRight()) && x < (getWidth() - getPaddingRight());
                boolean isInnerHeight = (y > iconT) && (y < (iconT + iconH));
                if (isInnerWidth && isInnerHeight) {
                    // Clearing runs onTextChanged, which hides the icon and updates realText; the
                    // event is still passed to the superclass afterwards.
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除按钮的隐藏和显示
     */
    public void setClearIconVisible(boolean visible) {
        Drawable rightIcon = visible ? clearIcon : null;
        // The left, top and bottom drawables are passed back as they are, so only the right slot
        // changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightIcon, getCompoundDrawables()[3]);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling hides the icon; enabling again does not show it until the next focus or text
        // change.
        if (!enabled)
            setClearIconVisible(enabled);
    }

    public void setRealText(String realText) {
        // Only the cached string changes; the displayed text is untouched and the next text change
        // overwrites it.
        this.realText = realText;
    }

}
