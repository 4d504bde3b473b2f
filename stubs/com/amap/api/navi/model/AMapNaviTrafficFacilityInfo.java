// Stand-in for the AMap navigation SDK's AMapNaviTrafficFacilityInfo (traffic facility info). The callers use it only as a type.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
