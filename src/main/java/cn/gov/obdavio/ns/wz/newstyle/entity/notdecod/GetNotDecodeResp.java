/*
 * Extends BaseNotDecodeResp with a list of TorveTorState records and an integer totalNum. Each
 * record describes one device with identifying strings, a free-text address and description, a
 * coordinate pair held as doubles and three timestamps held as longs.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.notdecod;

import cn.gov.obdavio.ns.wz.torvetor.entity.BaseNotDecodeResp;

import java.util.List;

public class GetNotDecodeResp extends BaseNotDecodeResp {
   private List<GetNotDecodeResp.TorveTorState> mapLocationData;
   /**
    * Set independently of mapLocationData, and nothing here ties it to the list's size, so the two
    * can differ.
    */
   private int totalNum;

   public List<GetNotDecodeResp.TorveTorState> getMapLocationData() {
      return mapLocationData;
   }

   public int getTotalNum() {
      return totalNum;
   }

   public void setMapLocationData(List<GetNotDecodeResp.TorveTorState> mapLocationData) {
      this.mapLocationData = mapLocationData;
   }

   public void setTotalNum(int totalNum) {
      this.totalNum = totalNum;
   }

   /**
    * Plain mutable record with no validation; numeric fields default to 0 and strings to null when
    * never set, so a 0 coordinate or time cannot be told apart from a missing one.
    */
   public static class TorveTorState {
      private String address;
      /**
       * The time fields are raw longs; this class fixes neither their unit nor their epoch.
       */
      private long create_time;
      private String device_id;
      private String device_type;
      private long id;
      private long last_put_time;
      /**
       * Latitude and longitude are separate doubles with no range check here, so values outside
       * ±90 and ±180 are kept as given.
       */
      private double latitude;
      private double longitude;
      private String name;
      private long update_time;
      private String work_description;

      public String getAddress() {
         return address;
      }

      public long getCreate_time() {
         return create_time;
      }

      public String getDevice_id() {
         return device_id;
      }

      public String getDevice_type() {
         return device_type;
      }

      public long getId() {
         return id;
      }

      public long getLast_put_time() {
         return last_put_time;
      }

      public double getLatitude() {
         return latitude;
      }

      public double getLongitude() {
         return longitude;
      }

      public String getName() {
         return name;
      }

      public long getUpdate_time() {
         return update_time;
      }

      public String getWork_description() {
         return work_description;
      }

      public void setAddress(String address) {
         this.address = address;
      }

      public void setCreate_time(long create_time) {
         this.create_time = create_time;
      }

      public void setDevice_id(String device_id) {
         this.device_id = device_id;
      }

      public void setDevice_type(String device_type) {
         this.device_type = device_type;
      }

      public void setId(long id) {
         this.id = id;
      }

      public void setLast_put_time(long last_put_time) {
         this.last_put_time = last_put_time;
      }

      public void setLatitude(double latitude) {
         this.latitude = latitude;
      }

      public void setLongitude(double longitude) {
         this.longitude = longitude;
      }

      public void setName(String name) {
         this.name = name;
      }

      public void setUpdate_time(long update_time) {
         this.update_time = update_time;
      }

      public void setWork_description(String work_description) {
         this.work_description = work_description;
      }
   }
}
