/*
 * Wraps the native ID-card recognizer behind a lazily created singleton that loads the native
 * libraries on construction. A handle from initHandle is passed to recognize for each frame and
 * freed with destroyHandle. recognize fills an IdCardResult from the native result map only when
 * the reported code is zero, attaching an optional cropped face image and a reference to the input
 * frame.
 */
package app.ocr.card;

import android.os.Build;

import cloudwalk.ocr.api.CwNativeIdCard;

import cn.cloudwalk.CardHandle;
import cn.cloudwalk.IdCardResult;

import java.util.HashMap;

public class IdCardRecognizer {

  public static IdCardRecognizer instance = null;

  private IdCardRecognizer() {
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

  public static IdCardRecognizer getInstance() {
    if (instance == null) {
      synchronized (IdCardRecognizer.class) {
        if (instance == null) {
          instance = new IdCardRecognizer();
        }
      }
    }
    return instance;
  }

  /**
   * The returned 0 only means hand was non-null; the native init result itself is not checked.
   */
  public int initHandle(CardHandle hand, String modelPath, String apiCorpId, String apiUserId, String apiLicence) {
    long h = CwNativeIdCard.init(modelPath, apiCorpId, apiUserId, apiLicence);
    if (hand != null) {
      hand.setHandle(h);
      return 0;
    }
    return -1;
  }

  public int recognize(CardHandle handle, byte[] frameData, int width, int height, int step, int cardSide, IdCardResult result) {
    int ret;
    // cardSide is inverted for the native call, 0 sent as 1 and any other value as 0, while
    // result.side keeps the caller's value.
    HashMap map = CwNativeIdCard.recogIdCard(handle.getHandle(), frameData, width, height,
            step, (cardSide == 0 ? 1 : 0), true);
    if (map != null) {
      // A missing or unparsable code becomes 1, which counts as failure and leaves result
      // unchanged.
      ret = ValueParser.parseInt(map.get("card_recog_ret"), 1);
      if (ret == 0) {
        result.side = cardSide;
        result.id = (String) map.get("id");
        result.name = (String) map.get("name");
        result.gender = (String) map.get("gender");
        result.race = (String) map.get("race");
        result.address = (String) map.get("address");
        result.birth = (String) map.get("birth");

        result.province = (String) map.get("province");
        result.city = (String) map.get("city");

        result.authority = (String) map.get("authority");
        result.validDate1 = (String) map.get("validdate1");
        result.validDate2 = (String) map.get("validdate2");

        // The face image is optional: if either size is missing, null + "" gives "null", which
        // fails to parse, so faceImage is left as it was; it is assigned only after all three
        // values are read.
        try {
          int frameWidth = Integer.valueOf(map.get("face_image_width") + "");
          int frameHeight = Integer.valueOf(map.get("face_image_height") + "");
          byte[] frameData1 = (byte[]) map.get("face_image_data");

          result.faceImage = new IdCardResult.FaceImage();
          result.faceImage.width = frameWidth;
          result.faceImage.height = frameHeight;
          result.faceImage.data = frameData1;
        } catch (Exception e) {
          // ignore a missing or malformed face image
        }
        // This stores the caller's array itself, so later writes to that buffer show up in the
        // result.
        result.imageData = frameData;
      }
    } else {
      // -4 marks a null native result, apart from the codes the native side reports.
      ret = -4;
    }

    return ret;
  }

  public int destroyHandle(CardHandle handle) {
    return CwNativeIdCard.unInit(handle.getHandle());
  }

  public int getVersion(StringBuilder version) {
    version.append(CwNativeIdCard.getVersion());
    return CwNativeIdCard.getLastErrorCode();
  }
}
