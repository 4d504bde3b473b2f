// Stand-in for the AMap search SDK's RideRouteResult. The callers use it only as a type (no ride search
// is made).
package com.amap.api.services.route;

public class RideRouteResult {
}
