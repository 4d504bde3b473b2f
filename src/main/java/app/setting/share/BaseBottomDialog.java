/*
 * Shows a dialog that slides up from the bottom of the screen. The constructor inflates the layout
 * named by getLayoutId, sets it as the content, runs setupWindow and then initViews, so subclasses
 * supply the layout and find their child views in initViews. Because both hooks run inside this
 * constructor, any subclass field they assign must have no initializer. Otherwise that initializer
 * runs after super() returns and overwrites the value.
 */
package app.setting.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;

/**
 * 从屏幕下方出现的自定义样式dialog
 */
public abstract class BaseBottomDialog extends Dialog {
    /**
     * Root of the inflated layout. It is set before setupWindow and initViews run, so subclasses
     * can look up their children through it.
     */
    public View contentView;


    public BaseBottomDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        // Inflate layout resource
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(contentView);
        // Adjustment of window
        setupWindow(context);
        // Runs after setupWindow, so subclasses can depend on the window already being configured.
        initViews(context);
    }

    public abstract int getLayoutId();

    public void setupWindow(Context context) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;

        // A bottom offset is applied only when the dialog is hosted by a BaseMvpActivity. For any
        // other context, y keeps the window's default.
        if (context instanceof BaseMvpActivity) {
            layoutParams.y = ((BaseMvpActivity) context).getBottomMargin();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(
                    ContextCompat.getColor(getContext(), R.color.dialog_stateBar_color));
        }
        window.setWindowAnimations(R.style.BottomDialogAnim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each time the system bars change visibility, this puts the stable, fullscreen,
        // sticky-immersive layout flags back on the decor view.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });


        // Changes made to layoutParams above, such as gravity and y, take effect only once they
        // are written back here.
        window.setAttributes(layoutParams);
    }

    public void initViews(Context context) {
    }
}
