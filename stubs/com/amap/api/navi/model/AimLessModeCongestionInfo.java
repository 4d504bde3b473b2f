// Stand-in for the AMap navigation SDK's AimLessModeCongestionInfo (cruise-mode congestion info). The callers use it only as a type.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
