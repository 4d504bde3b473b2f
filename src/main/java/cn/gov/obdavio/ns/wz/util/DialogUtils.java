/*
 * Wraps the program's two dialog widgets behind static overloads. Variants that take string
 * resources resolve the text with context.getString and pass it on to the String variants.
 * One-button tips end in MyAlertDialog, and every two-button form builds a MyConfirmDialog in
 * buildChoice before showing it. Confirm variants put cancel on the left button and confirm on the
 * right.
 */
package cn.gov.obdavio.ns.wz.util;

import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.network.bean.response.VersionBean;
import cn.gov.obdavio.ns.wz.widget.dialog.MyAlertDialog;
import cn.gov.obdavio.ns.wz.widget.dialog.MyConfirmDialog;

import app.util.CommonUtils;

/**
 * Dialogs of the older screens, shown with the program's MyAlertDialog (one button) and
 * MyConfirmDialog (two buttons).
 */
public class DialogUtils {

    private DialogUtils() {
    }

    public static void showTip(Context context, String message) {
        // With a null listener the button only closes the tip.
        showTip(context, message, null);
    }

    public static void showTip(Context context, @StringRes int messageId) {
        showTip(context, context.getString(messageId), null);
    }

    public static void showTip(Context context, @StringRes int messageId, View.OnClickListener listener) {
        showTip(context, context.getString(messageId), listener);
    }

    /**
     * One-button tip; the listener (may be null) runs after the dialog is dismissed.
     */
    public static void showTip(Context context, String message, View.OnClickListener listener) {
        new MyAlertDialog(context)
                .setMessageText(message)
                .setOnButtonClickListener(listener)
                .show();
    }

    public static void showNetworkError(Context context) {
        showNetworkError(context, null);
    }

    public static void showNetworkError(Context context, View.OnClickListener listener) {
        // Network errors are ordinary tips with the fixed tips_net_error text.
        showTip(context, R.string.tips_net_error, listener);
    }

    public static void showConfirm(Context context, @StringRes int messageId, View.OnClickListener listener) {
        showConfirm(context, context.getString(messageId), listener);
    }

    /**
     * Cancel and confirm buttons; only confirm runs the listener.
     */
    public static void showConfirm(Context context, String message, View.OnClickListener listener) {
        // The left (cancel) button gets no listener, and both button texts are passed as null.
        showChoice(context, message, null, null, null, listener);
    }

    /**
     * Cancel and confirm buttons, each with its listener.
     */
    public static void showConfirm(Context context, String message, View.OnClickListener listener,
                                   View.OnClickListener cancelListener) {
        // The argument order is swapped on purpose: cancelListener goes to the left button and
        // listener to the right.
        showChoice(context, message, null, null, cancelListener, listener);
    }

    public static void showChoice(Context context, @StringRes int messageId, @StringRes int leftTextId,
                                  @StringRes int rightTextId, View.OnClickListener leftListener,
                                  View.OnClickListener rightListener) {
        showChoice(context, context.getString(messageId), context.getString(leftTextId),
                context.getString(rightTextId), leftListener, rightListener);
    }

    public static void showChoice(Context context, @StringRes int messageId, @StringRes int leftTextId,
                                  @StringRes int rightTextId, View.OnClickListener leftListener,
                                  View.OnClickListener rightListener, boolean cancelable) {
        // The flag is inverted because show(true) makes the dialog not cancelable. For example,
        // cancelable = true calls show(false), and cancelable = false calls show(true).
        buildChoice(context, context.getString(messageId), context.getString(leftTextId),
                context.getString(rightTextId), leftListener, rightListener).show(!cancelable);
    }

    /**
     * Two buttons with the given texts (empty texts keep the default labels).
     */
    public static void showChoice(Context context, String message, String leftText, String rightText,
                                  View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Uses the dialog's plain show(), without the cancelable flag.
        buildChoice(context, message, leftText, rightText, leftListener, rightListener).show();
    }

    private static MyConfirmDialog buildChoice(Context context, String message, String leftText, String rightText,
                                               View.OnClickListener leftListener, View.OnClickListener rightListener) {
        MyConfirmDialog dialog = new MyConfirmDialog(context);
        // The title is cleared for plain choices; showVersionDialog sets its own title after
        // building.
        dialog.setDialogTitle(null);
        dialog.setDialogMessage(message);
        dialog.setLeftButtonText(leftText);
        dialog.setRightButtonText(rightText);
        dialog.setLeftClickListener(leftListener);
        dialog.setRightClickListener(rightListener);
        return dialog;
    }

    /**
     * Update notice; a forced update has no "not now" button and cannot be dismissed.
     */
    public static void showVersionDialog(Context context, VersionBean versionBean) {
        // Only forceupdate == 1 counts as forced. Any other value, such as 0 or 2, keeps the "not
        // now" button and a cancelable dialog.
        boolean force = versionBean.getForceupdate() == 1;
        MyConfirmDialog dialog = buildChoice(context, versionBean.getUpdateinfo(),
                context.getString(R.string.text_not_update), context.getString(R.string.text_go_2_update),
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.openAppMarket();
                    }
                });
        // This has to come after buildChoice, which sets the title to null.
        dialog.setDialogTitle(context.getString(R.string.title_updated_info));
        dialog.setLeftButtonVisible(!force);
        // MyConfirmDialog.show(flag): flag true means not cancelable.
        dialog.show(force);
    }
}
