/*
 * Shows toasts through the application context. The many public short, long and alias methods all
 * funnel into showText or into the two centered helpers. plainToast and centerToast keep the most
 * recent toast of each kind, so that cancelToasts can cancel both.
 */
package app.util;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

import cn.gov.obdavio.ns.wz.WzApp;

public class ToastUtils {

    /**
     * Replaced on every showText call; earlier toasts are not cancelled, so they can still be on
     * screen until they time out.
     */
    private static Toast plainToast;

    /**
     * Created anew by showCenterText on each call, but reused by showCenterRes while it is
     * non-null.
     */
    private static Toast centerToast;

    private ToastUtils() {
        // Throwing here also stops instantiation through reflection, not just through ordinary
        // code.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 常短显示结果
     */
    public static void showShortText(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    /**
     * 常短显示结果
     */
    public static void showShortRes(@StringRes int resId) {
        showRes(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 常短显示结果
     */
    public static void showShortFormat(String format, Object... args) {
        // String.format runs before showText's try block, so a bad format string throws to the
        // caller.
        showFormat(format, Toast.LENGTH_SHORT, args);
    }

    /**
     * 常短显示结果
     */
    public static void showShortFormatRes(@StringRes int resId, Object... args) {
        // The resource string is used as the format pattern for args.
        showFormatRes(resId, Toast.LENGTH_SHORT, args);
    }

    /**
     * 长短显示结果
     */
    public static void showLongText(CharSequence text) {
        showText(text, Toast.LENGTH_LONG);
    }

    /**
     * 长短显示结果
     */
    public static void showLongRes(@StringRes int resId) {
        showRes(resId, Toast.LENGTH_LONG);
    }

    /**
     * 长短显示结果
     */
    public static void showLongFormat(String format, Object... args) {
        showFormat(format, Toast.LENGTH_LONG, args);
    }

    /**
     * 长短显示结果
     */
    public static void showLongFormatRes(@StringRes int resId, Object... args) {
        showFormatRes(resId, Toast.LENGTH_LONG, args);
    }

    /**
     * 中间长短显示结果
     */
    public static void showLongCenterText(CharSequence text) {
        showCenterText(text, Toast.LENGTH_LONG);
    }

    /**
     * 中间长短显示结果
     */
    public static void showLongCenterRes(@StringRes int resId) {
        showCenterRes(resId, Toast.LENGTH_LONG);
    }

    /**
     * 中间常短显示结果
     */
    public static void showShortCenterText(CharSequence text) {
        showCenterText(text, Toast.LENGTH_SHORT);
    }

    /**
     * 中间常短显示结果
     */
    public static void showShortCenterRes(@StringRes int resId) {
        showCenterRes(resId, Toast.LENGTH_SHORT);
    }


    @SuppressLint("ShowToast")
    private static void showCenterText(final CharSequence text, final int length) {
        try {
            // The toast is created without text and then filled. Both gravity flags are CENTER, so
            // the OR is just CENTER, and the toast sits 60 dp, converted to pixels, off the
            // vertical center.
            centerToast = Toast.makeText(WzApp.getContext(), null, length);

            centerToast.setText(text);
            centerToast.setDuration(length);
            centerToast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, DensityUtils.dpToPx(60));
            centerToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("ShowToast")
    private static void showCenterRes(@StringRes final int resId, final int length) {
        try {
            // A toast left by showCenterText or an earlier call is reused and retargeted, so
            // back-to-back resource toasts update one toast.
            if (centerToast == null) {
                centerToast = Toast.makeText(WzApp.getContext(), null, length);
            }
            centerToast.setText(resId);
            centerToast.setDuration(length);
            centerToast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, DensityUtils.dpToPx(60));
            centerToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示 text
     */
    public static void showText(final CharSequence text, final int length) {
        try {
            // Any exception from creating or showing the toast is printed and swallowed, so
            // callers never see toast failures.
            plainToast = Toast.makeText(WzApp.getContext(), "", length);
            plainToast.setText(text);
            plainToast.setDuration(length);
            plainToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示字符 格式
     */
    private static void showFormat(final String format, final int length, final Object... args) {
        showText(String.format(format, args), length);
    }

    /**
     * 显示资源id 格式
     */
    private static void showFormatRes(@StringRes final int resId, final int length, final Object... args) {
        showText(String.format(WzApp.getContext().getResources().getString(resId), args), length);
    }

    /**
     * 显示资源id
     */
    private static void showRes(@StringRes final int resId, final int length) {
        // getText(...).toString() drops any styling spans from the resource.
        showText(WzApp.getContext().getResources().getText(resId).toString(), length);
    }


    /**
     * 常短显示结果
     */
    public static void showShort(CharSequence text) {
        showShortText(text);
    }

    /**
     * 常短显示结果
     */
    public static void showShort(@StringRes int resId) {
        showShortRes(resId);
    }

    /**
     * 常短显示结果
     */
    public static void show(CharSequence text) {
        showShortText(text);
    }

    /**
     * 常短显示结果
     */
    public static void show(@StringRes int resId) {
        showShortRes(resId);
    }

    /**
     * 按给定时长显示，length 为 Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void show(CharSequence text, int length) {
        showText(text, length);
    }

    /**
     * 常短显示结果
     */
    public static void showText(CharSequence text) {
        showShortText(text);
    }

    /**
     * 常短显示结果
     */
    public static void showTextRes(@StringRes int resId) {
        showShortRes(resId);
    }

    /**
     * 常短显示结果
     */
    public static void showMessage(CharSequence text) {
        showShortText(text);
    }

    /**
     * 常短显示结果
     */
    public static void showToast(CharSequence text) {
        showShortText(text);
    }

    /**
     * 常短显示结果
     */
    public static void showToastRes(@StringRes int resId) {
        showShortRes(resId);
    }

    /**
     * 常短显示操作结果
     */
    public static void showResultToast(@StringRes int resId) {
        showShortRes(resId);
    }

    /**
     * 常短显示错误
     */
    public static void showError(@StringRes int resId) {
        showShortRes(resId);
    }

    /**
     * 常短显示错误
     */
    public static void showErrorToast(@StringRes int resId) {
        showShortRes(resId);
    }

    /**
     * 常短显示错误
     */
    public static void showErrorText(CharSequence text) {
        showShortText(text);
    }

    /**
     * 取消并置空Toast
     */
    public static void cancel() {
        cancelToasts();
    }

    /**
     * 取消并置空Toast
     */
    public static void cancelToasts() {
        // Each reference is cancelled and then set to null, so the next showCenterRes creates a
        // fresh toast.
        if (plainToast != null) {
            plainToast.cancel();
            plainToast = null;
        }

        if (centerToast != null) {
            centerToast.cancel();
            centerToast = null;
        }
    }
}
