/*
 * Extends BaseNotDecodeResp with a single CtidResEntity result in ctidRes, which stays null until
 * set.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.notdecod;

import cn.gov.obdavio.ns.wz.torvetor.entity.BaseNotDecodeResp;
import cn.gov.obdavio.ns.wz.torvetor.entity.CtidResEntity;

// 云解码
public class PutCloudDecoderesResp extends BaseNotDecodeResp {
   private CtidResEntity ctidRes;

   public CtidResEntity getCtidRes() {
      return ctidRes;
   }

   public void setCtidRes(CtidResEntity ctidRes) {
      this.ctidRes = ctidRes;
   }
}
