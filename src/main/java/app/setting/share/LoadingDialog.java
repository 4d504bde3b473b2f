/*
 * A full-screen, undimmed loading dialog whose point image runs a frame animation. show starts the
 * animation before the dialog appears, and dismiss stops it before the dialog goes away, so the
 * animation runs only while the dialog is visible.
 */
package app.setting.share;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;

public class LoadingDialog extends BaseDialog {

    private ProgressBar progressBar;
    private TextView messageView;
    private ImageView pointView;

    private int frameIndex;
    private AnimationDrawable animation;
    private boolean animating = true;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void dismiss() {
        // animation is set by initView from the constructor, so it is never null here.
        animation.stop();
        super.dismiss();
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        messageView = v.findViewById(R.id.tv_msg);
        pointView = v.findViewById(R.id.img_loading_point);
        setContentView(v);

        Window window = getWindow();
        window.setDimAmount(0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The drawable in img_loading_point must be an AnimationDrawable. Any other drawable makes
        // this cast throw while the dialog is being constructed.
        animation = (AnimationDrawable) pointView.getDrawable();
    }

    public void setMessage(String msg) {
        // A null or empty message is ignored and the text currently shown stays.
        if (msg == null || TextUtils.isEmpty(msg))
            return;
        messageView.setText(msg);
    }

    @Override
    public void show() {
        // The animation starts before super.show, so the first frame drawn is already animating.
        animation.start();
        super.show();
    }
}
