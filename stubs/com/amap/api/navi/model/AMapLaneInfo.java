// Stand-in for the AMap navigation SDK's AMapLaneInfo (lane guidance). The callers use it only as a type.
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
