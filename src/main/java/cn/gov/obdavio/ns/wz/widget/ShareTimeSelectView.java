/*
 * Provides a horizontal stepper for a share duration in half-hour steps from 0.5 to 12 hours,
 * shown as text between a subtract button and an add button. The constructor chain ends in
 * applyAttributes, which reads sizes from the styleable, inflates the three children and wires
 * both buttons to onClick. Each click moves the displayed hours and the seconds count by one step
 * and clamps them, then dims the button at a reached limit. It then passes the seconds to the
 * registered listener. Registering a listener also delivers the current seconds at once.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.gov.obdavio.ns.wz.R;

import app.util.DensityUtils;

public class ShareTimeSelectView extends LinearLayout implements View.OnClickListener {

    /**
     * Displayed value, starting at one hour and clamped to 0.5..12 in onClick.
     */
    private double hours = 1;
    private double hourStep = 0.5;
    /**
     * Value sent to the listener, kept in step with hours at 3600 per hour and clamped to
     * minSeconds..maxSeconds; the 1800 step matches the 0.5-hour step.
     */
    private long seconds = 3600L;
    private long stepSeconds = 1800L;

    private float buttonSize;

    private float sideMargin;

    private float textWidth;
    private float buttonPadding;

    private TextView timeText;

    private ImageView addButton, subtractButton;

    private float textSize;

    private OnTimeChangeListener timeChangeListener;

    /**
     * 12 hours and 0.5 hours in seconds, the same limits that onClick applies to hours.
     */
    private final long maxSeconds = 43200L, minSeconds = 1800L;

    public ShareTimeSelectView(Context context) {
        this(context, null);
    }

    private void applyAttributes(AttributeSet attributeSet) {

        // Styleable indexes 0 to 4 give text width, button padding, button size, side margin and
        // text size; each unset one falls back to its dp or sp default.
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.ShareTimeSelectView);

        buttonSize = a.getDimension(2, DensityUtils.dp(27));

        sideMargin = a.getDimension(3, DensityUtils.dp(15));

        textWidth = a.getDimension(0, DensityUtils.dp(120));

        buttonPadding = a.getDimension(1, DensityUtils.sp(getContext(), 12.0F));

        textSize = a.getDimension(4, DensityUtils.sp(getContext(), 12.0F));

        a.recycle();

        setOrientation(HORIZONTAL);

        setGravity(Gravity.CENTER_VERTICAL);


        // Inflation order fixes the child indexes read below: button, text, button. The same
        // layout serves as both buttons, and the casts rely on each layout inflating to exactly
        // one view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_time_add, this, true);
        LayoutInflater.from(getContext()).inflate(R.layout.view_time_select, this, true);
        LayoutInflater.from(getContext()).inflate(R.layout.view_time_add, this, true);

        subtractButton = (ImageView) getChildAt(0);
        timeText = (TextView) getChildAt(1);
        addButton = (ImageView) getChildAt(2);

        // Both buttons come from the same layout, so they get distinct ids here for onClick to
        // tell them apart.
        subtractButton.setId(R.id.share_time_subtract);
        addButton.setId(R.id.share_time_add);

        subtractButton.setOnClickListener(this);
        addButton.setOnClickListener(this);


        LinearLayout.LayoutParams params = (LayoutParams) addButton.getLayoutParams();

        params.width = (int) buttonSize;
        params.height = (int) buttonSize;
        addButton.setLayoutParams(params);
        addButton.setBackgroundResource(R.drawable.ic_share_time_add);

        params = (LayoutParams) subtractButton.getLayoutParams();
        params.width = (int) buttonSize;
        params.height = (int) buttonSize;
        subtractButton.setLayoutParams(params);
        subtractButton.setBackgroundResource(R.drawable.ic_share_time_substract);


        timeText.getPaint().setTextSize(textSize);

        // The text gets the button height and the side margin on both sides, which spaces it from
        // each button.
        params = (LayoutParams) timeText.getLayoutParams();
        params.width = (int) textWidth;
        params.height = (int) buttonSize;
        params.leftMargin = (int) sideMargin;
        params.rightMargin = (int) sideMargin;
        timeText.setLayoutParams(params);
        // Because hours is a double, the first label shows 1.0 followed by the unit.
        timeText.setText(hours + "小时");

    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {

            case R.id.share_time_add:

                // Example: at 11.5 hours one add gives 12.0, which reaches the cap, so add dims to
                // half alpha; subtract is always re-enabled after an add.
                hours += hourStep;
                seconds +=stepSeconds;

                addButton.setAlpha(1.0f);
                if (hours >= 12.0) {
                    hours = 12.0;
                    addButton.setAlpha(0.5f);
                }

                subtractButton.setAlpha(1.0f);
                // seconds is clamped separately from hours; at 43200 further adds leave it there.
                if(seconds>=maxSeconds){
                    seconds =maxSeconds;
                }

                break;

            case R.id.share_time_subtract:

                hours -= hourStep;
                seconds -=stepSeconds;
                subtractButton.setAlpha(1.0f);
                // Mirror of add: at 1.0 hours one subtract gives 0.5, the floor, so subtract dims
                // and add is re-enabled.
                if (hours <= 0.5) {
                    hours = 0.5;
                    subtractButton.setAlpha(0.5f);
                }

                addButton.setAlpha(1.0f);
                if(seconds<=minSeconds){
                    seconds =minSeconds;
                }

                break;
        }
        // Label and listener update on every click, including a click at a limit that changed
        // nothing.
        timeText.setText(hours + "小时");
        if (timeChangeListener != null) {
            timeChangeListener.onTimeChanged(seconds);
        }
    }

    /**
     * The listener must be non-null, because it is called at once with the current seconds so the
     * caller starts in sync.
     */
    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        this.timeChangeListener = listener;
        this.timeChangeListener.onTimeChanged(seconds);
    }

    public interface OnTimeChangeListener {
        void onTimeChanged(long seconds);
    }

    public ShareTimeSelectView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }


    public ShareTimeSelectView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyAttributes(attributeSet);
    }

}
