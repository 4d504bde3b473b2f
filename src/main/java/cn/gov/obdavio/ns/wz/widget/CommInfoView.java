/*
 * Builds a form row with a title, a divider line, and either a read-only content text view or a
 * CheckEditText for input. readAttributes fills the fields, initView inflates the layout and
 * applies them, and bindClickListeners then wires the title and content views, so the order is
 * fixed. updateLayout chooses which of the two content views is shown and moves the divider under
 * it, and setViewMode can rerun it after construction. Text size and top padding from attributes
 * go to the title, content and edit text, and side margins are set on the first layout. Content
 * set through setTextContent is reported to an optional change listener.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;

import app.util.DensityUtils;

import java.util.ArrayList;

/**
 * 自定义普通输入控件
 */

public class CommInfoView extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private String title;
    private int titleColor;
    private TextView contentView;
    private CheckEditText editText;

    private String content;
    private String hint;
    private int contentColor;
    private int defaultContentColor = 0xff333333;
    private int contentHintColor;
    private int defaultHintColor = 0xffdddddd;
    private int defaultTitleColor = 0xff272727;
    private boolean spannable;

    private int mode;
    private View rootView;
    private boolean showLine;
    private View lineView;
    private boolean showIcon; // right icon
    private String spannableText;
    private Drawable rightDrawable;
    private int horizontalMargin;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_INPUT = 1;

    private int viewMode;

    public CommInfoView(Context context) {
        this(context, null);
    }

    public CommInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int topPadding;
    private int textSize;

    public CommInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        initView(context);
        bindClickListeners();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommInfoView);
        mode = ta.getInt(0, -1);
        // With no view mode attribute the value is -1, which matches neither case in updateLayout,
        // so the layout file's own visibilities stay.
        viewMode = ta.getInt(15, -1);
        rightDrawable = ta.getDrawable(11);
        contentColor = ta.getColor(9, defaultContentColor);
        titleColor = ta.getColor(12, defaultTitleColor);
        contentHintColor = ta.getColor(10, defaultHintColor);
        spannable = ta.getBoolean(7,
                false);
        showLine = ta.getBoolean(6, false);
        showIcon = ta.getBoolean(5, false);
        flag=ta.getBoolean(13,false);
        hint = ta.getString(3);
        content = ta.getString(1);
        title = ta.getString(2);
        spannableText = ta.getString(8);
        // The side margin defaults to zero here, while text size and top padding default to 15 dp
        // and 10 dp in pixels.
        horizontalMargin =
                ta.getDimensionPixelSize(14
                        , DensityUtils.dpToPx(0));
        textSize=ta.getDimensionPixelSize(17,DensityUtils.dpToPx(15));
        textSize=ta.getDimensionPixelSize(17,DensityUtils.dpToPx(15));
        topPadding=ta.getDimensionPixelSize(16,DensityUtils.dpToPx(10));
        ta.recycle();
    }

    private int spannableColor = 0xFFFF3D3D;

    private void bindClickListeners() {
        contentView.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }


    private void initView(Context context) {
        // rootView is this view itself, so the params read in the listener below are the ones its
        // parent supplied.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_comm_info, this, true);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams params= rootView.getLayoutParams();
                        // Only LinearLayout and RelativeLayout parents are handled; the two params
                        // classes are unrelated, so at most one branch runs.
                        if(params instanceof LinearLayout.LayoutParams){
                            LayoutParams p = (LayoutParams) params;
                            p.leftMargin = horizontalMargin;
                            p.rightMargin = horizontalMargin;
                            rootView.setLayoutParams(p);
                            // The listener is removed only after a branch has set the margins;
                            // under any other parent it stays attached and does nothing on each
                            // layout pass.
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        if(params instanceof RelativeLayout.LayoutParams){
                            RelativeLayout.LayoutParams p=(RelativeLayout.LayoutParams) params;
                            p.leftMargin=horizontalMargin;
                            p.rightMargin=horizontalMargin;
                            rootView.setLayoutParams(p);
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
        );
        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.tv_content);
        editText = rootView.findViewById(R.id.et_content);
        lineView = rootView.findViewById(R.id.view_line);
        // updateLayout uses lineView, editText and contentView, so it must run after the lookups
        // above.
        updateLayout();
        editText.setMode(mode);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        lineView.setVisibility(showLine ? View.VISIBLE : View.GONE);
        if (showIcon) showExplainIcon();
        // Sizes are set in pixels on each view's Paint rather than through TextView.setTextSize,
        // giving all three views the same size.
        contentView.getPaint().setTextSize(textSize);
        editText.getPaint().setTextSize(textSize);
        titleView.getPaint().setTextSize(textSize);
        // setPadding replaces all four paddings, so any left, right or bottom padding from the
        // layout becomes zero on the title and content views.
        titleView.setPadding(0,topPadding,0,0);
        contentView.setPadding(0,topPadding,0,0);
    }

    private void updateLayout(){
        // The cast requires the divider's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) lineView.getLayoutParams();
        switch (viewMode) {
            case MODE_DEFAULT:
                editText.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                contentView.setHint(hint);
                // Rerunning this through setViewMode resets content, hint and colours to the
                // attribute values, replacing text set by setTextContent.
                contentView.setText(content);
                contentView.setTextColor(contentColor);
                contentView.setHintTextColor(contentHintColor);
                setSpannable(spannable);
                showRightDrawable();
                // addRule keeps one anchor per rule, so switching modes moves the BELOW anchor
                // rather than adding a second one.
                params.addRule(RelativeLayout.BELOW, R.id.tv_title);
                params.topMargin=DensityUtils.dpToPx(14);
                break;
            case MODE_INPUT:
                editText.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                editText.setHint(hint);
                // In input mode the divider goes below the edit text with a 24 dp gap instead of
                // 14 dp.
                params.addRule(RelativeLayout.BELOW, R.id.et_content);
                params.topMargin=DensityUtils.dpToPx(24);
                break;
            default:
                break;
        }
        // Setting the params again requests a layout so the new rule and top margin take effect.
        lineView.setLayoutParams(params);
    }

    private void showExplainIcon() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_explain_what);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(null, null, drawable, null);
    }

    private void showRightDrawable() {
        if (rightDrawable == null) return;
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        contentView.setCompoundDrawables(null, null, rightDrawable, null);
    }

    private void setRightDrawable(@DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable == null) return;
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        contentView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Splits spannableText on '|' into clickable segments joined by two spaces; "X|Y" becomes "X
     * Y" and a tap on Y reports position 1 to spannableListener.
     */
    private void setSpannable(boolean spannable) {
        if (spannable) {
            if (spannableText == null || TextUtils.isEmpty(spannableText))
                return;
            String[] langs = spannableText.split("\\|");
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            for (int i = 0; i < langs.length; i++) {
                String temp = langs[i];
                SpannableString span = new SpannableString(temp);
                final int finalI = i;
                span.setSpan(new ClickableSpan() {
                                 @Override
                                 public void onClick(View widget) {
                                     if (spannableListener != null)
                                         spannableListener.onSpannableClick(finalI);
                                 }
                             }, 0,
                        span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(span);
                if (langs.length > 1 && i < langs.length - 1)
                    stringBuilder.append("  ");
            }
            // The colour span also covers the separators, and LinkMovementMethod below is what
            // delivers taps to the ClickableSpans.
            stringBuilder.setSpan(new ForegroundColorSpan(spannableColor), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(stringBuilder);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void clearDrawables() {
        // Removes all four compound drawables from the edit text, not from the content view.
        editText.setCompoundDrawables(null, null, null, null);
    }

    public interface OnContentClickListener {
        void onClick(View view);
    }

    public interface OnSpannableClickListener {
        void onSpannableClick(int pos);
    }

    private OnContentClickListener contentClickListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_content:
                // Once a spannable listener is set, content taps no longer reach the content click
                // listener, leaving them to the spans; title taps are always forwarded.
                if (contentClickListener != null && spannableListener == null)
                    contentClickListener.onClick(this);
                break;
            case R.id.tv_title:
                if (contentClickListener != null) contentClickListener.onClick(this);
                break;
            default:
                break;
        }
    }

    public void setEditTextContent(CharSequence content) {
        editText.setText(content);
    }

    public void setOnContentViewChangeListener(OnContentChangeListener listener) {
        contentChangeListener = listener;
    }

    public void setOnContentViewClickListener(OnContentClickListener listener) {
        contentClickListener = listener;
    }

    private OnSpannableClickListener spannableListener;

    public void setOnSpannableClickListener(OnSpannableClickListener listener) {
        spannableListener = listener;
    }

    private OnContentChangeListener contentChangeListener;

    public interface OnContentChangeListener {
        void onContentChanged(View view, CharSequence charSequence);
    }

    public void setTextContent(CharSequence content) {
        contentView.setText(content);
        // Only changes made through this method notify the change listener; text set through
        // getContentTextView or setSpannable does not.
        if (contentChangeListener != null)
            contentChangeListener.onContentChanged(this, content);
    }

    public void setTextViewClickable(boolean clickable) {
        contentView.setClickable(clickable);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSpannable(ArrayList<String> langs) {
        // Does nothing unless the spannable attribute was true, and a null or empty list keeps the
        // current content.
        if (spannable) {
            if (langs != null && langs.size() != 0) {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                // Item i becomes a clickable segment reporting position i, with two spaces between
                // items and one colour span over the whole string.
                for (int i = 0; i < langs.size(); i++) {
                    String temp = langs.get(i);
                    SpannableString span = new SpannableString(temp);
                    final int finalI = i;
                    span.setSpan(new ClickableSpan() {
                                     @Override
                                     public void onClick(View widget) {
                                         if (spannableListener != null)
                                             spannableListener.onSpannableClick(finalI);
                                     }
                                 }, 0,
                            span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stringBuilder.append(span);
                    if (langs.size() > 1 && i < langs.size() - 1)
                        stringBuilder.append("  ");
                }
                stringBuilder.setSpan(new ForegroundColorSpan(spannableColor), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentView.setText(stringBuilder);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    public CheckEditText getCheckEditText() {
        return editText;
    }

    public String getCheckText() {
        // Leading and trailing whitespace is trimmed from the edit text's content.
        return editText.getText().toString().trim();
    }

    public String getContentText() {
        return contentView.getText().toString();
    }

    /**
     * @return {@link CommInfoView}的{@link #contentView}
     */
    public TextView getContentTextView() {
        return contentView;
    }

    /**
     * @return {@link CommInfoView}的{@link #titleView}，用于显示文本命名的TextView
     */
    public TextView getLeftTextView() {
        return titleView;
    }

    public void setContentWithStyle(String text, boolean isBold) {
        // The colour does not vary; only the bold flag changes the typeface.
        contentView.setTypeface(Typeface.defaultFromStyle(isBold ? Typeface.BOLD : Typeface.NORMAL));
        contentView.setTextColor(0xFF343434);
        contentView.setText(text);
    }

    public void showResult(boolean isSuccess, boolean isLarge) {
        // Replaces the content with a fixed success or failure word and colour; isLarge only
        // toggles bold.
        contentView.setTypeface(Typeface.defaultFromStyle(isLarge ? Typeface.BOLD : Typeface.NORMAL));
        if (isSuccess) {
            contentView.setTextColor(0xFFC4C3C3);
            contentView.setText("成功");
        } else {
            contentView.setTextColor(0xFF272727);
            contentView.setText("失败");
        }
    }


    private boolean flag=false;

    public void setViewMode(int viewMode) {
        // The field is stored first because updateLayout reads it; an unknown mode leaves
        // visibilities unchanged but still sets the divider params again.
        this.viewMode=viewMode;
        updateLayout();
    }

}
