// Stand-in for the AMap navigation SDK's RouteOverlayOptions (route overlay options). The callers use it only as a type.
package com.amap.api.navi.model;

public class RouteOverlayOptions {
}
