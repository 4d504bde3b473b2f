/*
 * Shows, hides or toggles the soft keyboard through the input method manager, using either an
 * activity's focused view or a given view. The view-based methods and the toggle get the manager
 * from the application context.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.gov.obdavio.ns.wz.WzApp;

/**
 * 键盘操作类
 *
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
        // Throwing here also stops instantiation through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * hide the keyboard 隐藏键盘
     */
    public static void hideSoftInput(Activity activity) {
        // When nothing has focus, a new View of the activity stands in, so the call still has a
        // view to read a window token from.
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) view = new View(activity);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hide the keyboard 隐藏指定 view 的键盘
     */
    public static void hideSoftInputView(View view) {
        // view must not be null; its window token decides which window's keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) WzApp.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * show the keyboard 显示键盘
     */
    public static void showSoftInput(Activity activity) {
        // Unlike hideSoftInput, this has no null check, so activity must not be null. SHOW_FORCED
        // keeps the keyboard open until it is hidden explicitly.
        View view = activity.getCurrentFocus();
        if (view == null) view = new View(activity);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }


    /**
     * Open the keyboard 显示指定 view 的键盘
     */
    public static void showSoftInputView(View view) {
        // Focus is requested first because showSoftInput acts on the view that holds input focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) WzApp.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 切换输入法键盘
     */
    public static void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) WzApp.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // With SHOW_FORCED as the show flag, the keyboard opens if it is hidden and closes if it
        // is shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }


}
