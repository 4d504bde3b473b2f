/*
 * A full-screen, transparent, undimmed dialog that plays an animated hint image with Glide. A tap
 * on the image, on its container or outside the content closes it. All view setup waits until
 * onCreate, which runs on the first show rather than at construction, so the constructor keeps the
 * context for that step.
 */
package app.setting.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;

import com.bumptech.glide.Glide;

/**
 * 提示Dialog,显示一张webp或者gif
 */
public class HintGifDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept only so that initView, which runs from onCreate, can inflate the layout and read
     * resources.
     */
    private final Context context;

    public HintGifDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_hint_gif, null);
        setContentView(v);
        setCancelable(true); //点击其他地方还可以继续隐藏

        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams =
                window.getAttributes();
        // Without this flag, the status bar color set just below would not be drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(
                    context.getResources().getColor(R.color.dialog_stateBar_color));
        }
        window.setDimAmount(0);//不变暗
        // A transparent background combined with zero dim keeps the screen behind fully visible
        // around the image.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        ImageView imageGif = v.findViewById(R.id.iv_gif);
        imageGif.setOnClickListener(this);
        v.findViewById(R.id.ll_content).setOnClickListener(this);

        // asGif makes Glide decode the drawable as an animated GIF. Glide.with(imageGif) ties the
        // request to the lifecycle of the view's host.
        Glide.with(imageGif).asGif().load(R.drawable.hint).into(imageGif);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View setup happens here and not in the constructor, so it runs once, when the dialog is
        // first created for showing.
        initView(context);
    }
}
