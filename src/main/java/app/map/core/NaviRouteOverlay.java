/*
 * Draws an AMap navigation path on a map and manages the overlays around it: markers at the path's
 * light-list points, a car marker, waypoint and end markers, traffic coloring, a navigate arrow
 * around a maneuver and a dotted connector line. addToMap2 is the main entry; it clears previous
 * markers, calls the inherited drawRoute, places the markers and, when traffic is enabled, redraws
 * traffic through setRouteTrafficLine2. getArrowPoints2 computes the points that drawArrow2
 * renders for a step, and removeFromMap2 hides or removes what was drawn so a later addToMap2 can
 * rebuild it. Most methods catch every Throwable and log or print it instead of propagating.
 * addToMap2 and setRouteTrafficLine2 end by calling removeFromMap2 whenever the inherited
 * autoRemove flag is set.
 */
package app.map.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.NavigateArrow;
import com.amap.api.maps.model.NavigateArrowOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;

import app.util.ErrorLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public final class NaviRouteOverlay extends RouteOverlay {
	/**
	 * Polylines whose z-index setZIndex2 updates.
	 */
	private List<Polyline> polylines;
	private Marker endMarker;
	private Marker carMarker;
	/**
	 * Markers placed at the path's light-list points. addToMap2 rebuilds them on each call,
	 * setMarkersVisible toggles them and destroy2 removes them, while removeFromMap2 leaves them
	 * alone.
	 */
	private List<Marker> markers;
	private Bitmap endBitmap;
	private Bitmap wayPointBitmap;
	private RouteOverlayOptions overlayOptions = null;
    private BitmapDescriptor endIcon;
    private BitmapDescriptor wayPointIcon;
	private Polyline dottedLine;
	private List<Circle> circles = null;
	private boolean lineVisible = true;
    private NavigateArrow arrow;
	private boolean trafficEnabled;

	/**
	 * Top color of the navigate arrow, applied only when drawArrow2 first creates the arrow.
	 */
	private int arrowColor;
	public int zIndex;

	/**
	 * No path is handed to the parent. Traffic drawing starts enabled, and the arrow color is
	 * parsed once from a hex string.
	 */
	public NaviRouteOverlay(AMap amap, Context context) {
		super(amap, null, context);
        this.polylines = new ArrayList<Polyline>();
		this.markers = new ArrayList<Marker>();
		this.dottedLine = null;
		this.arrow = null;
		this.trafficEnabled = true;
		this.arrowColor = Color.parseColor("#4DF6CC");
		this.zIndex = 0;
	}

	public final void addToMap2() {
        try {
            if (map == null) {
                return;
            }
            // These early returns still pass through the finally block, so with autoRemove set the
            // overlay is removed even when nothing was drawn.
            if (routeWidth == 0 || naviPath == null) return;

            // Old light markers are removed from the map and the list is cleared first, so
            // repeated calls do not stack duplicates.
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    if (markers.get(i) != null) {
                        markers.get(i).remove();
                    }
                }
                this.markers.clear();
            }
            final List<NaviLatLng> lightList = naviPath.getLightList();
            if (lightList != null && lightList.size() > 0) {
                for (final NaviLatLng naviLatLng : lightList) {
                    final Marker tmarker = this.map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                            .position(new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude()))
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceHelper.getResources(), 2130837554))));
                    this.markers.add(tmarker);
                }
            }
            // Any arrow from an earlier maneuver is hidden; it reappears only when drawArrow2 is
            // called again.
            if (this.arrow != null) {
                this.arrow.setVisible(false);
            }
            final List<NaviLatLng> coords = this.naviPath.getCoordList();
            this.drawRoute(this.map, this.naviPath);
            // If pathPoints is still null after drawRoute, no markers or traffic are drawn.
            if (this.pathPoints == null) {
                return;
            }
            final int pathPointsSize = this.pathPoints.size();
            clearOverlay();

            LatLng endPoint = null;
            List<NaviLatLng> wayPointList = null;

            // The end point and waypoints are read only when the path has both a start point and
            // an end point.
            if (naviPath.getStartPoint() != null && naviPath.getEndPoint() != null) {
                endPoint = new LatLng(naviPath.getEndPoint().getLatitude(), naviPath.getEndPoint().getLongitude());
                wayPointList = naviPath.getWayPoint();
            }
            if (this.endMarker != null) {
                this.endMarker.remove();
            }
            if (this.wayPointMarkers != null && this.wayPointMarkers.size() > 0) {
                for (int i = 0; i < this.wayPointMarkers.size(); i++) {
                    final Marker marker = this.wayPointMarkers.get(i);
                    if (marker != null) {
                        marker.remove();
                    }
                }
                this.wayPointMarkers.clear();
            }
            final NaviLatLng naLatLng = naviPath.getCarToFootPoint();
            // The car marker is created once and is neither moved nor recreated while it exists;
            // removeFromMap2 nulls it so the next call builds a fresh one.
            if (naLatLng != null && this.carMarker == null) {
                final MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(RouteOverlay.toLatLng(naLatLng)).anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceHelper.getResources(), 2130837605)));
                this.carMarker = map.addMarker(markerOption);
            }

            if (wayPointList != null && wayPointList.size() > 0) {
                final int wayPointCount = wayPointList.size();
                if (this.wayPointMarkers == null) {
                    this.wayPointMarkers = new ArrayList<Marker>(wayPointCount);
                }
                for (final NaviLatLng naviLatLng : wayPointList) {
                    final LatLng wayPoint = new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude());
                    Marker wayMarker = null;
                    // Without a custom waypoint bitmap the bundled resource icon is used; with
                    // one, the prepared wayPointIcon descriptor is used if present.
                    if (this.wayPointBitmap == null) {
                        wayMarker = this.map.addMarker(new MarkerOptions().position(wayPoint)
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceHelper.getResources(), 2130837565))));
                    } else if (this.wayPointIcon != null) {
                        wayMarker = this.map.addMarker(new MarkerOptions().position(wayPoint). icon(this.wayPointIcon));
                    }
                    this.wayPointMarkers.add(wayMarker);
                }
            }
            if (this.endBitmap == null) {
                // The anchor 0.2, 1.0 places the end coordinate one fifth of the way across the
                // icon from its left edge, at its bottom edge.
                this.endMarker = this.map.addMarker(new MarkerOptions().position(endPoint).anchor(0.2f, 1.0f)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourceHelper.getResources(), 2130837714))));
            } else if (this.endIcon != null) {
                this.endMarker = this.map.addMarker(new MarkerOptions().position(endPoint).icon(this.endIcon));
            }
            if (this.trafficEnabled) {
                setRouteTrafficLine2(trafficEnabled, naviPath.getTrafficStatuses());
            }

        } catch ( Throwable e) {
            GeoDistance.logException(e);
            ErrorLogger.logError(e, "RouteOverLay", "addToMap()");
        } finally {
            if (autoRemove) {
                removeFromMap2();
            }
        }

	}

	/**
	 * A null list hides the current arrow without removing it. The arrow is created on first use
	 * with width routeWidth × 0.4 (for example, 50 gives 20), and later calls only replace its
	 * points, so color and width stay as first set; z-index 1 and visibility are reapplied every
	 * time.
	 */
	public final void drawArrow2(final List<NaviLatLng> points) {
        try {
            if (points == null) {
                if (this.arrow != null) {
                    this.arrow.setVisible(false);
                }
                return;
            }
            final List<LatLng> arrowPoints = new ArrayList<LatLng>(points.size());
            for (final NaviLatLng neLng : points) {
                arrowPoints.add(new LatLng(neLng.getLatitude(), neLng.getLongitude(), false));
            }
            if (this.arrow == null) {
                this.arrow = this.map.addNavigateArrow(new NavigateArrowOptions().addAll(arrowPoints).topColor(this.arrowColor).width(this.routeWidth * 0.4f));
            } else {
                this.arrow.setPoints(arrowPoints);
            }
            this.arrow.setZIndex(1.0f);
            this.arrow.setVisible(true);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLogger.logError(e, "RouteOverLay", "drawArrow(List<NaviLatLng> list) ");
        }
	}

	/**
	 * Keeps a single two-point dotted polyline from start to end. It is created on the first
	 * visible call with width routeWidth / 3 (30 gives 10) and afterwards only repointed. Hiding
	 * it never removes it, and hiding before it exists does nothing.
	 */
	public final void drawDottedLine(final LatLng start, final LatLng end, final boolean visible) {
		if (visible) {
			List<LatLng> points = new ArrayList<LatLng>(2);
			points.add(start);
			points.add(end);
			if (this.dottedLine == null) {
				this.dottedLine = this.map.addPolyline(new PolylineOptions().addAll(points).width(routeWidth / 3.0f).setDottedLine(true));
			} else {
				this.dottedLine.setPoints(points);
			}
			this.dottedLine.setVisible(true);
		} else if (this.dottedLine != null) {
			this.dottedLine.setVisible(false);
		}
	}

	public final RouteOverlayOptions getOverlayOptions() {
        return this.overlayOptions;
	}

	// Collects the route points within a distance of 50 before and after the end of the given step.
	public final List<NaviLatLng> getArrowPoints2(final int roadIndex) {
        if (this.naviPath == null) {
            return null;
        }

        List<NaviLatLng> mapLatLngPoints;
        NaviLatLng curr, linePoint1;
        NaviLatLng pre;
        try {
            final int stepCount = this.naviPath.getStepsCount();
            // A step index at or beyond the step count yields null.
            if (roadIndex >= stepCount) {
                mapLatLngPoints = null;
            } else {
                List<NaviLatLng> coords = this.naviPath.getCoordList();
                final int coordSize = coords.size();
                final int pre1 = this.naviPath.getSteps().get(roadIndex).getEndIndex();
                pre = coords.get(pre1);
                NaviLatLng next = pre;
                final Vector<NaviLatLng> vecMapLatLngs = new Vector<NaviLatLng>();
                int lineStringDistance = 0;
                // Walks backward from the step's end coordinate, summing segment distances; on the
                // segment that reaches 50 it interpolates the exact cut point instead of adding
                // the whole vertex. Example: segments of 20 then 40 give totals of 20 and 60, so
                // the cut lies 40 + 50 − 60 = 30 along the second segment from its nearer point.
                for (int i = pre1 - 1; i >= 0; --i) {
                    curr = coords.get(i);
                    final int distance = GeoDistance.calculateDistance(next, curr);
                    lineStringDistance += distance;
                    if (lineStringDistance >= 50) {
                        final int dis = distance + 50 - lineStringDistance;
                        linePoint1 = GeoDistance.interpolate(next, curr, dis);
                        vecMapLatLngs.add(linePoint1);
                        break;
                    }
                    vecMapLatLngs.add(curr);
                    next = curr;
                }
                // Points were gathered moving away from the step end, so reversing puts them in
                // path order before the end point itself is appended.
                Collections.reverse(vecMapLatLngs);
                vecMapLatLngs.add(pre);

                lineStringDistance = 0;
                next = pre;
                // The forward walk mirrors the backward one, adding points after the step end
                // until 50 is reached or the coordinates run out.
                for (int i = pre1 + 1; i < coordSize; ++i) {
                    curr = coords.get(i);
                    final int distance = GeoDistance.calculateDistance(next, curr);
                    lineStringDistance += distance;
                    if (lineStringDistance >= 50) {
                        final int dis = distance + 50 - lineStringDistance;
                        linePoint1 = GeoDistance.interpolate(next, curr, dis);
                        vecMapLatLngs.add(linePoint1);
                        break;
                    }
                    vecMapLatLngs.add(curr);
                    next = curr;
                }
                // Fewer than three points give null, which drawArrow2 treats as hide. For example,
                // a step ending at the first coordinate whose next segment already exceeds 50
                // collects only two points.
                if (vecMapLatLngs.size() > 2) {
                    mapLatLngPoints = vecMapLatLngs;
                } else {
                    mapLatLngPoints = null;
                }
            }
        } catch ( Throwable e) {
            e.printStackTrace();
            ErrorLogger.logError(e, "RouteOverLay", "getArrowPoints(int roadIndex)");
            mapLatLngPoints = null;
        }
        return mapLatLngPoints;
	}



	@Override
	public final void removeFromMap2() {
        try {
            // Route lines, the end marker, the dotted line, circles and waypoint markers are only
            // hidden or removed while their fields stay set. The car marker and arrow are removed
            // and nulled, so addToMap2 and drawArrow2 create new ones. The light markers are not
            // touched here.
            if (this.polyline != null) {
                this.polyline.setVisible(false);
            }
            if (this.passedPolyline != null) {
                this.passedPolyline.setVisible(false);
            }
            if (this.carMarker != null) {
                this.carMarker.setVisible(false);
                this.carMarker.remove();
                this.carMarker = null;
            }
            if (this.endMarker != null) {
                this.endMarker.setVisible(false);
                this.endMarker.remove();
            }
            if (this.arrow != null) {
                this.arrow.remove();
                this.arrow = null;
            }
            if (this.dottedLine != null) {
                this.dottedLine.setVisible(false);
            }
            if (this.circles != null) {
                for (final Circle circle : this.circles) {
                    circle.setVisible(false);
                }
            }
            if (this.wayPointMarkers != null) {
                for (final Marker wayPointMarker : this.wayPointMarkers) {
                    wayPointMarker.setVisible(false);
                }
            }
            this.clearOverlay();
        } catch ( Throwable e) {
            GeoDistance.logException(e);
            ErrorLogger.logError(e, "RouteOverLay", "removeFromMap()");
        }
	}

	public final void setMarkersVisible(final boolean isVisible) {
		if(this.markers != null && this.markers.size() > 0) {
			for(int i = 0; i < this.markers.size(); ++i) {
				if(this.markers.get(i) != null) {
					this.markers.get(i).setVisible(isVisible);
				}
			}
		}
	}

	public final void setRouteTrafficLine2(final Boolean trafficEnabled, List<AMapTrafficStatus> trafficStatuses) {
        try {
            // Without a context the method returns early, though the finally block still applies
            // autoRemove.
            if (context == null) {
                return;
            }
            // The flag is stored before drawing, so passing false also stops traffic redraws in
            // later addToMap2 calls.
            this.trafficEnabled = trafficEnabled;
            clearOverlay();
            // The stored path is replaced by the navigator's current path, and that path's traffic
            // statuses are used when the caller passes none.
            naviPath = AMapNavi.getInstance(context).getNaviPath();
            if (this.trafficEnabled) {
                if (trafficStatuses == null || trafficStatuses.size() == 0) {
                    trafficStatuses = naviPath.getTrafficStatuses();
                }
                drawTrafficStatus2(trafficStatuses);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLogger.logError(e, "RouteOverLay", "setRouteTrafficLine(Boolean enabled)");
        } finally {
            if (autoRemove) {
                removeFromMap2();
            }
        }
	}

	@Override
	public final void setZIndex2(final int zIndex) {
		// The value is stored before it is applied, so it is kept even if updating a polyline
		// fails.
		this.zIndex = zIndex;
		try {
			if(this.polylines != null) {
				for(int i = 0; i < this.polylines.size(); ++i) {
					this.polylines.get(i).setZIndex(zIndex);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void destroy2() {
		try {
            // The parent is torn down first; the light markers are then removed and any custom
            // bitmaps recycled, after which those bitmaps must not be used.
            super.destroy2();
			if(this.markers.size() > 0) {
				for(int i = 0; i < this.markers.size(); ++i) {
					if(this.markers.get(i) != null) {
						this.markers.get(i).remove();
					}
				}
			}
			this.markers.clear();
			if(this.endBitmap != null) {
				this.endBitmap.recycle();
			}
			if(this.wayPointBitmap != null) {
				this.wayPointBitmap.recycle();
			}

		} catch (Throwable e) {
			GeoDistance.logException(e);
			ErrorLogger.logError(e, "RouteOverLay", "destroy()");
		}
	}

	/**
	 * Animates over 1000 ms to the stored path's bounds, with a separate padding for each side;
	 * nothing happens without a path.
	 */
	public final void zoomToSpan2(final int paddingLeft, final int paddingRight, final int paddingTop, final int paddingBottom) {
		try {
            if(naviPath == null) {
				return;
			}
			LatLngBounds bounds = naviPath.getBoundsForPath();
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom);
			this.map.animateCamera(cameraUpdate, 1000L, null);
		} catch (Throwable e) {
			GeoDistance.logException(e);
			ErrorLogger.logError(e, "RouteOverLay", "zoomToSpan()");
		}
	}
	/**
	 * Frames the given path rather than the stored one, with a uniform padding of 100 and the same
	 * 1000 ms animation.
	 */
	public final void zoomToPath(final AMapNaviPath naviPath) {
		try {
            if(naviPath == null) {
				return;
			}
			LatLngBounds bounds = naviPath.getBoundsForPath();
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 100);
			this.map.animateCamera(cameraUpdate, 1000L, null);
		} catch (Throwable e) {
			GeoDistance.logException(e);
			ErrorLogger.logError(e, "RouteOverLay", "zoomToSpan()");
		}
	}
}
