// Stand-in for the AMap map core's INavigateArrow interface (a turn-arrow overlay). The callers use it
// only as a type.
package com.autonavi.amap.mapcore.interfaces;

public interface INavigateArrow {
}
