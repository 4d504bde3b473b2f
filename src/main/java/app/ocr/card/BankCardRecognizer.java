/*
 * Wraps the native bank-card recognition library behind a lazily created singleton whose
 * constructor loads the shared libraries. A caller gets the instance, calls initHandle to store a
 * native handle in a CardHandle, passes that handle to recognize for each frame, and releases it
 * with destroyHandle. recognize copies string fields from the native result map into a
 * BankCardResult only when the reported code is zero.
 */
package app.ocr.card;

import android.os.Build;

import cloudwalk.ocr.api.CwNativeBankCard;

import cn.cloudwalk.BankCardResult;
import cn.cloudwalk.CardHandle;

import java.util.HashMap;

public class BankCardRecognizer {

  public static BankCardRecognizer instance = null;

  private BankCardRecognizer() {
    // On SDK level 17 and below the supporting libraries are loaded explicitly before
    // cloudwalk_sdk; on newer levels only cloudwalk_sdk is loaded.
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

  public static BankCardRecognizer getInstance() {
    if (instance == null) {
      synchronized (BankCardRecognizer.class) {
        if (instance == null) {
          instance = new BankCardRecognizer();
        }
      }
    }
    return instance;
  }

  /**
   * The native init result is stored unchecked; 0 only means hand was non-null, and -1 means the
   * created handle was not kept.
   */
  public int initHandle(CardHandle hand, String modelPath, String apiCorpId, String apiUserId, String apiLicence) {
    long h = CwNativeBankCard.init(modelPath, apiCorpId, apiUserId, apiLicence);
    if (hand != null) {
      hand.setHandle(h);
      return 0;
    }
    return -1;
  }

  public int recognize(CardHandle handle, byte[] frameData, int width, int height, int format, BankCardResult result) {
    // Starts at 1 so a null map from the native call is reported as failure.
    int ret = 1;
    HashMap<String, Object> map = CwNativeBankCard.recogBankCard(handle.getHandle(), frameData, width, height, format, false);
    if (map != null) {
      // A missing or non-numeric card_recog_ret also becomes 1, and result is then left untouched.
      ret = ValueParser.parseInt(map.get("card_recog_ret"), 1);
      if (ret == 0) {
        result.bankName = (String) map.get("bank_name");
        result.cardName = (String) map.get("card_name");
        result.cardType = (String) map.get("card_type");
        result.cardNum = (String) map.get("card_num");
        result.validDate1 = (String) map.get("valid_date_1");
        result.validDate2 = (String) map.get("valid_date_2");
      }
    }
    return ret;
  }

  public int destroyHandle(CardHandle handle) {
    return CwNativeBankCard.unInit(handle.getHandle());
  }

  /**
   * Appends to the builder rather than replacing its contents; the return value is the native last
   * error code.
   */
  public int getVersion(StringBuilder version) {
    version.append(CwNativeBankCard.getVersion());
    return CwNativeBankCard.getLastErrorCode();
  }
}
