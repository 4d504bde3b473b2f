// Stand-in for the AMap search SDK's GeocodeResult. The callers use it only as a type (no forward
// geocoding is asked for).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
