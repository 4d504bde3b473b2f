/*
 * Extends BaseNotDecodeResp with an order body string, a detail message, an error message and an
 * integer ret_code, all exposed through plain getters and setters. ret_code reads as 0 when unset,
 * while the string fields read as null.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.notdecod;

import cn.gov.obdavio.ns.wz.torvetor.entity.BaseNotDecodeResp;

public class TrafficAliOrderResp extends BaseNotDecodeResp {
   private String body;
   private String detail_msg;
   private String error_msg;
   private int ret_code;

   public String getBody() {
      return body;
   }

   public String getDetail_msg() {
      return detail_msg;
   }

   public String getError_msg() {
      return error_msg;
   }

   public int getRet_code() {
      return ret_code;
   }

   public void setBody(String body) {
      this.body = body;
   }

   public void setDetail_msg(String detail_msg) {
      this.detail_msg = detail_msg;
   }

   public void setError_msg(String error_msg) {
      this.error_msg = error_msg;
   }

   public void setRet_code(int ret_code) {
      this.ret_code = ret_code;
   }
}
