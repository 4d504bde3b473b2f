// Stand-in for the AMap search SDK's PoiSearch; only its SearchBound type is used.
package com.amap.api.services.poisearch;

public class PoiSearch {

    /**
     * The area a POI search is limited to. The callers use it only as a type.
     */
    public static class SearchBound {
    }
}
