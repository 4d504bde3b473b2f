/*
 * Turns an EditText into a text field that shows a clear icon on its right while it has focus and
 * holds text, and empties itself when that icon is tapped. While focused it hides its hint and
 * restores it on blur. It also keeps a copy of the latest text in realText. The view listens to
 * its own focus and text changes, and initView registers both. Whether the right compound-drawable
 * slot is filled is the single record of whether the icon is showing.
 */
package cn.gov.obdavio.ns.wz.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.gov.obdavio.ns.wz.R;

/**
 * Area:cn.gov.obdavio.ns.wz.ui.widget<br/>
 * Description: 带清除按钮的输入框<br/>
 */

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearIcon;
    private boolean hasFocus;
    private String realText;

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
     * 初始化界面
     *
     * @param context 上下文参数
     */
    private void initView(Context context) {
        // A right drawable from XML is used as the icon; otherwise a default resource is loaded.
        // Bounds must be set because setCompoundDrawables draws with each drawable's own bounds.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_edt_del_padding);
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // The view is its own focus listener, so replacing the focus listener elsewhere would stop
        // the icon and hint handling.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Hit-testing runs only while the icon is showing, that is, while the right slot is
            // non-null.
            if (getCompoundDrawables()[2] != null) {
                // The horizontal hit zone is the strip between the total right padding and the
                // plain right padding, which is the icon plus its drawable padding. For width 300,
                // total right padding 60 and padding 10, the zone is 240 < x < 290.
                boolean touchable = (int) event.getX() > getWidth() - getTotalPaddingRight()
                        && ((int) event.getX() < getWidth() - getPaddingRight());
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();
                int height = getCompoundDrawables()[2].getBounds().height();
                // The icon is taken to be vertically centred: for a view height of 100 and an icon
                // height of 40, the zone is 30 < y < 70.
                int startY = (getHeight() - height) / 2;
                int endY = startY + height;
                boolean touchable2 = eventY > startY && eventY < endY;
                if (touchable && touchable2) {
                    // Clearing fires onTextChanged, which hides the icon and sets realText to "".
                    setText("");
                }
            }
        }
        // The event always reaches the base class, so cursor placement and focus still work on the
        // same tap.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        EditText et = (EditText) v;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
            // The hint is kept in the view tag while focused and read back on blur, so the tag
            // cannot hold anything else for this view.
            et.setTag(et.getHint() == null ? null : et.getHint().toString());
            et.setHint("");
        } else {
            setClearIconVisible(false);
            et.setHint(et.getTag() == null ? null : et.getTag().toString());
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为其设置右边的图标
     */
    protected void setClearIconVisible(boolean showClear) {
        Drawable right = showClear ? clearIcon : null;
        // Only the right slot changes; the left, top and bottom drawables are passed through
        // unchanged.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon is toggled only while focused, so text set programmatically while unfocused
        // does not show it.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
        // realText follows every change, including setText. A value from setRealText holds only
        // until the next change.
        realText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public String getRealText() {
        return realText;
    }

    public void setRealText(String realText) {
        this.realText = realText;
    }
}
