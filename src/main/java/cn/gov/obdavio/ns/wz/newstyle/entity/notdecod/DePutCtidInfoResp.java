/*
 * Extends BaseNotDecodeResp with a detail message and a nested CtidDataBean that pairs an integer
 * command with a token. The bean has the same shape as PutCtidInfoResp.CtidDataEntity, but the two
 * are separate types and not interchangeable.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.notdecod;

import cn.gov.obdavio.ns.wz.torvetor.entity.BaseNotDecodeResp;

public class DePutCtidInfoResp extends BaseNotDecodeResp {
   /**
    * Stays null until set, so callers must check it before reading the command or token; an unset
    * cmd inside the bean reads as 0.
    */
   private DePutCtidInfoResp.CtidDataBean ctidData;
   private String detailMsg;

   public DePutCtidInfoResp.CtidDataBean getCtidData() {
      return ctidData;
   }

   public String getDetailMsg() {
      return detailMsg;
   }

   public void setCtidData(DePutCtidInfoResp.CtidDataBean ctidData) {
      this.ctidData = ctidData;
   }

   public void setDetailMsg(String detailMsg) {
      this.detailMsg = detailMsg;
   }

   public static class CtidDataBean {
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
