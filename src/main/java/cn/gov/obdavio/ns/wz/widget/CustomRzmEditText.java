/*
 * An edit text for an eight-character code. It paints a background bitmap and, for each character,
 * the glyph centered in its slot, with an optional dot drawn over it. The input type is set to
 * TYPE_NULL. A text watcher keeps the cached editable current, asks for a redraw and reports
 * completion to a listener. onMeasure derives the slot width and vertical center that onDraw uses,
 * so drawing depends on a measure pass having run.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import cn.gov.obdavio.ns.wz.R;

import app.util.DeviceUtils;

/**
 * 重写EditText以监听输入完成
 */
public class CustomRzmEditText extends AppCompatEditText {
  /**
   * The number of slots: the width is split into this many, and reaching this length counts as
   * complete.
   */
  private static final int MAX_LENGTH = 8;
  private Bitmap bitmap;
  private Paint paint;
  private int measuredWidth, measuredHeight;
  private int charWidth;
  private boolean dotsHidden;
  private float dotSize;
  private int centerY;
  private int textHalfWidth, textHalfHeight;
  private Editable editable;
  private OnCompleteInputListener listener;
  /**
   * True until the first completion has been delivered to a listener; setFirstTime can set it
   * again.
   */
  private boolean firstTime = true;

  public CustomRzmEditText(Context context) {
    this(context, null);
  }

  public CustomRzmEditText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomRzmEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint();
  }

  private void initPaint() {
    paint = new Paint();
    paint.setColor(Color.BLACK);
    paint.setAntiAlias(true);
    // The dot diameter also serves as the text size, so glyph and dot scale together with density.
    dotSize = 15 * DeviceUtils.getDensity();
    paint.setTextSize(dotSize);
    setInputType(InputType.TYPE_NULL);
    editable = getText();
    addTextChangedListener(textWatcher);
    Rect bounds = new Rect();
    // Half the bounds of a digit glyph are used to center each character in its slot.
    paint.getTextBounds("0", 0, 1, bounds);
    textHalfWidth = bounds.width() / 2;
    textHalfHeight = bounds.height() / 2;
    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_rzm_edit);
  }

  public void showDots() {
    dotsHidden = false;
    invalidate();
  }

  public void hideDots() {
    dotsHidden = true;
    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The bitmap is drawn at the origin at its own size, ignoring padding.
    canvas.drawBitmap(bitmap, 0, 0, paint);
    if (editable.length() > 0) {
      for (int i = 0; i < editable.length(); i++) {
        String s = editable.charAt(i) + "";
        // Slot center minus half the glyph width, nudged right by 2 density units. Example: 800 px
        // wide gives charWidth 100; at density 2 with textHalfWidth 8, slot 0 draws at 100 - 50 -
        // 8 + 4 = 46.
        float xPos = (i + 1) * charWidth - charWidth / 2 - textHalfWidth +
                2 * DeviceUtils.getDensity();
        // The baseline sits half a glyph height below the center, so the glyph appears vertically
        // centered.
        int yPos = centerY + textHalfHeight;
        canvas.drawText(s, xPos, yPos, paint);
        if (!dotsHidden) {
          // The dot shares the slot center and the black paint and is drawn after the glyph, so it
          // lies on top of the character.
          canvas.drawCircle((i + 1) * charWidth - charWidth / 2 + (2 * DeviceUtils.getDensity()),
                  centerY, dotSize / 2, paint);
        }
      }
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int mode = MeasureSpec.getMode(widthMeasureSpec);
    int size = MeasureSpec.getSize(widthMeasureSpec);
    if (mode == MeasureSpec.EXACTLY) {
      measuredWidth = size;
    } else {
      // In UNSPECIFIED mode the measured size is the desired size.
      int desiredSize = getPaddingLeft() + getPaddingRight() + bitmap.getWidth();
      if (mode == MeasureSpec.AT_MOST) {
        measuredWidth = Math.min(desiredSize, size);
      } else {
        measuredWidth = desiredSize;
      }
    }
    mode = MeasureSpec.getMode(heightMeasureSpec);
    size = MeasureSpec.getSize(heightMeasureSpec);
    if (mode == MeasureSpec.EXACTLY) {
      measuredHeight = size;
    } else {
      int desiredSize = getPaddingTop() + getPaddingBottom() + bitmap.getHeight();
      if (mode == MeasureSpec.AT_MOST) {
        measuredHeight = Math.min(desiredSize, size);
      } else {
        measuredHeight = desiredSize;
      }
    }
    // Slots span the full measured width including padding; with integer division, 805 px gives
    // charWidth 100.
    charWidth = measuredWidth / MAX_LENGTH;
    centerY = measuredHeight / 2;
    setMeasuredDimension(measuredWidth, measuredHeight);
  }

  private final TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      // Caches the changed text so onDraw reads the current characters.
      editable = s;
      invalidate();
      if (s.length() == MAX_LENGTH) {
        // With no listener set, firstTime stays true, so the first-completion callback goes to
        // whichever listener is present the next time the length reaches eight.
        if (firstTime) {
          if (listener != null) {
            firstTime = false;
            listener.onFirstInputComplete(editable.toString());
          }
        } else {
          if (listener != null) {
            listener.onInputComplete(editable.toString());
          }
        }
      } else {
        // Once the first completion has been delivered, any length other than eight reports
        // incomplete, including a ninth character.
        if (!firstTime && listener != null) {
          listener.onInputIncomplete();
        }
      }
    }
  };

  public void setFirstTime(boolean firstTime) {
    this.firstTime = firstTime;
  }

  public void setOnCompleteInputListener(OnCompleteInputListener listener) {
    this.listener = listener;
  }

  /**
   * Callbacks for the first completion, for later completions, and for later edits that leave the
   * text at a length other than eight.
   */
  public interface OnCompleteInputListener {
    void onFirstInputComplete(String s);

    void onInputComplete(String s);

    void onInputIncomplete();
  }
}
