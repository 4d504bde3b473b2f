// Stand-in for the AMap navigation SDK's AMapNaviCross (junction picture). The callers use it only as a type.
package com.amap.api.navi.model;

public class AMapNaviCross {
}
