package app.face.model;

import java.io.Serializable;

/**
 * Wraps one of the CW_IMG_ codes. The constructor accepts any int without checking it against the
 * list.
 */
public class ImageFormat implements Serializable {

  public static final int CW_IMG_YV_12    = -1;  ///< YVU planar 4:2:0 [3 planes: Y,V,U]
  public static final int CW_IMG_GRAY8    = 0;   ///< 8bit grayscale [single Y plane]
  public static final int CW_IMG_BGR888   = 1;   ///< 24bit BGR as band-interleave
  public static final int CW_IMG_BGRA8888 = 2;   ///< 32bit BGRA as band-interleave
  public static final int CW_IMG_YUV420P  = 3;   ///< YUV planar 4:2:0 [3 planes: Y,U,V]
  public static final int CW_IMG_NV12     = 4;   ///< YUV semi-planar 4:2:0 [2 planes: Y,UV]
  public static final int CW_IMG_NV21     = 5;   ///< YUV semi-planar 4:2:0 [2 planes: Y,VU]
  public static final int CW_IMG_BINARY   = 6;   ///< binary image with each pixel 1bit

  /**
   * Final, so a format cannot change after construction, unlike FaceStatus.
   */
  public final int value;

  public ImageFormat(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  @Override
  public String toString() {
    return "" + value;
  }
}
