/*
 * A non-cancelable dialog that lists label and value pairs in three columns, with a title and one
 * or two buttons. Callers queue rows with addItem, addItemByLabelRes or setItems, set the title
 * and buttons, then call show. show rebuilds the columns from the stored rows before the dialog
 * appears. Rows therefore appear only through show, and each show replaces the rows drawn by the
 * previous one.
 */
package cn.gov.obdavio.ns.wz.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;

import app.setting.share.BaseDialog;
import app.util.DeviceUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemDialog extends BaseDialog {

  @BindView(R.id.tips_title)
  public TextView tipsTitle;
  @BindView(R.id.container_left)
  public LinearLayout containerLeft;
  @BindView(R.id.container_right)
  public LinearLayout containerRight;
  @BindView(R.id.container_mid)
  public LinearLayout containerMid;
  @BindView(R.id.btn_default)
  public TextView btnDefault;
  @BindView(R.id.btn_left)
  public TextView btnLeft;
  @BindView(R.id.view_vertical_space_fourth)
  public View viewSperate;

  /**
   * Rows to display; addItem appends to this list and setItems replaces it.
   */
  private List<ItemRow> items;

  public ItemDialog(Context context) {
    super(context);
    setContentView(R.layout.dialog_item);
    ButterKnife.bind(this);
    // Back presses and outside taps don't close it; only the buttons dismiss it.
    setCancelable(false);
    items = new ArrayList<>();
  }

  /**
   * 填充Rows
   */
  private void populateRows() {
    int labelColor = ContextCompat.getColor(getContext(), R.color.app_gray);
    int density = DeviceUtils.getDensity();
    // btn_left sits in the left container, so only the rows added before are taken out there.
    for (int i = containerLeft.getChildCount() - 1; i >= 0; i--) {
      if (containerLeft.getChildAt(i) != btnLeft) {
        containerLeft.removeViewAt(i);
      }
    }
    // The middle and right columns hold nothing but rows, so they are cleared outright.
    containerMid.removeAllViews();
    containerRight.removeAllViews();
    for (ItemRow row : items) {
      LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // The top margin is 8 times the integer DeviceUtils.getDensity returns. The same margin in
      // all three columns keeps each row aligned across them.
      labelParams.setMargins(0, density * 8, 0, 0);
      AlignTextView tv = new AlignTextView(getContext());
      tv.setLayoutParams(labelParams);
      tv.setTextColor(labelColor);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
      tv.setText(row.getLabel());
      containerLeft.addView(tv);

      TextView tvMid = new TextView(getContext());
      // The middle column gets an empty text per row, taking up a row's height while showing
      // nothing.
      tvMid.setText("");
      LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params2.setMargins(0, density * 8, 0, 0);
      tvMid.setTextColor(labelColor);
      tvMid.setLayoutParams(params2);
      tvMid.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
      containerMid.addView(tvMid);

      TextView tvRight = new TextView(getContext());
      // The value reuses the label's LayoutParams object, so both share the same width and
      // margins.
      tvRight.setLayoutParams(labelParams);
      tvRight.setGravity(Gravity.END);
      tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
      tvRight.setText(row.getValue());
      containerRight.addView(tvRight);
    }
  }

  @Override
  public void show(boolean bl) {
    // Rebuilt on every show, so rows added since the last show appear. The flag is passed on to
    // BaseDialog.show negated.
    populateRows();
    super.show(!bl);
  }

  public ItemDialog addItemByLabelRes(@StringRes int labelRes, String value) {
    String label = getContext().getString(labelRes);
    addItem(label, value);
    return this;
  }

  public ItemDialog addItem(String label, String value) {
    // Pairs with a null or empty label or value are skipped without notice.
    if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(value)) {
      ItemRow row = new ItemRow(label, value);
      items.add(row);
    }
    return this;
  }

  public ItemDialog setItems(ItemRow... rows) {
    // A null or empty array leaves the current rows in place.
    if (rows != null && rows.length != 0){
      this.items = Arrays.asList(rows);
    }
    return this;
  }

  public void setButtons(@StringRes int leftTextRes, @StringRes int rightTextRes, boolean isShowLeft, final View.OnClickListener onClickLeft,
                         final View.OnClickListener onClickRight) {
    // The separator shows or hides together with the left button.
    btnLeft.setVisibility(isShowLeft ? View.VISIBLE : View.GONE);
    viewSperate.setVisibility(isShowLeft ? View.VISIBLE : View.GONE);
    // A resource id of 0 keeps the text already set in the layout.
    if (leftTextRes != 0) {
      btnLeft.setText(leftTextRes);
    }
    btnLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each button closes the dialog before running its callback; a null callback just closes
        // it.
        dismiss();
        if (onClickLeft != null) {
          onClickLeft.onClick(v);
        }
      }
    });
    if (rightTextRes != 0) {
      btnDefault.setText(rightTextRes);
    }
    btnDefault.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        if (onClickRight != null) {
          onClickRight.onClick(v);
        }
      }
    });
  }

  public ItemDialog setTitleRes(@StringRes int labelRes) {
    // 0 means no title, and the current one stays.
    if (labelRes == 0){
      return this;
    }
    String label = getContext().getString(labelRes);
    return setTitle(label);
  }

  public ItemDialog setTitle(String label) {
    tipsTitle.setText(label);
    return this;
  }

  /**
   * Mutable pair; the label goes to the left column and the value to the right.
   */
  public static class ItemRow {
    private String label;
    private String value;

    public ItemRow(String label, String value) {
      this.label = label;
      this.value = value;
    }

    public String getLabel() {
      return label;
    }

    public String getValue() {
      return value;
    }

    public void setLabel(String label) {
      this.label = label;
    }

    public void setValue(String value) {
      this.value = value;
    }
  }
}
