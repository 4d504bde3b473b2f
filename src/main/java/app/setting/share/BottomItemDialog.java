/*
 * Builds a bottom menu of text rows from a PopupMenuBuilder. setOptions clears the container, and
 * addItems then adds one TextView per title, with a background chosen by the row's position,
 * followed by a Cancel row. Each menu row calls the CancelCallback first and then its own click
 * listener. The Cancel row calls only the callback. None of the click handlers here dismiss the
 * dialog; they only notify the CancelCallback.
 */
package app.setting.share;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.More3PointsView;

import callback.CancelCallback;
import app.util.DensityUtils;

/**
 * 类似于本项目中的点击3个点出现的BottomItemDialog
 */
public class BottomItemDialog extends BaseBottomDialog {
    /**
     * Applied to the tag strings passed to addItem. It has no members and does not check the
     * value, so the switch in addItem is what limits the accepted tags.
     */
    public @interface ItemType {

    }

    /**
     * These tags choose a row's background in addItem. Any other string makes addItem drop the
     * row.
     */
    private static final String TAG_ONE = "ItemOne";
    private static final String TAG_UP = "ItemUp";
    private static final String TAG_DOWN = "ItemDown";
    private static final String TAG_MID = "ItemMid";
    private static final String TAG_CANCEL = "ItemCancel";

    private LinearLayout contentLayout;
    private int textColor;
    private More3PointsView.PopupMenuBuilder options;
    private int itemCount;
    private CancelCallback listener;


    public BottomItemDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_item;
    }

    @Override
    public void initViews(Context context) {
        contentLayout = contentView.findViewById(R.id.ll_content);
        setCanceledOnTouchOutside(false);
        // Resolved once in initViews. That is early enough because initViews runs in the base
        // constructor, before setOptions can add any rows.
        textColor = ContextCompat.getColor(getContext(), R.color.main_text_color);

    }

    public void setListener(CancelCallback listener) {
        this.listener = listener;
    }

    /**
     * Call this only after construction. Every call clears the existing rows first, so calling it
     * again replaces the menu instead of adding to it.
     */
    public void setOptions(More3PointsView.PopupMenuBuilder options) {
        contentLayout.removeAllViews();
        this.options = options;
        addItems();
    }

    private void addItems() {
        if (options == null)
            return;
        int size = options.size();
        // An empty builder adds no rows at all, not even Cancel.
        if (size < 1)
            return;
        //仅仅一项的特殊处理
        else if (size == 1) {
            // The titles list and listeners list are read with the same index, so each must hold
            // at least size entries.
            addItem(options.getTitles().get(0), options.getListeners().get(0), TAG_ONE);
            addCancelItem();
            return;
        }

        @ItemType String tag;
        // Example: with size 3, index 0 gets TAG_UP, index 1 gets TAG_MID and index 2 gets
        // TAG_DOWN. With size 2 only TAG_UP and TAG_DOWN are used.
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                tag = TAG_UP;
            } else if (i == size - 1) {
                tag = TAG_DOWN;
            } else {
                tag = TAG_MID;
            }
            addItem(options.getTitles().get(i), options.getListeners().get(i), tag);
        }
        addCancelItem();
    }

    private void addCancelItem() {
        addItem(getContext().getString(R.string.popup_3p_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }, TAG_CANCEL);
    }

    /**
     * Each row is 56dp tall, converted to pixels by DensityUtils, and fills the full width.
     */
    private void addItem(String text, View.OnClickListener listener, @ItemType String signal) {
        TextView item = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 56.0F));
        item.setLayoutParams(params);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(textColor);
        item.setText(text);
        // Inside this handler, the parameter listener shadows the field.
        // BottomItemDialog.this.listener is the CancelCallback and runs first; listener is the
        // row's own handler and may be null, as on the Cancel row.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BottomItemDialog.this.listener != null) {
                    BottomItemDialog.this.listener.onCancel();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

        // TAG_ONE and TAG_UP share the bottom rounded background, and TAG_DOWN and TAG_MID share
        // the middle one. An unknown tag returns before addView, so that row is never shown.
        switch (signal) {
            case TAG_ONE:
                item.setBackgroundResource(R.drawable.bg_round_rect_bottom);
                break;
            case TAG_UP:
                item.setBackgroundResource(R.drawable.bg_round_rect_bottom);
                break;
            case TAG_DOWN:
                item.setBackgroundResource(R.drawable.bg_rect_mid);
                break;
            case TAG_MID:
                item.setBackgroundResource(R.drawable.bg_rect_mid);
                break;
            case TAG_CANCEL:
                item.setBackgroundResource(R.drawable.bg_cancel_bottom);
                break;
            default:
                return;
        }
        contentLayout.addView(item);
    }
}
