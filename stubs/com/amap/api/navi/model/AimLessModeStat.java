// Stand-in for the AMap navigation SDK's AimLessModeStat (cruise-mode statistics). The callers use it only as a type.
package com.amap.api.navi.model;

public class AimLessModeStat {
}
