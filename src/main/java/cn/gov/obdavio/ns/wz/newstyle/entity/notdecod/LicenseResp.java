/*
 * Extends BaseNotDecodeResp with one nested LicenseBean holding an app id, a serial, a license
 * string and start and end times. The times are plain strings, so any parsing or comparison of the
 * validity window happens outside this class. The license field is null until set.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.notdecod;

import cn.gov.obdavio.ns.wz.torvetor.entity.BaseNotDecodeResp;

public class LicenseResp extends BaseNotDecodeResp {
   private LicenseResp.LicenseBean license;

   public LicenseResp.LicenseBean getLicense() {
      return license;
   }

   public void setLicense(LicenseResp.LicenseBean license) {
      this.license = license;
   }

   /**
    * All five fields are strings with no format checks; an unset field reads as null.
    */
   public static class LicenseBean {
      private String appId;
      private String endTime;
      private String licenseSn;
      private String licenseStr;
      private String startTime;

      public String getAppId() {
         return appId;
      }

      public String getEndTime() {
         return endTime;
      }

      public String getLicenseSn() {
         return licenseSn;
      }

      public String getLicenseStr() {
         return licenseStr;
      }

      public String getStartTime() {
         return startTime;
      }

      public void setAppId(String appId) {
         this.appId = appId;
      }

      public void setEndTime(String endTime) {
         this.endTime = endTime;
      }

      public void setLicenseSn(String licenseSn) {
         this.licenseSn = licenseSn;
      }

      public void setLicenseStr(String licenseStr) {
         this.licenseStr = licenseStr;
      }

      public void setStartTime(String startTime) {
         this.startTime = startTime;
      }
   }
}
