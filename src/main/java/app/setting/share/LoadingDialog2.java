/*
 * Full-screen loading dialog with a progress bar and hint text, which the user cannot cancel and
 * which does not dim what lies behind it.
 */
package app.setting.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.gov.obdavio.ns.wz.R;

public class LoadingDialog2 extends BaseDialog {
    private ProgressBar progressBar;
    private TextView hintView;
    private boolean canDismiss = false;
    private final Context context;

    public LoadingDialog2(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_rotate_loading_dialog, null);
        progressBar = view.findViewById(R.id.pb);
        hintView = view.findViewById(R.id.tv_hint);
        setContentView(view);

        // The back key and outside taps do not close it, so the owner must dismiss it in code.
        setCancelable(false);

        Window window = getWindow();
        window.setDimAmount(0);
        // Set after setContentView so the window covers the whole screen with no dimming.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setHint(String text) {
        // Null or empty text is ignored, so the previous hint stays in place.
        if (text == null || TextUtils.isEmpty(text)) {
            return;
        }
        hintView.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
