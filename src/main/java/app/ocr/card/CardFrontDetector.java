/*
 * Wraps the native card-front detector behind a lazily created singleton that loads the native
 * libraries on construction. createHandle stores a native handle in a CardHandle, setCardType
 * configures it, detect runs it on a frame, and destroyHandle releases it. detect unpacks the
 * native result map into caller-supplied outputs: a quality score, a cropped card image with its
 * size, and a face image with its size, written through byte streams and value callbacks.
 */
package app.ocr.card;

import android.os.Build;

import cloudwalk.ocr.api.CwNativeCardFront;

import cn.cloudwalk.CardHandle;
import cn.cloudwalk.CardType;
import cn.cloudwalk.QualityCallback;
import cn.cloudwalk.SizeCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public class CardFrontDetector {

  public static CardFrontDetector instance = null;

  private CardFrontDetector() {
    if (Build.VERSION.SDK_INT <= 17) {
      System.loadLibrary("log");
      System.loadLibrary("z");
      System.loadLibrary("m");
      System.loadLibrary("stdc++");
      System.loadLibrary("dl");
      System.loadLibrary("c");
      System.loadLibrary("DeepNet");
      System.loadLibrary("DeepNetV2");
    }
    System.loadLibrary("cloudwalk_sdk");
  }

  public static CardFrontDetector getInstance() {
    if (instance == null) {
      synchronized (CardFrontDetector.class) {
        if (instance == null) {
          instance = new CardFrontDetector();
        }
      }
    }
    return instance;
  }

  /**
   * Unlike the recognizers' initHandle, this returns the native last error code, and a null hand
   * simply drops the created handle.
   */
  public int createHandle(CardHandle hand, String modelPath, String corpID, String userID, String licence) {
    long h = CwNativeCardFront.createCardHandle(modelPath, corpID, userID, licence);

    if (hand != null) {
      hand.setHandle(h);
    }

    return CwNativeCardFront.getLastErrorCode();
  }

  public int setCardType(CardHandle handle, CardType cardType) {
    return CwNativeCardFront.setCardType(handle.getHandle(), cardType.getValue());
  }

  /**
   * Throws IOException only as declared by writing to the output streams.
   */
  public int detect(CardHandle handle, byte[] imgData, int width, int height, int step, int format, int detect_flags, int enhance_flag,
                    int colMin, ByteArrayOutputStream card_bs, SizeCallback width_cb, SizeCallback height_cb, QualityCallback qua_cb,
                    ByteArrayOutputStream liv_bs, SizeCallback liv_width_cb, SizeCallback liv_height_cb) throws IOException {
    int ret;

    // A null map returns -1 before any output stream or callback is touched.
    Map result = (Map) CwNativeCardFront.detectCard(handle.getHandle(), imgData, width, height, step, format, detect_flags, enhance_flag, colMin);
    if (result == null) {
      return -1;
    }

    // A missing or unparsable result also maps to -1; missing sizes default to 0 and the score to
    // 0.0.
    ret = ValueParser.parseInt(result.get("result"), -1);
    float quality_score = ValueParser.parseFloat(result.get("quality_score"), 0.f);
    byte[] card_data = (byte[]) result.get("card_data");
    int card_width = ValueParser.parseInt(result.get("card_width"), 0);
    int card_height = ValueParser.parseInt(result.get("card_height"), 0);

    byte[] liv_data = (byte[]) result.get("face_data");
    int liv_width = ValueParser.parseInt(result.get("face_width"), 0);
    int liv_height = ValueParser.parseInt(result.get("face_heitht"), 0);

    // The score is reported on every non-null result, even when no card image came back.
    qua_cb.setValue(quality_score);

    // Image bytes are appended to the streams, so a reused stream keeps earlier data unless the
    // caller resets it; the size callbacks are set only when the matching image is present and
    // otherwise keep their old values.
    if (card_data != null) {
      card_bs.write(card_data);
      width_cb.setValue(card_width);
      height_cb.setValue(card_height);
    }

    if (liv_data != null) {
      liv_bs.write(liv_data);
      liv_width_cb.setValue(liv_width);
      liv_height_cb.setValue(liv_height);
    }

    return ret;
  }

  public int destroyHandle(CardHandle handle) {
    return CwNativeCardFront.destroyCardHandle(handle.getHandle());
  }

  public int getVersion(StringBuilder version) {
    version.append(CwNativeCardFront.getVersion());
    return CwNativeCardFront.getLastErrorCode();
  }
}
