package app.setting.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;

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
     * Shows the dialog with dark status bar icons on its window when lightStatusBar is set (the
     * screen's own setting, BaseActivity.setLightStatusBar); dimmed dialogs pass the negation.
     * Cancelability stays as the dialog set it.
     */
    public void show(boolean lightStatusBar) {
        View decorView = getWindow().getDecorView();
        if (lightStatusBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        show();
    }
}
