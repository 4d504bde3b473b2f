/*
 * A clickable tab label whose colors and enabled flag follow one of a few int states, with press
 * feedback from touch events and a short lockout after each click. setState maps ACTIVE to
 * main-colored text on white and INACTIVE to white text on the disabled color, both not enabled.
 * NORMAL is white on main and enabled, and PRESSED swaps in the dark main color without touching
 * the enabled flag. Touch handling moves only between NORMAL and PRESSED, so active or inactive
 * tabs give no press feedback.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;

public class TitleTextView extends AppCompatTextView {
    public @interface TitleTextViewState {
    }


    public static final int STATE_ACTIVE = 10;//Active
    public static final int STATE_INACTIVE = 11;//DisabledClick.
    public static final int STATE_NORMAL = 12;//Normal.
    public static final int STATE_PRESSED = 13;//Pressed。
    public static final int STATE_HIGHLIGHT = 14;//Highlight.

    @TitleTextViewState
    private int state;
    private int mainColor;
    private int disabledColor;
    private int mainDarkColor;
    private int whiteColor;
    /**
     * Lockout after a click, in milliseconds; performClick reads it at click time.
     */
    private int disableClickTime = 400;

    public TitleTextView(Context context) {
        this(context, null);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    /**
     * Colors are resolved once here, so setState never needs a Context.
     */
    private void initColors(Context context) {
        setClickable(true);
        mainColor = ContextCompat.getColor(context, R.color.main);
        disabledColor = ContextCompat.getColor(context, R.color.disable);
        whiteColor = Color.WHITE;
        mainDarkColor = ContextCompat.getColor(context, R.color.main_dark);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so multi-pointer actions that carry a pointer index fall into
        // the default branch.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:// pressed: switch to the dark background.
                if (this.state == STATE_NORMAL) {
                    setState(STATE_PRESSED);
                }
                break;
            case MotionEvent.ACTION_MOVE: // moving while pressed keeps the dark background.
                if (this.state == STATE_PRESSED) {
                    setState(STATE_PRESSED);
                }
                break;
            // UP, CANCEL and every other action end a press and restore NORMAL; a tab in any other
            // state is left alone.
            default:
                if (this.state == STATE_PRESSED) {
                    setState(STATE_NORMAL);
                }
                break;
        }
        // The superclass still handles the event, so click detection and performClick keep
        // working.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Making the view unclickable first means the framework's touch handling fires no further
        // clicks until the delayed task restores it; with the default of 400 the lockout lasts 400
        // ms. The listener still runs for this click because super.performClick is called
        // afterwards.
        setClickable(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setClickable(true);
            }
        }, this.disableClickTime);
        return super.performClick();
    }

    public void setDisableClickTime(int time) {
        // Negative values are ignored; 0 lets the restore task run on the next pass of the message
        // loop.
        if (time >= 0) {
            this.disableClickTime = time;
        }
    }


    /**
     * The state is stored even when it is not a handled value; STATE_HIGHLIGHT and unknown values
     * change nothing visible.
     */
    public void setState(@TitleTextViewState int state) {
        this.state = state;
        switch (this.state) {
            case STATE_ACTIVE:
                setTextColor(this.mainColor);
                setBackgroundColor(this.whiteColor);
                setEnabled(false);
                break;
            case STATE_INACTIVE:
                setTextColor(this.whiteColor);
                setBackgroundColor(this.disabledColor);
                setEnabled(false);
                break;
            case STATE_NORMAL:
                setTextColor(this.whiteColor);
                setBackgroundColor(this.mainColor);
                setEnabled(true);
                break;
            case STATE_PRESSED:
                setTextColor(this.whiteColor);
                setBackgroundColor(this.mainDarkColor);
                break;
            default:
                break;
        }
    }
}
