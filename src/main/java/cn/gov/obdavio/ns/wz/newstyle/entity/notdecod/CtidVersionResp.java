/*
 * Adds four string fields to BaseNotDecodeResp: a token, a version, a detail message and a QR
 * code. Each is read and written through a plain getter and setter with no checks, so a field that
 * is never set stays null.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.notdecod;

import cn.gov.obdavio.ns.wz.torvetor.entity.BaseNotDecodeResp;

public class CtidVersionResp extends BaseNotDecodeResp {
   private String ctidToken;
   private String ctidVersion;
   private String detailMsg;
   private String qrCode;

   public String getCtidToken() {
      return ctidToken;
   }

   public String getCtidVersion() {
      return ctidVersion;
   }

   public String getDetailMsg() {
      return detailMsg;
   }

   public String getQrCode() {
      return qrCode;
   }

   public void setCtidToken(String ctidToken) {
      this.ctidToken = ctidToken;
   }

   public void setCtidVersion(String ctidVersion) {
      this.ctidVersion = ctidVersion;
   }

   public void setDetailMsg(String detailMsg) {
      this.detailMsg = detailMsg;
   }

   public void setQrCode(String qrCode) {
      this.qrCode = qrCode;
   }
}
