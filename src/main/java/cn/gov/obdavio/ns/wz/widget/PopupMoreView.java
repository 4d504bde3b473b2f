/*
 * A vertical popup menu built in code, not from XML. Each addItem call appends a single-line white
 * TextView that forwards clicks to the given listener. A thin divider view is placed in front of
 * every item except the first, so dividers appear only between items. The container's background,
 * centering and side padding are set once at construction.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;

import app.util.DensityUtils;

public class PopupMoreView extends LinearLayout {
    public static final int DEFAULT_POPUP_SIZE = 130;

    public PopupMoreView(Context context) {
        this(context, null);
    }

    public PopupMoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from the three-argument constructor, which the other two constructors reach by
     * chaining, so every instance gets the same vertical, horizontally centered layout with side
     * padding only.
     */
    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bg_popup_more);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtils.dpToPx(8);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * Order of children matters: after three calls the layout holds item, divider, item, divider,
     * item, five children in all.
     */
    public void addItem(String name, OnClickListener listener) {
        int padding = DensityUtils.dpToPx(8);
        // An empty layout means this is the first item, so no divider is added above it.
        if (getChildCount() > 0) {
            DividerView dividerView = new DividerView(getContext());
            // The height of 2 is raw pixels, while the padding comes from DensityUtils.dpToPx(8).
            dividerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
            dividerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_mc));
            addView(dividerView);
        }
        TextView textView = new TextView(getContext());
        textView.setText(name);
        textView.setOnClickListener(listener);
        textView.setTextSize(16);
        // The horizontal padding is three times the vertical padding, so the touch area is wider
        // than it is tall.
        textView.setPadding(padding * 3, padding, padding * 3, padding);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine();
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    /**
     * Non-static inner class, so it can only be created through a PopupMoreView instance, and its
     * constructor calls that instance's hook.
     */
    public class DividerView extends View {
        public DividerView(Context context) {
            this(context, null);
        }

        public DividerView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public DividerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            onDividerAttached();
        }
    }

    // No-op hook invoked whenever a divider is created.
    private void onDividerAttached() {
    }
}
