// Stand-in for the old AMap navigation SDK's TrafficFacilityInfo (traffic facility on the route). The
// callers use it only as a type.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
