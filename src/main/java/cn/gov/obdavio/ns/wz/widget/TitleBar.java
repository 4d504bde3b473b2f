/*
 * Builds a horizontal bar of up to three equally weighted TitleTextView tabs from XML attributes.
 * When exactly three titles exist, it also places a thin divider view between neighbouring tabs.
 * The constructor reads the attributes once and creates the children, and every later setter
 * touches only views built then, so a title missing from the layout cannot be added afterwards.
 * Callers choose which tab looks selected through setAllStates or setFirstAndSecondStates and
 * attach click listeners per tab. Passing a null third title to setTitles hides the third tab and
 * both dividers, and click lockout timing is handed down to each tab.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;

import app.util.DeviceUtils;

public class TitleBar extends LinearLayout {

    public @interface TitleBarFlag {
    }

    /**
     * Fraction of screenWidth used as each divider's width in pixels; the product is truncated to
     * int.
     */
    private static final float LINE_WIDTH_RATIO = 0.5F;
    private static final int DEFAULT_TEXT_SIZE = 18;

    /**
     * Milliseconds each tab stays unclickable after a click; handed to every tab at the end of
     * initAttributes.
     */
    private static final int DISABLE_CLICK_TIME = 400;
    /**
     * Set from the highest attribute slot that holds text, not by counting filled slots: if only
     * the third slot is filled, this is still 3 and all three tabs are built, the first two with
     * no text.
     */
    private int titleCount;//Title  number。

    private TitleTextView firstTextView; // first title
    private TitleTextView secondTextView; // second title
    private TitleTextView thirdTextView; // third title
    private View fristDividerLine; // separate line;
    private View secondDividerLine;
    private int screenWidth;

    /**
     * Same values as TitleTextView's STATE_ACTIVE, STATE_INACTIVE and STATE_NORMAL, so they can be
     * passed straight to setAllStates.
     */
    private final static int STATE_ACTIVE = 10;//Activite to select.
    private final static int STATE_INACTIVE = 11;//CAN not click。
    private final static int STATE_NORMAL = 12;//used by default.


    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
        // Each divider's width is this value times LINE_WIDTH_RATIO.
        screenWidth = DeviceUtils.getDensity();
        initAttributes(context, attrs);
    }

    private void addDivider(Context context) {
        LayoutParams dividerLineParam = new LayoutParams(
                (int) (screenWidth * LINE_WIDTH_RATIO), LayoutParams.MATCH_PARENT);

        View dividerLine = new View(context);
        dividerLine.setLayoutParams(dividerLineParam);
        dividerLine.setBackgroundColor(ContextCompat.getColor(context, R.color.line_label));
        this.addView(dividerLine);
    }

    /**
     * Reads the title texts from styleable slots 1 to 3 and the text size from slot 5. Children
     * are then added in visual order: first tab, first divider, second tab, second divider, third
     * tab. Dividers exist only when titleCount is 3, so in a two-title bar the tabs sit side by
     * side with no line between them.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        String firstTextViewTitle = array.getString(1);
        if (!TextUtils.isEmpty(firstTextViewTitle)) {
            titleCount = 1;
        }
        String secondTextViewTitle = array.getString(2);
        if (!TextUtils.isEmpty(secondTextViewTitle)) {
            titleCount = 2;
        }

        String thirdTextViewTitle = array.getString(3);
        if (!TextUtils.isEmpty(thirdTextViewTitle)) {
            titleCount = 3;
        }
        // With no title text, the bar stays empty and every view field stays null; the typed array
        // must still be recycled before returning.
        if (titleCount == 0) {
            array.recycle();
            return;
        }

        // Falls back to 18sp converted to pixels, which is why setTextSize below uses
        // COMPLEX_UNIT_PX: the value is in pixels either way.
        float textSize = array.getDimension(5, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                DEFAULT_TEXT_SIZE, context.getResources().getDisplayMetrics()));
        // Width 0 with weight 1 splits the bar equally among the tabs; all tabs share this one
        // params object.
        LayoutParams titleParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        if (titleCount > 0) {
            firstTextView = new TitleTextView(context);
            firstTextView.setId(R.id.title_first);
            firstTextView.setLayoutParams(titleParams);
            firstTextView.setText(firstTextViewTitle);
            firstTextView.setGravity(Gravity.CENTER);
            firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            addView(firstTextView);
        }

        if (titleCount == 3) {
            LayoutParams firstDividerLineParam = new LayoutParams(
                    (int) (screenWidth * LINE_WIDTH_RATIO), ViewGroup.LayoutParams.MATCH_PARENT);

            fristDividerLine = new View(context);
            fristDividerLine.setLayoutParams(firstDividerLineParam);
            fristDividerLine.setId(R.id.line_first);
            fristDividerLine.setBackgroundColor(ContextCompat.getColor(context, R.color.line_label));
            addView(fristDividerLine);
        }


        if (titleCount > 1) {
            secondTextView = new TitleTextView(context);
            secondTextView.setId(R.id.title_second);
            secondTextView.setLayoutParams(titleParams);
            secondTextView.setText(secondTextViewTitle);
            secondTextView.setGravity(Gravity.CENTER);
            secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            addView(secondTextView);
        }

        if (titleCount == 3) {
            LayoutParams secondDividerLineParam = new LayoutParams(
                    (int) (screenWidth * LINE_WIDTH_RATIO), ViewGroup.LayoutParams.MATCH_PARENT);
            secondDividerLine = new View(context);
            secondDividerLine.setLayoutParams(secondDividerLineParam);
            secondDividerLine.setId(R.id.line_second);
            secondDividerLine.setBackgroundColor(ContextCompat.getColor(context, R.color.line_label));
            addView(secondDividerLine);
        }

        if (titleCount > 2) {
            thirdTextView = new TitleTextView(context);
            thirdTextView.setId(R.id.title_third);
            thirdTextView.setLayoutParams(titleParams);
            thirdTextView.setText(thirdTextViewTitle);
            thirdTextView.setGravity(Gravity.CENTER);
            thirdTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            addView(thirdTextView);
        }

        // Recycle only after the last attribute read.
        array.recycle();
        // Starting look: the first tab is active and not enabled, and the others are normal and
        // clickable.
        setAllStates(STATE_ACTIVE, STATE_NORMAL, STATE_NORMAL);

        // default disable clickable interval is 400ms and set to suite for most cases
        setDisableClickTime(DISABLE_CLICK_TIME);
    }

    /**
     * Also clears the third tab's click listener, so after setTitles with a null third title,
     * setThirdListener must be called again once the tab is shown.
     */
    private void hideThirdTitle() {
        if (this.thirdTextView != null) {
            this.thirdTextView.setOnClickListener(null);
            this.thirdTextView.setVisibility(View.GONE);
        }
        if (this.fristDividerLine != null) {
            this.fristDividerLine.setVisibility(View.GONE);
        }
        if (this.secondDividerLine != null) {
            this.secondDividerLine.setVisibility(View.GONE);
        }
    }

    /**
     * Restores visibility only; the listener removed by hideThirdTitle is not put back.
     */
    private void showThirdTitle() {
        if (this.thirdTextView != null) {
            this.thirdTextView.setVisibility(View.VISIBLE);
        }
        if (this.fristDividerLine != null) {
            this.fristDividerLine.setVisibility(View.VISIBLE);
        }
        if (this.secondDividerLine != null) {
            this.secondDividerLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param firstTextViewSate  first title  state
     * @param secondTextViewSate second title state
     */
    public void setFirstAndSecondStates(@TitleTextView.TitleTextViewState int firstTextViewSate,
                                        @TitleTextView.TitleTextViewState int secondTextViewSate) {
        // The third tab keeps whatever state it had.
        if (this.firstTextView != null) {
            this.firstTextView.setState(firstTextViewSate);
        }
        if (this.secondTextView != null) {
            this.secondTextView.setState(secondTextViewSate);
        }
    }


    /**
     * @param firstTextViewState first state
     * @param currentTextViewState second state
     * @param thirdTextViewState third state
     */
    public void setAllStates(@TitleTextView.TitleTextViewState int firstTextViewState,
                             @TitleTextView.TitleTextViewState int currentTextViewState,
                             @TitleTextView.TitleTextViewState int thirdTextViewState) {
        // Missing tabs are skipped, so the same call works for bars with one, two or three titles;
        // the middle argument drives the second tab.
        if (this.firstTextView != null) {
            this.firstTextView.setState(firstTextViewState);
        }
        if (this.secondTextView != null) {
            this.secondTextView.setState(currentTextViewState);
        }
        if (this.thirdTextView != null) {
            this.thirdTextView.setState(thirdTextViewState);
        }
    }


    /**
     * Resolves strings through the application's resources rather than this view's context, then
     * hides the third tab and its dividers by passing a null third title.
     */
    public void setTitleResources(@StringRes int firstTitleId, @StringRes int currentTitleId) {
        Resources res = WzApp.getInstance().getResources();
        setTitles(res.getText(firstTitleId).toString(), res.getText(currentTitleId).toString(), null);
    }

    public void setThreeTitleResources(@StringRes int firstTitleId, @StringRes int secondTitleId,
                                       @StringRes int thirdTitleId) {
        Resources res = WzApp.getInstance().getResources();
        setTitles(res.getText(firstTitleId).toString(), res.getText(secondTitleId).toString(),
                res.getText(thirdTitleId).toString());
    }

    /**
     * Null view fields are skipped, and the third title alone decides visibility: null hides the
     * third tab, both dividers and its listener, while non-null shows them and sets the text.
     * Example: setTitles("A", "B", null) on a three-title bar leaves two visible tabs with the
     * dividers gone.
     */
    public void setTitles(String firstTitle, CharSequence secondTitle, String thirdTitle) {
        if (this.firstTextView != null) {
            this.firstTextView.setText(firstTitle);
        }
        if (this.secondTextView != null) {
            this.secondTextView.setText(secondTitle);
        }

        if (thirdTitle == null || this.thirdTextView == null) {
            hideThirdTitle();
        } else {
            showThirdTitle();
            this.thirdTextView.setText(thirdTitle);
        }
    }

    public void setFirstAndSecondTitles(String firstTitle, String secondTitle) {
        setTitles(firstTitle, secondTitle, null);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Values of 0 or below are ignored here, although TitleTextView itself would accept 0.
     */
    public void setDisableClickTime(int clickTime) {
        if (clickTime > 0) {
            if (firstTextView != null) {
                firstTextView.setDisableClickTime(clickTime);
            }
            if (secondTextView != null) {
                secondTextView.setDisableClickTime(clickTime);
            }
            if (thirdTextView != null) {
                thirdTextView.setDisableClickTime(clickTime);
            }
        }
    }

    public void setFirstListener(OnClickListener onClickListener) {
        if (firstTextView != null) {
            firstTextView.setOnClickListener(onClickListener);
        }
    }

    public void setSecondListener(OnClickListener onClickListener) {
        if (secondTextView != null) {
            secondTextView.setOnClickListener(onClickListener);
        }
    }

    public void setThirdListener(OnClickListener onClickListener) {
        if (thirdTextView != null) {
            thirdTextView.setOnClickListener(onClickListener);
        }
    }

    /**
     * There is no null check here, so this requires that the layout declared a first title.
     */
    public void setTitleFirstText(@StringRes int titleRes) {
        firstTextView.setText(titleRes);
    }

    public void setTitleFirstText(String title) {
        firstTextView.setText(title);
    }

    /**
     * Requires that the layout declared a second title, since secondTextView is used without a
     * null check.
     */
    public void setTitleSecondText(@StringRes int titleRes) {
        secondTextView.setText(titleRes);
    }

    public void setTitleSecondText(String text) {
        secondTextView.setText(text);
    }

    /**
     * Only sets the text; whether the third tab is visible is still decided by setTitles.
     */
    public void setTitleThirdText(String titleRes) {
        if (this.thirdTextView != null) {
            this.thirdTextView.setText(titleRes);
        }
    }
}
