// Stand-in for the AMap navigation SDK's AMapNaviInfo (old-style guidance info). The callers use it only as a type.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
