/*
 * Builds an action-sheet-style list inside problemLl: one tappable text item per label, followed
 * by a cancel item. Each item's position picks its background: first, middle or last, or
 * standalone both for a single label and for the cancel item. Tapping an item calls onCancel first
 * and then that item's listener. A touch-down on problemLl that no item handles also calls
 * onCancel. Subclasses supply onCancel.
 */
package cn.gov.obdavio.ns.wz.ui.widget.popu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import cn.gov.obdavio.ns.wz.R;
import app.util.DeviceUtils;

@SuppressLint("ViewConstructor")
public abstract class More3PointsView extends LinearLayout {

    private static final String TAG_UP = "ItemUp";
    private static final String TAG_MID = "ItemMid";
    private static final String TAG_DOWN = "ItemDown";
    private static final String TAG_ONE = "ItemOne";

    @BindView(R.id.problemLl)
    LinearLayout problemLl;

    private Context context;
    private String[] labels;
    private View.OnClickListener[] listeners;
    private int textColor;
    /**
     * Scale for item sizes: each item is 50 * density pixels tall, and a standalone item gets a
     * top gap of 16 * density.
     */
    private int density;

    /**
     * labels and listeners are matched by index. The order matters: the layout is inflated so
     * problemLl is bound, the style supplies textColor and density, and only then are the items
     * built.
     */
    public More3PointsView(@NonNull Context context, @NonNull String[] labels,
                           @NonNull View.OnClickListener[] listeners) {
        super(context);
        this.context = context;
        this.labels = labels;
        this.listeners = listeners;
        inflateLayout();
        initStyle();
        addItems();
    }

    private void initStyle() {
        textColor = ContextCompat.getColor(context, R.color.mainColor);
        density = DeviceUtils.getDensity();
    }

    private void addItems() {
        // Null or empty arrays, or arrays of different lengths, leave the list empty, without even
        // a cancel item.
        if (labels == null || labels.length < 1 || listeners == null || listeners.length < 1) {
            return;
        }
        if (labels.length != listeners.length) {
            return;
        }
        if (labels.length == 1) {
            addItem(labels[0], listeners[0], TAG_ONE);
            addCancelItem();
            return;
        }
        // Example: three labels get the tags UP, MID and DOWN, then the cancel item gets ONE; two
        // labels get UP and DOWN.
        for (int i = 0; i < labels.length; i++) {
            if (i == 0) {
                addItem(labels[i], listeners[i], TAG_UP);
            } else if (i == labels.length - 1) {
                addItem(labels[i], listeners[i], TAG_DOWN);
            } else {
                addItem(labels[i], listeners[i], TAG_MID);
            }
        }
        addCancelItem();
    }

    private void addItem(String label, View.OnClickListener listener, @ItemTag String tag) {
        TextView text = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 50 * density);
        // The tag maps to a mode. An unknown tag returns before any view is added.
        int mode;
        switch (tag) {
            case TAG_UP:
                mode = 0;
                break;
            case TAG_MID:
                mode = 1;
                break;
            case TAG_DOWN:
                mode = 2;
                break;
            case TAG_ONE:
                mode = 3;
                break;
            default:
                return;
        }
        switch (mode) {
            case 0:
                text.setBackgroundResource(R.drawable.selector_pop_btn_up);
                break;
            case 1:
                text.setBackgroundResource(R.drawable.selector_pop_btn_mid);
                // The 2 is raw pixels, not scaled by density, and keeps a thin gap between stacked
                // items.
                params.setMargins(0, 2, 0, 0);
                break;
            case 2:
                text.setBackgroundResource(R.drawable.selector_pop_btn_down);
                params.setMargins(0, 2, 0, 0);
                break;
            case 3:
                text.setBackgroundResource(R.drawable.selector_pop_btn_one);
                // Standalone items, the cancel item among them, sit 16 * density pixels below the
                // item above.
                params.setMargins(0, 16 * density, 0, 0);
                break;
        }
        text.setLayoutParams(params);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(textColor);
        text.setText(label);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCancel runs before the item's listener, for the cancel item too, whose
                // listener calls onCancel again.
                onCancel();
                listener.onClick(v);
            }
        });
        problemLl.addView(text);
    }

    private void addCancelItem() {
        addItem(context.getString(R.string.cancle), new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        }, TAG_ONE);
    }

    private void inflateLayout() {
        View.inflate(context, R.layout.pop_problem, this);
        ButterKnife.bind(this);
    }

    /**
     * Gets only touches that no clickable item has handled. A down event cancels, and returning
     * false leaves the event unconsumed.
     */
    @OnTouch(R.id.problemLl)
    public boolean onTouchOutSide(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onCancel();
                break;
        }
        return false;
    }

    public abstract void onCancel();

    // Position of an item in the list, which picks its background
    @StringDef({TAG_MID, TAG_DOWN, TAG_ONE, TAG_UP})
    @interface ItemTag {
    }
}
