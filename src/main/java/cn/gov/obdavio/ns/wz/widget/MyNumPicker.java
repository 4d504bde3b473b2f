/*
 * Customizes the platform NumberPicker. It keeps focus away from the inner edit box and restyles
 * each child EditText as it is added. On every add it also rewrites the picker's private selection
 * divider colour and height by finding those fields by name through reflection. setValues changes
 * the value range and the shown labels together and ignores a null or empty array, while
 * setDisplay sets labels only and ignores just a null array.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;

import java.lang.reflect.Field;

public class MyNumPicker extends NumberPicker {


    public MyNumPicker(Context context) {
        super(context);
        //阻止子控件（编辑框）获取焦点
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public MyNumPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public MyNumPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * 设置显示的值及取值范围，列表为空时不做处理
     *
     * @param display    显示的值
     * @param startIndex 最小值
     * @param value      最大值
     */
    public void setValues(String[] display, int startIndex, int value) {
        // A null or empty array leaves both range and labels as they were. The labels are cleared
        // first so the old array is not used while the range changes. NumberPicker needs the new
        // array to hold at least max - min + 1 entries; for example, startIndex 0 and value 4 need
        // five.
        if (display != null && display.length != 0) {
            setDisplayedValues(null);
            setMinValue(startIndex);
            setMaxValue(value);
            setDisplay(display);
        }
    }

    @Override
    public void addView(View child) {
        // Routes to the three-argument overload, so every child goes through the styling there
        // however it is added.
        addView(child, null);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // This also runs for the children NumberPicker adds while inflating its own layout. The
        // reflection steps repeat on every add; nothing is cached.
        super.addView(child, index, params);
        styleEditText(child);
        setDividerColor();
        setThinDivider();
    }

    /**
     * 设置分隔条颜色
     */
    public void setDividerColor() {
        // Only fields declared on NumberPicker itself are scanned. If no field is named
        // mSelectionDivider, the loop ends with nothing changed, and a failed set is printed and
        // ignored.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(this, new ColorDrawable(ContextCompat.getColor(getContext(), R.color.number_picker_diver)));
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * 设置分隔条高度
     */
    public void setThinDivider() {
        // Uses the same lookup as setDividerColor and stores 1 in the int field. If the field is
        // absent, the height stays as it was.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(this, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * 设置编辑框文字颜色，大小
     *
     * @param view editText
     */
    public void styleEditText(View view) {
        // Children other than EditText are left alone. The size 17 is in scaled pixels, TextView's
        // default unit.
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            edit.setTextColor(ContextCompat.getColor(getContext(), R.color.text_default));
            edit.setTextSize(17);
        }
    }

    /**
     * 设置显示的值，为空时忽略
     *
     * @param display
     */
    public void setDisplay(String[] display) {
        // Unlike setValues, an empty array is passed straight on; only null keeps the current
        // labels.
        if (display != null) {
            setDisplayedValues(display);
        }
    }
}
