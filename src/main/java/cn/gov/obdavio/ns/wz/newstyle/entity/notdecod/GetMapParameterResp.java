/*
 * Extends BaseNotDecodeResp with a long filter_time and a list of ListBean entries, each holding
 * an integer flag with a string key and value. Nothing here looks entries up by key, so duplicate
 * keys stay as separate list items, and the list is null until set.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.notdecod;

import cn.gov.obdavio.ns.wz.torvetor.entity.BaseNotDecodeResp;

import java.util.List;

public class GetMapParameterResp extends BaseNotDecodeResp {
   private long filter_time;
   private List<GetMapParameterResp.ListBean> list;

   public long getFilter_time() {
      return filter_time;
   }

   public List<GetMapParameterResp.ListBean> getList() {
      return list;
   }

   public void setFilter_time(long filter_time) {
      this.filter_time = filter_time;
   }

   public void setList(List<GetMapParameterResp.ListBean> list) {
      this.list = list;
   }

   public static class ListBean {
      private int flag;
      private String key;
      private String value;

      public int getFlag() {
         return flag;
      }

      public String getKey() {
         return key;
      }

      public String getValue() {
         return value;
      }

      public void setFlag(int flag) {
         this.flag = flag;
      }

      public void setKey(String key) {
         this.key = key;
      }

      public void setValue(String value) {
         this.value = value;
      }
   }
}
