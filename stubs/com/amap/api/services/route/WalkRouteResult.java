// Stand-in for the AMap search SDK's WalkRouteResult. The callers use it only as a type (no walk search
// is made through RouteSearch).
package com.amap.api.services.route;

public class WalkRouteResult {
}
