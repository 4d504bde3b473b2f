/*
 * Runs a silent face-liveness check. After creation it copies the detector models from assets into
 * a sensetime folder under the app's external documents directory, initializes SilentLivenessApi
 * with those paths and a licence path, sets thresholds and a five-second timeout, and starts an
 * on-screen countdown. Preview frames reach inputData only after the listener's onInitialized
 * starts detection and sets ready. On success the first returned image is cropped around the face,
 * scaled and saved through CollectHelper before finishing with RESULT_OK; on failure the SDK code
 * is mapped to the activity result. The sounds are created lazily and released, with the timer, in
 * onDestroy.
 */
package cn.gov.obdavio.ns.wz.senseid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;

import com.sensetime.senseid.sdk.liveness.silent.FaceOcclusion;
import com.sensetime.senseid.sdk.liveness.silent.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;
import com.sensetime.senseid.sdk.liveness.silent.common.util.FileUtil;

import app.wz.core.collect.CollectHelper;
import app.wz.core.collect.ResultCodeMapper;
import app.bitmap.BitmapScaler;
import app.util.Logger;

import java.io.File;
import java.util.List;

public class SilentLivenessActivity extends AbstractCollectActivity {


  /**
   * 活体检测超时时间
   */
  private final int timeoutSeconds = 5;

  /**
   * 活体检测启动声音
   */
  private MediaPlayer startSound;

  /**
   * 活体检测完成声音
   */
  private MediaPlayer overSound;

  /**
   * 活体检测计时器
   */
  private CountDownTimer countDownTimer;

  /**
   * Creates the player on first call and reuses it afterward; onDestroy nulls the field, so a
   * later call would build a fresh player.
   */
  private MediaPlayer getOverSound() {
    if (overSound == null) {
      overSound = MediaPlayer.create(this, R.raw.detect_over);
    }
    return overSound;
  }

  private MediaPlayer getStartSound() {
    if (startSound == null) {
      startSound = MediaPlayer.create(this, R.raw.detect_start);
    }
    return startSound;
  }

  @Override
  public void onDestroy() {
    // Each player is stopped, then released, then nulled so the getters never hand out a released
    // instance.
    if (startSound != null) {
      startSound.stop();
      startSound.release();
      startSound = null;
    }
    if (overSound != null) {
      overSound.stop();
      overSound.release();
      overSound = null;
    }
    // Cancelling stops onTick and onFinish from writing to the countdown text after the activity
    // is gone.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    super.onDestroy();
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    CollectHelper.init();

    String modelPath = WzApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/sensetime/";
    // 删除旧的模型文件
    File silentLivenessModelFile = new File(modelPath + "WZ_SenseID_Silent_Liveness.model");
    // delete's return value is ignored, so a file that cannot be removed is left in place without
    // error; only thrown exceptions are printed.
    try {
      if (silentLivenessModelFile.exists()) {
        silentLivenessModelFile.delete();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // 将assets中的模型拷贝到modelPath
    FileUtil.copyAssetsToFile(this, "Wa_Detect_Hunter_SmallFace.model",
      modelPath + "Wa_Detect_Hunter_SmallFace.model");
    // Every copy has to complete before SilentLivenessApi.init below, which is given these same
    // paths.
    FileUtil.copyAssetsToFile(this, "Wa_Align_occlusion.model",
      modelPath + "Wa_Align_occlusion.model");
    FileUtil.copyAssetsToFile(this, "Wa_Face_Quality.model",
      modelPath + "Wa_Face_Quality.model");
    FileUtil.copyAssetsToFile(this, "Wa_Liveness_Cnn_half.model",
      modelPath + "Wa_Liveness_Cnn_half.model");
    FileUtil.copyAssetsToFile(this, "Wa_Liveness_Antispoofing.model",
      modelPath + "Wa_Liveness_Antispoofing.model");

    // 初始化,请确保modelPath 文件夹下有对应的模型，和授权文件
    SilentLivenessApi.init(
      this,
      modelPath + "WZ_SenseID_Liveness.lic",
      modelPath + "Wa_Detect_Hunter_SmallFace.model",
      modelPath + "Wa_Align_occlusion.model",
      modelPath + "Wa_Face_Quality.model",
      modelPath + "Wa_Liveness_Cnn_half.model",
      modelPath + "Wa_Liveness_Antispoofing.model",
      livenessListener);

    // 距离阈值
    SilentLivenessApi.setFaceDistanceRate(0f, 1.0f);
    SilentLivenessApi.setPassCondition(2, 4);

    // 设置超时时间
    SilentLivenessApi.setDetectTimeout(timeoutSeconds);

    // The countdown is only a display and runs alongside the SDK's own timeout rather than
    // controlling it.
    countDownTimer = new CountDownTimer(timeoutSeconds * 1000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms remaining shows as "4秒".
        countdownText.setText(String.format("%s%s", (millisUntilFinished / 1000), "秒"));
      }

      @Override
      public void onFinish() {
        countdownText.setText("0秒");
      }
    };
    countDownTimer.start();
  }

  @Override
  public void onPreviewFrame(final byte[] data, final Camera camera) {
    // Frames that arrive before onInitialized sets ready, or after onSuccess or onFailure clears
    // it, are dropped.
    if (!ready) {
      return;
    }

    // 调用InputData输入检测数据
    int width  = previewView.getWidth();
    // The parent's size replaces the preview view's own size whenever a parent exists.
    int height = previewView.getHeight();
    final ViewParent parent = previewView.getParent();
    if (parent != null) {
      height = ((View) parent).getHeight();
      width = ((View) parent).getWidth();
    }
    final Size offsetSize = previewView.getOffsetSize();
    // The rectangle grows by the offset on every side. For example, offset 20×40 with a 720×1280
    // parent gives (-20, -40, 740, 1320) before toCameraRect converts it to camera coordinates.
    final Rect drawRect = new Rect(-offsetSize.getWidth(), -offsetSize.getHeight(),
      width + offsetSize.getWidth(),
      height + offsetSize.getHeight());

    SilentLivenessApi.inputData(data,
      PixelFormat.NV21,
      previewConfig.getRotation(),
      previewView.toCameraRect(drawRect),
      true,
      previewConfig.getFacing());
  }

  /**
   * Holds an elapsedRealtime value in milliseconds.
   */
  private long lastFaceStatusTime = 0;// 上次人脸状态检测时间

  private final OnLivenessListener livenessListener = (new OnLivenessListener() {

    @Override
    public void onInitialized() {
      // 初始化完调用start函数开始执行活体检测流程
      SilentLivenessApi.start();
      // Setting ready after start is what lets onPreviewFrame begin feeding frames.
      ready = true;

      // 开启模糊与光照过滤
      SilentLivenessApi.setBlurryFilterEnable(true, 1.4f);
      SilentLivenessApi.setIlluminationFilterEnable(true, 1.899f, 4.997f);
    }

    @Override
    public void onSuccess(byte[] data, List dataList, List<Rect> rectList) {
      // Clearing ready stops any further frames from reaching inputData.
      ready = false;
      collecting = false;

      // If either list is null or empty, no face is saved, but the activity still finishes with
      // RESULT_OK.
      if (dataList != null && !dataList.isEmpty() && rectList != null && !rectList.isEmpty()) {
        Bitmap bitmap = BitmapFactory.decodeByteArray((byte[]) dataList.get(0), 0, ((byte[]) dataList.get(0)).length);
        // 以人脸区域为中心按比例扩展裁剪范围
        int right = Math.min(rectList.get(0).right + ((rectList.get(0).height() / 5 * 6 + rectList.get(0).height()) / 4 * 3 - rectList.get(0).width()) / 2, bitmap.getWidth());
        int left = Math.max(rectList.get(0).left - ((rectList.get(0).height() / 5 * 6 + rectList.get(0).height()) / 4 * 3 - rectList.get(0).width()) / 2, 0);
        int width = right - left;
        // With the same height of 100, the crop extends 120/4*3 = 90 above the face and 120/4 = 30
        // below it. That gives 220 in total, roughly the 3:4 ratio of the 150×200 thumbnail.
        int top = Math.max(rectList.get(0).top - (rectList.get(0).height() / 5 * 6) / 4 * 3, 0);
        int bottom = Math.min(rectList.get(0).bottom + (rectList.get(0).height() / 5 * 6) / 4, bitmap.getHeight());
        int height = bottom - top;
        // The clamping above keeps left+width and top+height inside the bitmap, as createBitmap
        // requires.
        bitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
        // extractThumbnail center-crops and scales the image to 150×200, and OPTIONS_RECYCLE_INPUT
        // recycles the intermediate crop.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, 150, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        bitmap = BitmapScaler.scale(bitmap);

        // The rectangle passed here is in the coordinates of the decoded image, not of the crop.
        CollectHelper.saveFace(bitmap, rectList.get(0));
      }

      setResult(RESULT_OK);
      finish();
    }

    @Override
    public void onFailure(ResultCode resultCode, byte[] data, List dataList, List<Rect> rectList) {
      Logger.log("devlog", "onFailure: " + resultCode + "  " + resultCode.name());
      ready = false;
      collecting = false;

      // The SDK failure code becomes the activity result through ResultCodeMapper.
      setResult(ResultCodeMapper.toResult(resultCode));
      finish();
    }

    @Override
    public void onFaceStatusChanged(int faceStatus, FaceOcclusion occlusion, int heartBeatStatus, int gesture) {
      // 处理检测状态
      // 设置状态时限制频率为300毫秒
      if (SystemClock.elapsedRealtime() - lastFaceStatusTime < 300 && faceStatus != 0) {
        return;
      }

      // The timestamp advances only for accepted updates.
      lastFaceStatusTime = SystemClock.elapsedRealtime();
    }
  });

}
