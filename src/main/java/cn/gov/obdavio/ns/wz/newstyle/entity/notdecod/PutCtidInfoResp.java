/*
 * Extends BaseNotDecodeResp with a nested CtidDataEntity pairing an integer command and a token,
 * plus a detail message and its own return code and message. retCode is a primitive int, so an
 * absent value reads as 0 and cannot be told apart from an explicit 0.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.notdecod;

import cn.gov.obdavio.ns.wz.torvetor.entity.BaseNotDecodeResp;

public class PutCtidInfoResp extends BaseNotDecodeResp {
   private PutCtidInfoResp.CtidDataEntity ctidData;
   private String detailMsg;
   private int retCode;
   private String retMessage;

   public PutCtidInfoResp.CtidDataEntity getCtidData() {
      return ctidData;
   }

   public String getDetailMsg() {
      return detailMsg;
   }

   public int getRetCode() {
      return retCode;
   }

   public String getRetMessage() {
      return retMessage;
   }

   public void setCtidData(PutCtidInfoResp.CtidDataEntity ctidData) {
      this.ctidData = ctidData;
   }

   public void setDetailMsg(String detailMsg) {
      this.detailMsg = detailMsg;
   }

   public void setRetCode(int retCode) {
      this.retCode = retCode;
   }

   public void setRetMessage(String retMessage) {
      this.retMessage = retMessage;
   }

   /**
    * Same shape as DePutCtidInfoResp.CtidDataBean but a distinct type, so values must be copied
    * field by field to move between the two.
    */
   public static class CtidDataEntity {
      private int cmd;
      private String ctidToken;

      public int getCmd() {
         return cmd;
      }

      public String getCtidToken() {
         return ctidToken;
      }

      public void setCmd(int cmd) {
         this.cmd = cmd;
      }

      public void setCtidToken(String ctidToken) {
         this.ctidToken = ctidToken;
      }
   }
}
