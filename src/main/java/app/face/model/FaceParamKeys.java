/*
 * String keys for a face-detection parameter set, each constant holding the literal name the
 * parameter is stored or sent under. Most values are snake_case while the Java names are
 * camelCase, but a few values keep camelCase or run words together, so a key cannot be derived
 * from its constant name by one general rule. Always use the constant rather than retyping the
 * string.
 */
package app.face.model;

public interface FaceParamKeys {
  String sunglass = "sunglass";
  String occThres = "occ_thres";
  String clarityThres = "clarity_thres";
  String maskThres = "mask_thres";
  String headyawMaxThres = "headyaw_max_thres";
  String antiHijacking = "anti_hijacking";
  /**
   * This value and perfmonLevel keep camelCase, unlike their snake_case neighbours, so send them
   * exactly as written.
   */
  String maxFaceNumPerImg = "maxFaceNumPerImg";
  String perfmonLevel = "perfmonLevel";
  String livenessQualityOp = "liveness_quality_op";
  String qualityDetectionQualityOp = "quality_detection_quality_op";
  String savePictureForBackEnd = "save_picture_for_back_end";
  String faceMissingInterval = "face_missing_interval";
  String attackOp = "attack_op";
  String strictAction = "strict_action";
  String zeroAction = "zero_action";
  String spooflevel = "spooflevel";
  // 环境光亮度阈值
  String minBrightness = "min_brightness";
  String maxBrightness = "max_brightness";
  // 人脸检测参数
  String minFace = "min_face";
  String maxFace = "max_face";
  // 人脸检测的边界区域
  String leftMargin = "left_margin";
  String rightMargin = "right_margin";
  String topMargin = "top_margin";
  String bottomMargin = "bottom_margin";
  //pose
  String yawThres = "yaw_thres";
  String pitchThres = "pitch_thres";
  String rollThres = "roll_thres";
  String flowThres = "flow_thres";
  String borderThres = "border_thres";
  String maskAttackThres = "mask_attack_thres";
  String textureThres = "texture_thres";
  String texture3dThres = "texture3d_thres";
  String paperThres = "paper_thres";
  String mask3dThres = "mask3d_thres";
  String cardThres = "card_thres";
  String occlusion = "occlusion";
  String stable = "stable";
  // 口罩检测
  String mask = "mask";
}
