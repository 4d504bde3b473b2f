/*
 * Builds a form row from an inflated layout: a title text view, a divider line, and either a
 * read-only content text view or a keyboard edit text, chosen once at construction from the view
 * mode attribute. The constructor must read the styled attributes before inflating, because
 * initView applies the stored colours, strings, flags and margin. Click listeners can be bound
 * only after initView has found the views. In read-only mode the content can be a row of coloured
 * clickable segments that report their index to a spannable listener. Taps on the title or the
 * content both go to one content click listener, which receives this view.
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
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.gov.obdavio.ns.wz.R;

import app.util.DensityUtils;
import app.util.Logger;

import java.util.ArrayList;

/**
 * 键盘输入控件
 */

public class CommInfoKeyboardView extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private String title;
    private int titleColor;
    private TextView contentView;
    private KeyboardEditText editText;

    private String content;
    private String hint;
    private int contentColor;
    /**
     * Fallback colours used when the matching attribute is absent; field initialisers run before
     * the constructor body, so these are set before readAttributes uses them.
     */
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
    private int keyType;
    private int reserved;
    private boolean flag=false;
    public CommInfoKeyboardView(Context context) {
        this(context, null);
    }

    public CommInfoKeyboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommInfoKeyboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        initView(context);
        bindClickListeners();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads the CommInfoView styleable by position, so each index here must match that
        // styleable's attribute order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommInfoView);
        mode = ta.getInt(0, -1);
        // A missing view mode falls back to MODE_DEFAULT, so the read-only content view is shown
        // unless the layout asks for input.
        viewMode = ta.getInt(15, 0);
        rightDrawable = ta.getDrawable(11);
        contentColor = ta.getColor(9, defaultContentColor);
        titleColor = ta.getColor(12, defaultTitleColor);
        contentHintColor = ta.getColor(10, defaultHintColor);
        spannable = ta.getBoolean(7,
                false);
        showLine = ta.getBoolean(6, false);
        flag=ta.getBoolean(13,false);
        showIcon = ta.getBoolean(5, false);
        hint = ta.getString(3);
        content = ta.getString(1);
        title = ta.getString(2);
        spannableText = ta.getString(8);
        // The default side margin is 15 dp converted to pixels; it is applied later from the
        // global layout listener.
        horizontalMargin =
                ta.getDimensionPixelSize(14
                        , DensityUtils.dpToPx(15));
        keyType=ta.getInt(4,0);
        // The TypedArray is recycled only after the last read, since every value is copied into a
        // field first.
        ta.recycle();
    }

    private int spannableColor = 0xFFFF3D3D;

    private void bindClickListeners() {
        contentView.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }


    private void initView(Context context) {
        // With attachToRoot true the inflater returns this view itself, so rootView's layout
        // params are the ones its parent gave this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_comm_info_by_keyboard, this, true);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The cast requires the parent to supply LinearLayout.LayoutParams; any
                        // other params type makes it throw.
                        LayoutParams params = (LayoutParams) rootView.getLayoutParams();
                        params.leftMargin = horizontalMargin;
                        params.rightMargin = horizontalMargin;
                        rootView.setLayoutParams(params);
                        // Removing the listener here means the margins are applied once, on the
                        // first layout pass.
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.tv_content);
        editText = rootView.findViewById(R.id.et_content);
        lineView = rootView.findViewById(R.id.view_line);
        // The key type and the mode attribute reach the edit text in both view modes, even when it
        // ends up hidden.
        editText.setKeyType(keyType);
        switch (viewMode) {
            case MODE_DEFAULT:
                editText.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                contentView.setHint(hint);
                contentView.setText(content);
                contentView.setTextColor(contentColor);
                contentView.setHintTextColor(contentHintColor);
                // When enabled and non-empty, spannable text replaces the plain content set just
                // above.
                setSpannable(spannable);
                showRightDrawable();
                break;
            case MODE_INPUT:
                editText.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                editText.setHint(hint);
                break;
            // Any other view mode keeps both views at the visibility given in the layout and sets
            // no hint or content.
            default:
                break;
        }
        editText.setMode(mode);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        lineView.setVisibility(showLine ? View.VISIBLE : View.GONE);
        if (showIcon) showExplainIcon();
    }

    private void showExplainIcon() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_explain_what);
        // Bounds are needed because setCompoundDrawables does not size the drawable itself.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(null, null, drawable, null);
    }

    private void showRightDrawable() {
        if (rightDrawable == null) return;
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        contentView.setCompoundDrawables(null, null, rightDrawable, null);
    }

    private void setSpannable(boolean spannable) {
        // Segments of spannableText separated by '|' become clickable spans joined by two spaces,
        // so "A|B|C" shows as "A  B  C" and a tap on B reports position 1.
        if (spannable) {
            if (spannableText == null || TextUtils.isEmpty(spannableText))
                return;
            // String.split drops trailing empty segments, so "A|B|" gives two spans, while a
            // leading '|' gives an empty span at position 0.
            String[] langs = spannableText.split("\\|");
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            for (int i = 0; i < langs.length; i++) {
                String temp = langs[i];
                SpannableString span = new SpannableString(temp);
                // The index is copied into a final local so each anonymous span keeps its own
                // position.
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
                // The separator goes between segments only, never after the last one.
                if (langs.length > 1 && i < langs.length - 1)
                    stringBuilder.append("  ");
            }
            // A single colour span covers the whole builder, separators included, on top of each
            // segment's ClickableSpan.
            stringBuilder.setSpan(new ForegroundColorSpan(spannableColor), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(stringBuilder);
            // LinkMovementMethod is what routes taps on the text to the ClickableSpan handlers.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setContentWithStyle(String text, boolean isBold) {
        // Unlike showResult, the colour here does not vary; only the bold flag changes the
        // typeface.
        contentView.setTypeface(Typeface.defaultFromStyle(isBold ? Typeface.BOLD : Typeface.NORMAL));
        contentView.setTextColor(0xFF343434);
        contentView.setText(text);
    }

    public KeyboardEditText getCheckEditText() {
        return editText;
    }

    public String getCheckText() {
        // Returns the edit text's text as it is, without trimming.
        return editText.getText().toString();
    }

    public String getContentText() {
        return contentView.getText().toString();
    }

    /**
     * @return {@link CommInfoKeyboardView}的{@link #contentView}
     */
    public TextView getContentTextView() {
        return contentView;
    }

    /**
     * @return {@link CommInfoKeyboardView}的{@link #titleView}，用于显示文本命名的TextView
     */
    public TextView getLeftTextView() {
        return titleView;
    }

    public void showResult(boolean isSuccess, boolean isLarge) {
        // isLarge only switches bold on or off; the fixed status word and colour replace any
        // earlier content text.
        contentView.setTypeface(Typeface.defaultFromStyle(isLarge ? Typeface.BOLD : Typeface.NORMAL));
        if (isSuccess) {
            contentView.setTextColor(0xFFC4C3C3);
            contentView.setText("成功");
        } else {
            contentView.setTextColor(0xFF272727);
            contentView.setText("失败");
        }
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
                // Both branches pass this compound view rather than the tapped child, so the
                // listener gets the same argument for title and content taps.
                if (contentClickListener != null) contentClickListener.onClick(this);
                break;
            case R.id.tv_title:
                if (contentClickListener != null) {
                    contentClickListener.onClick(this);
                    Logger.log("!!!!!!!!!!!!!!!!!!!!!!!");
                }
                break;
            default:
                break;
        }
    }

    public void setEditTextContent(CharSequence content) {
        editText.setText(content);
    }

    public void setOnContentViewClickListener(OnContentClickListener listener) {
        contentClickListener = listener;
    }

    public void setOnScrollListener(final OnScrollListener listener){
        // Each scroll offset from the edit text is forwarded unchanged; a later call installs a
        // new wrapper in place of this one.
        editText.setOnViewScrollListener(new KeyboardEditText.ScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                listener.onScroll(scrollY);
            }
        });

    }

    public interface OnScrollListener{
         void onScroll(int scrollY);
    }
    private OnSpannableClickListener spannableListener;

    public void setOnSpannableClickListener(OnSpannableClickListener listener) {
        spannableListener = listener;
    }

    public void setTextContent(CharSequence content) {
        // Sets the read-only content view even when input mode has hidden it.
        contentView.setText(content);
    }

    public void setTextViewClickable(boolean clickable) {
        contentView.setClickable(clickable);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSpannable(ArrayList<String> langs) {
        // Does nothing unless the spannable attribute was true, and a null or empty list leaves
        // the current content as it is.
        if (spannable) {
            if (langs != null && langs.size() != 0) {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                // Same format as the attribute-driven version: item i becomes a clickable segment
                // reporting position i, with two spaces between items.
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
}
