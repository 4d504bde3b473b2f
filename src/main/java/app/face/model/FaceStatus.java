/*
 * Holds an integer status code from face operations in a serializable object. Success is
 * CW_FACE_OK, zero; errors form a consecutive block starting at 20000, so CW_FACE_TRACK_ERR is
 * 20000 + 20 = 20020. A holder made with the no-argument constructor reads -1 until set, which is
 * neither success nor any error code.
 */
package app.face.model;

import java.io.Serializable;

public class FaceStatus implements Serializable {

  // error codes start at BEGIN
  private static final int BEGIN                      = 20000;

  /**
   * Every code is an offset from BEGIN, so inserting a new code in the middle shifts all later
   * values; add new ones at the end.
   */
  public static final int CW_FACE_FRAME_ERR           = BEGIN;
  public static final int CW_FACE_FORMAT_ERR          = BEGIN + 1;
  public static final int CW_FACE_NO_FACE             = BEGIN + 2;
  public static final int CW_FACE_ROI_ERR             = BEGIN + 3;
  public static final int CW_FACE_MINMAX_ERR          = BEGIN + 4;
  public static final int CW_FACE_RANGE_ERR           = BEGIN + 5;
  public static final int CW_FACE_OP_RANGE_ERR        = BEGIN + 6;
  public static final int CW_FACE_METHOD_UNAVAILABLE  = BEGIN + 7;
  public static final int CW_FACE_UNAUTHORIZED_ERR    = BEGIN + 8;
  public static final int CW_FACE_UNINITIALIZED_ERR   = BEGIN + 9;
  public static final int CW_FACE_DETECT_MODEL_ERR    = BEGIN + 10;
  public static final int CW_FACE_KEYPT_MODEL_ERR     = BEGIN + 11;
  public static final int CW_FACE_QUALITY_MODEL_ERR   = BEGIN + 12;
  public static final int CW_FACE_LIVENESS_MODEL_ERR  = BEGIN + 13;
  public static final int CW_FACE_TRACK_MODEL_ERR     = BEGIN + 14;
  public static final int CW_FACE_DET_ERR             = BEGIN + 15;
  public static final int CW_FACE_KEYPT_ERR           = BEGIN + 16;
  public static final int CW_FACE_ALIGN_ERR           = BEGIN + 17;
  public static final int CW_FACE_QUALITY_ERR         = BEGIN + 18;
  public static final int CW_FACE_LIVENESS_ERR        = BEGIN + 19;
  public static final int CW_FACE_TRACK_ERR           = BEGIN + 20;
  /**
   * Success sits outside the error block, so value == CW_FACE_OK is enough to tell it apart from
   * any error.
   */
  public static final int CW_FACE_OK                  = 0;

  private int value = -1;

  public FaceStatus() {}

  public FaceStatus(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }

  @Override
  public String toString() {
    // Prints only the bare number, for example "20002" for CW_FACE_NO_FACE, not the constant name.
    return "" + value;
  }
}
