package app.setting.share;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;

/**
 * Base of the app's centred dialogs; subclasses set their own content view.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
    }

    /**
     * Shows the dialog; cancelable decides whether back and outside touches dismiss it.
     */
    public void show(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        show();
    }
}
