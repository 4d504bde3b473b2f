/*
 * Makes a TextView act as a button whose look follows a state value. setState maps each state to a
 * text colour, a background and an enabled flag, and onTouchEvent switches ENABLED to PRESSED on
 * press and back on release. performClick blocks further clicks for a delay, 400 ms by default, by
 * turning clickable off and posting a main-thread task that turns it back on.
 */
package cn.gov.obdavio.ns.wz.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IntDef;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.gov.obdavio.ns.wz.R;

/**
 * Description: 按状态切换颜色的文字<br/>
 */

public class TitleText extends AppCompatTextView {
    /**
     * The five values 10 to 14 are the only arguments the TitleState annotation accepts for
     * setState.
     */
    public static final int STATE_NORMAL = 10;
    public static final int STATE_DISABLED = 11;
    public static final int STATE_ENABLED = 12;
    public static final int STATE_PRESSED = 13;
    public static final int STATE_OTHER = 14;


    private int normalColor;
    private int disabledColor;
    private int whiteColor;
    private int pressedColor;

    /**
     * The field starts at 0, which is none of the constants, so touch handling changes nothing
     * until setState is called.
     */
    @TitleState
    private int state;

    /**
     * 点击后多久可以再点击的毫秒数
     */
    private int disableClickTime = 400;
    /**
     * The handler is bound to the main looper, so the re-enable task runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public TitleText(Context context) {
        this(context, null);
    }

    public TitleText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    /**
     * 初始化颜色
     *
     * @param context 传入的context参数
     */
    private void initColors(Context context) {
        normalColor = ContextCompat.getColor(context, R.color.mainColor);
        disabledColor = ContextCompat.getColor(context, R.color.disableColor);
        whiteColor = Color.WHITE;
        pressedColor = ContextCompat.getColor(context, R.color.darkMainColor);
    }


    /**
     * 即使设置了点击事件，该函数也会被调用，之后再调用点击事件
     *
     * @return 是否点击成功
     */
    @Override
    public boolean performClick() {
        //设置button不可被点击
        setClickable(false);
        //设置一定时间后，将button设置为可被点击状态
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setClickable(true);
            }
        }, disableClickTime);
        // The click listener runs here, after clickable is already false. With the 400 ms default,
        // a second tap 100 ms later arrives while the view is not clickable.
        return super.performClick();
    }

    /**
     * 设置样式
     *
     * @param state 目前的状态
     */
    public void setState(@TitleState int state) {
        // The state is stored before the switch, so even STATE_OTHER or an unknown value replaces
        // the stored state.
        this.state = state;
        switch (state) {
            case STATE_NORMAL:
                setTextColor(normalColor);
                setBackgroundColor(whiteColor);
                // NORMAL disables the view as DISABLED does; only the colours differ.
                setEnabled(false);
                break;
            case STATE_DISABLED:
                setTextColor(whiteColor);
                setBackgroundColor(disabledColor);
                setEnabled(false);
                break;
            case STATE_ENABLED:
                setTextColor(whiteColor);
                setBackgroundColor(normalColor);
                setEnabled(true);
                break;
            // PRESSED changes only the colours and keeps the enabled flag from ENABLED.
            case STATE_PRESSED:
                setTextColor(whiteColor);
                setBackgroundColor(pressedColor);
                break;
            case STATE_OTHER:
            default:
                break;
        }
    }

    /**
     * 设置点击后不能再点击的时长
     *
     * @param disableClickTime 不能点击的毫秒数
     */
    public void setDisableClickTime(int disableClickTime) {
        // Negative values are ignored. A value of 0 makes the view clickable again on the next
        // main-loop pass.
        if (disableClickTime >= 0)
            this.disableClickTime = disableClickTime;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only an enabled view turns to PRESSED, so NORMAL and DISABLED views keep their
                // look when touched.
                if (state == STATE_ENABLED)
                    setState(STATE_PRESSED);
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_PRESSED)
                    setState(STATE_PRESSED);
                break;
            // Any other action, such as up or cancel, returns a pressed view to ENABLED.
            default:
                if (state == STATE_PRESSED)
                    setState(STATE_ENABLED);
        }
        return super.onTouchEvent(event);
    }

    @IntDef({STATE_NORMAL, STATE_DISABLED, STATE_ENABLED, STATE_PRESSED, STATE_OTHER})
    private @interface TitleState {

    }
}
