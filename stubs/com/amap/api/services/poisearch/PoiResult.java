// Stand-in for the AMap search SDK's PoiResult (one page of a POI search). The callers use it only as a
// type.
package com.amap.api.services.poisearch;

public class PoiResult {
}
