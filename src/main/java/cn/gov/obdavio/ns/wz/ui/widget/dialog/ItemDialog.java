/*
 * Builds a non-cancelable dialog with a title, a list of key/value rows and a bottom bar of two
 * buttons. Callers queue rows with addItem and set the title, buttons and listener through the
 * setters, most of which return this for chaining. Rows become views only when show runs. show
 * first removes the row views of the previous showing, so showing again does not duplicate them.
 * Every button click dismisses the dialog before calling the caller's listener. The button bar
 * llBtn is filled in by ItemDialog_ViewBinding; the other views are looked up with findViewById.
 */
package cn.gov.obdavio.ns.wz.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.StringRes;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.ui.widget.AlignTextview;

import java.util.ArrayList;
import java.util.List;

public class ItemDialog extends Dialog {

    private static final String LABEL_CANCEL = "取消";
    private static final String LABEL_CONFIRM = "确定";

    /**
     * Kept after construction because addButtons and fillItems create their buttons and row views
     * with it.
     */
    private Context context;
    /**
     * Runs after the yes-button has dismissed the dialog; while it is null that button only
     * dismisses.
     */
    private View.OnClickListener confirmListener;

    @BindView(R.id.ll_btn)
    LinearLayout llBtn;

    private Button yesButton;
    private TextView titleView;
    private LinearLayout leftLayout, rightLayout, midLayout;
    /**
     * keys and values are parallel lists, and index i of each forms one row. addItem adds to both
     * or to neither, so their sizes stay equal.
     */
    private List<String> keys = new ArrayList<>();
    private List<String> values = new ArrayList<>();
    /**
     * Holds every view that fillItems created, so show can remove exactly those views from the
     * three column layouts before rebuilding.
     */
    private List<View> rowViews = new ArrayList<>();

    public ItemDialog(Context context) {
        super(context, R.style.alert_dialog);
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_item);

        // Must come after setContentView, because the binding looks up ll_btn in the inflated
        // layout and fails if it is not there.
        ButterKnife.bind(this);

        // The back key and touches outside the dialog do not close it; the buttons close it
        // through dismiss.
        setCancelable(false);
        this.context = context;

        yesButton = (Button) findViewById(R.id.button_dialog_yes);
        titleView = (TextView) findViewById(R.id.tips_title);
        leftLayout = (LinearLayout) findViewById(R.id.left);
        rightLayout = (LinearLayout) findViewById(R.id.right);
        midLayout = (LinearLayout) findViewById(R.id.mid);

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses even when no listener is set, and always before the listener runs.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
    }

    /**
     * Still adds both buttons; the left one gets no listener, so clicking it only dismisses.
     */
    public void setSingleButton(View.OnClickListener listener) {
        addButtons(LABEL_CANCEL, LABEL_CONFIRM, null, listener);
    }

    public void setButtons(View.OnClickListener leftListener, View.OnClickListener listener) {
        addButtons(LABEL_CANCEL, LABEL_CONFIRM, leftListener, listener);
    }

    public void setConfirmButton(String txt, View.OnClickListener listener) {
        addButtons(LABEL_CANCEL, txt, null, listener);
    }

    /**
     * Replaces whatever llBtn holds with a left button, a divider and a right button. Both buttons
     * share one params object with weight 1, so they split the width equally around the divider. A
     * null listener leaves its button only dismissing. Each call rebuilds the bar, so the last
     * call wins.
     */
    public void addButtons(String txt_left, String txt_right, final View.OnClickListener leftListener,
                           final View.OnClickListener listener) {
        llBtn.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        int color_left = ContextCompat.getColor(context, R.color.cancle);
        int color_right = ContextCompat.getColor(context, R.color.mainColor);

        Button leftBtn = new Button(context);
        leftBtn.setLayoutParams(params);
        leftBtn.setBackgroundResource(R.drawable.selector_btn_dialog_left);
        leftBtn.setTextSize(18);
        leftBtn.setText(txt_left);
        leftBtn.setTextColor(color_left);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
            }
        });
        llBtn.addView(leftBtn);

        View line = new View(context);
        // The divider is 1 pixel wide and as tall as the bar.
        line.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        line.setBackgroundColor(ContextCompat.getColor(WzApp.getContext(), R.color.line_color));
        llBtn.addView(line);

        Button rightButton = new Button(context);
        rightButton.setLayoutParams(params);
        rightButton.setBackgroundResource(R.drawable.selector_btn_dialog_right);
        rightButton.setTextSize(18);
        rightButton.setText(txt_right);
        rightButton.setTextColor(color_right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        llBtn.addView(rightButton);
    }

    public ItemDialog setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public ItemDialog setTitleText(String txt) {
        titleView.setText(txt);
        return this;
    }

    public ItemDialog setTitleResource(@StringRes int ress) {
        titleView.setText(ress);
        return this;
    }

    /**
     * Drops the pair when either side is null or empty; for example, addItem("Name", "") adds
     * nothing. Added rows appear only at the next show.
     */
    public ItemDialog addItem(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            keys.add(key);
            values.add(value);
        }
        return this;
    }

    /**
     * For each queued pair, puts the key in the left column, a colon in the middle column and the
     * value in the right column, so the three columns line up by index. Each new view is recorded
     * in rowViews. An empty list adds nothing.
     */
    private ItemDialog fillItems() {
        if (keys.size() > 0) {
            for (int i = 0; i < keys.size(); i++) {
                AlignTextview keyTv = new AlignTextview(context);
                keyTv.setAlingText(keys.get(i));
                leftLayout.addView(keyTv);
                rowViews.add(keyTv);

                TextView midTv = new TextView(context);
                midTv.setText("：");
                midTv.setTextColor(Color.BLACK);
                midLayout.addView(midTv);
                rowViews.add(midTv);

                TextView valueTv = new TextView(context);
                valueTv.setText(values.get(i));
                rightLayout.addView(valueTv);
                rowViews.add(valueTv);
            }
        }
        return this;
    }

    @Override
    public void show() {
        // Each view sits in only one of the three layouts, and removeView on a layout that does
        // not hold the view does nothing. Trying all three therefore avoids tracking which column
        // each view went to.
        for (View row : rowViews) {
            leftLayout.removeView(row);
            midLayout.removeView(row);
            rightLayout.removeView(row);
        }
        rowViews.clear();
        // keys and values are never cleared, so every show displays all items added so far.
        fillItems();
        super.show();
    }
}
