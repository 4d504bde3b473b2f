/*
 * A full-width badge with a single text view, inflated from its layout and bound through
 * ButterKnife; callers set its message and text colour from resources.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;

public class ExplainBadgePopupView extends RelativeLayout {

    @BindView(R.id.tv)
    public TextView tv;

    public ExplainBadgePopupView(Context context) {
        this(context, null);
    }

    public ExplainBadgePopupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExplainBadgePopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Full parent width and wrap-content height. A parent's addView without explicit params
        // keeps these, while params passed to addView replace them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inflate(context, R.layout.popup_explain_badge, this);
        ButterKnife.bind(this);
    }

    public void setMessage(@StringRes int resId) {
        tv.setText(resId);
    }

    public void setTextColor(@ColorRes int resId) {
        // Resolves the colour resource against this view's context, because setTextColor takes a
        // colour value, not a resource id.
        tv.setTextColor(ContextCompat.getColor(getContext(), resId));
    }
}
