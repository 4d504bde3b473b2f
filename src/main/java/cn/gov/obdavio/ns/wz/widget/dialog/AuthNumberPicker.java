/*
 * A NumberPicker that turns off value wrapping, styles its inner EditText as children are added,
 * and draws the wheel's row labels itself. On every onDraw, getMyValue copies the superclass's
 * private drawing state into local fields by reflection: the paint, row height, scroll offset,
 * index array, string cache, input field, and focus and scroll flags. onDraw then paints each
 * cached label, with the middle row dark and bold and the others in the normal colour. These
 * fields are only current right after getMyValue runs, so any code reading them must come after
 * that call within the same draw.
 */
package cn.gov.obdavio.ns.wz.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;

import app.util.DensityUtils;

import java.lang.reflect.Field;

public class AuthNumberPicker extends NumberPicker {
    /**
     * Refers to this instance; every reflective read in getMyValue takes its value from it.
     */
    public NumberPicker picker= this;
    /**
     * Row height in pixels as read on the most recent draw; it stays 0 until the first draw.
     */
    public int selectorElementHeight;

    /**
     * View edges copied in getMyValue; onDraw uses left and right to find the horizontal centre.
     */
    private int left, right, bottom;
    private Paint selectorWheelPaint;
    private EditText inputText;
    private boolean hideWheelUntilFocused;
    /**
     * Value indices of the rows on the wheel, top to bottom; onDraw treats position 1 as the
     * middle row.
     */
    private int[] selectorIndices;
    /**
     * Maps each value index to its display string; onDraw looks the labels up here.
     */
    private SparseArray<String> selectorIndexToStringCache;
    private boolean hasSelectorWheel;
    private int currentScrollOffset;
    private int scrollState;
    private int selectionDividerTop;
    private int selectionDividerBottom;
    private Drawable selectionDivider;

    public AuthNumberPicker(Context context) {
        super(context);
        // Each constructor turns wrapping off, so scrolling stops at the minimum and maximum
        // values instead of cycling round.
        setWrapSelectorWheel(false);
    }

    public AuthNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWrapSelectorWheel(false);
    }

    public AuthNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWrapSelectorWheel(false);
    }

    /**
     * Uses scaledDensity, so the user's font scale is applied. Adding 0.5 before truncating rounds
     * to nearest: 18 at a scaledDensity of 2.75 gives 49.5 + 0.5 = 50.
     */
    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Only EditText children change, to 18sp text in the default dark colour with fake bold; other
     * views pass through untouched.
     */
    private void styleEditText(View view){
        if(view instanceof EditText){
            EditText text = (EditText) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.text_default_dark));
            text.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Reads the superclass's private fields by name on every call, so the values follow scrolling
     * and focus changes. Each loop stops at its first match. If a field isn't found, or access
     * fails and the stack trace is printed, the local field keeps its earlier value, which is null
     * or 0 before the first successful read.
     */
    private void getMyValue() {

        left = super.getLeft();
        right = super.getRight();
        bottom = super.getBottom();
        Field[] fields = NumberPicker.class.getDeclaredFields();
        for (Field f : fields) {
            // setAccessible is needed because these fields are private to NumberPicker.
            f.setAccessible(true);
            if (f.getName().equals("mSelectorWheelPaint")) {
                try {
                    selectorWheelPaint = (Paint) f.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        for (Field f : fields) {
            f.setAccessible(true);
            if (f.getName().equals("mSelectorElementHeight")) {
                try {
                    selectorElementHeight = (int) f.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        for (Field f : fields) {
            f.setAccessible(true);
            if (f.getName().equals("mCurrentScrollOffset")) {
                try {
                    // Vertical position of the first row, which changes as the wheel scrolls;
                    // onDraw starts its baselines here.
                    currentScrollOffset = (int) f.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        for (Field f : fields) {
            f.setAccessible(true);
            if (f.getName().equals("mInputText")) {
                try {
                    inputText = (EditText) f.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        for (Field f : fields) {
            f.setAccessible(true);
            if (f.getName().equals("mSelectorIndexToStringCache")) {
                try {
                    selectorIndexToStringCache = (SparseArray<String>) f.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        for (Field f : fields) {
            f.setAccessible(true);
            if (f.getName().equals("mSelectorIndices")) {
                try {
                    selectorIndices = (int[]) f.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        for (Field f : fields) {
            f.setAccessible(true);
            if (f.getName().equals("mHasSelectorWheel")) {
                try {
                    hasSelectorWheel = (boolean) f.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        for (Field f : fields) {
            f.setAccessible(true);
            if (f.getName().equals("mHideWheelUntilFocused")) {
                try {
                    // When true, the side rows show only while the picker has focus.
                    hideWheelUntilFocused = (boolean) f.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        for (Field f : fields) {
            f.setAccessible(true);
            if (f.getName().equals("mScrollState")) {
                try {
                    scrollState = (int) f.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        for (Field f : fields) {
            f.setAccessible(true);
            if (f.getName().equals("mTopSelectionDividerTop")) {
                try {
                    selectionDividerTop = (int) f.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        for (Field f : fields) {
            f.setAccessible(true);
            if (f.getName().equals("mBottomSelectionDividerBottom")) {
                try {
                    selectionDividerBottom = (int) f.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        for (Field f : fields) {
            f.setAccessible(true);
            if (f.getName().equals("mSelectionDivider")) {
                try {
                    selectionDivider = (Drawable) f.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        for (Field f : fields) {
            f.setAccessible(true);
            if (f.getName().equals("mSelectorElementHeight")) {
                try {
                    selectorElementHeight = (int) f.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * This overload leaves the child's layout params alone and only applies the text style.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        styleEditText(child);
    }

    /**
     * super.onDraw isn't called, so the superclass's own drawing is skipped and only the labels
     * painted here appear.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Must come first, since every value used below comes from this refresh.
        getMyValue();
        //设置中间字体的画笔，来达到效果。
        selectorWheelPaint.setFakeBoldText(true);
        selectorWheelPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_default_dark));
        // Without hideWheelUntilFocused the wheel always shows; with it, the wheel shows only
        // while focused.
        boolean showSelectorWheel = hideWheelUntilFocused ? hasFocus() : true;

        // Horizontal centre of the view, worked out from its edges in the parent.
        float x = (right - left) / 2;
        // Starting baseline. Each row moves it down by selectorElementHeight: an offset of -40
        // with a height of 60 puts the rows at -40, 20 and 80.
        float y = currentScrollOffset;

        //绘制每一个文本，中间的字体显示颜色和两边的字体进行区分。
        final int[] selectorIndices = this.selectorIndices;
        for (int i = 0; i < selectorIndices.length; i++) {
            int selectorIndex = selectorIndices[i];
            String scrollSelectorValue = selectorIndexToStringCache.get(selectorIndex);
            // Only the middle row gets the dark bold style. Both branches use 18 scaled to pixels,
            // so the rows differ only in colour and weight.
            if (i != 1) {
                selectorWheelPaint.setColor(ContextCompat.getColor(getContext(), R.color.date_normal_color));
                selectorWheelPaint.setTextSize(dipToPx(18));
                selectorWheelPaint.setFakeBoldText(false);
            } else {
                selectorWheelPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_default_dark));
                selectorWheelPaint.setTextSize(dipToPx(18));
                selectorWheelPaint.setFakeBoldText(true);
            }
            // 选中项一般由输入控件显示，此处只在其被选中或不可见时绘制
            boolean needToDrawText = inputText.isSelected()
                || (showSelectorWheel && i != 1) || (i == 1 && inputText.getVisibility() != VISIBLE);
            // Example: with the wheel shown and the input visible and not selected, rows 0 and 2
            // are drawn and row 1 is left to the EditText. Once the input is hidden, row 1 is
            // drawn too.
            if (needToDrawText) {
                Rect rect = new Rect();
                selectorWheelPaint.getTextBounds(scrollSelectorValue, 0, scrollSelectorValue.length(), rect);
                canvas.drawText(scrollSelectorValue, x, y, selectorWheelPaint);
            }
            // Advances one row whether or not the text was drawn, which keeps the spacing even.
            y += selectorElementHeight;
        }
    }
    /**
     * params must be a LinearLayout.LayoutParams or the cast throws ClassCastException. The child
     * gets a 3dp top margin and no bottom margin before it is added at index.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams)params;
        lp.topMargin = DensityUtils.dpToPx(getContext(), 3.0F);
        lp.bottomMargin = 0;
        super.addView(child,index, lp);
        styleEditText(child);
    }

    /**
     * Same margin handling as the three-argument form, but the child is appended at the end.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams)params;
        lp.topMargin = DensityUtils.dpToPx(getContext(), 3.0F);
        lp.bottomMargin = 0;
        super.addView(child, lp);
        styleEditText(child);
    }
}
