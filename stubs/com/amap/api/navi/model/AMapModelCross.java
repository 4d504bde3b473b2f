// Stand-in for the AMap navigation SDK's AMapModelCross (3D junction model). The callers use it only as a type.
package com.amap.api.navi.model;

public class AMapModelCross {
}
