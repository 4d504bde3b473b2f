/*
 * PopupWindow preset for pickers. initPopup runs from both constructors and makes the window
 * touchable and focusable, dismissable by touches outside, free to extend past the screen edges,
 * resized by the soft keyboard, and faded in and out with the popup_anim_fade style.
 */
package app.wz.ui.picker;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.gov.obdavio.ns.wz.R;

public class PickerPopupWindow extends PopupWindow {
    public @interface PopupMode {}

    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int MODE_7 = 7;
    public static final int MODE_8 = 8;

    public PickerPopupWindow(Context context) {
        super(context);
        initPopup();
    }

    public PickerPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        initPopup();
    }

    private void initPopup() {
        setTouchable(true);
        setFocusable(true);
        // A background drawable is set because PopupWindow relies on one for outside-touch
        // dismissal on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        setAnimationStyle(R.style.popup_anim_fade);
    }
}
