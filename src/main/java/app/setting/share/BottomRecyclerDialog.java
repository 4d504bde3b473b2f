/*
 * A bottom dialog that holds a RecyclerView and a Cancel button, with its height set to two thirds
 * of the full display height. The overridden setupWindow runs from the base constructor: it calls
 * the base version first and then replaces the height. Callers must set the adapter and layout
 * manager after construction, and both are passed straight to the RecyclerView found in initViews.
 */
package app.setting.share;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;

/**
 * RecyclerView作为子View的从屏幕下方出现的dialog
 */
public class BottomRecyclerDialog extends BaseBottomDialog implements View.OnClickListener {

    private RecyclerView recyclerView;

    public BottomRecyclerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_recyclerview;
    }

    @Override
    public void setupWindow(Context context) {
        // The base version sets the height to WRAP_CONTENT. The setLayout call below replaces that
        // with a fixed height.
        super.setupWindow(context);
        Window window = getWindow();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // getRealMetrics reports the whole display, including the system bars, so the height is
        // based on the physical screen rather than the app's area.
        display.getRealMetrics(displayMetrics);


        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    computeHeight(displayMetrics.heightPixels));
        }
    }

    @Override
    public void initViews(Context context) {
        recyclerView = contentView.findViewById(R.id.dialog_recyclerView);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
    }

    /**
     * The multiplication happens before the division in integer math. For example, 2400 gives 4800
     * / 3 = 1600, and 1000 gives 2000 / 3 = 666. Subclasses can override this to use a different
     * fraction.
     */
    public int computeHeight(int screenHeight) {
        return 2 * screenHeight / 3;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            // Outside touches are disabled in initViews, so this button is the only tap that
            // closes the dialog.
            cancel();
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
