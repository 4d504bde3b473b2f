/*
 * Checks that the map screen marks only the ID terminals near the phone and that tapping one leads
 * to walking navigation. The phone's location is fixed before each test, two terminals are
 * registered with the backend, and the map is opened from the CTID chooser. Markers are read from
 * the activity's private list by reflection and picked by address. A marker is tapped by
 * projecting its latitude and longitude to screen pixels the way the map does. The test then waits
 * for the route choice and checks the navigation path's start and end points.
 */
package cn.gov.obdavio.ns.wz.ctid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.map.MapActivity;
import cn.gov.obdavio.ns.wz.newstyle.map.MapNavActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Phone;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;

/** Find the net-ID terminals nearby on the map and navigate to one. */
public class TerminalMapTest extends AppTest {

    /** Where the phone is: Guangzhou, Tianhe. */
    static final double LAT = 23.1291;
    static final double LON = 113.3245;

    @Before
    public void phone() {
        // Location must be on and fixed before the map opens, so that the planned route starts at
        // exactly LAT/LON.
        Phone.location(true);
        Phone.fixAt(LAT, LON);
    }

    /** The map screen, opened from the CTID screen, once the nearby terminals are shown. */
    static MapActivity openMap() {
        Activity choose = Ctid.chooser();
        Screens.click(choose, R.id.tv_map);
        MapActivity map = Ctid.next(MapActivity.class);
        // Markers arrive only after the backend reply, hence the wait of up to 15 s. An empty
        // marker list keeps the wait going.
        Screens.waitForDevice("the terminal markers", 15000, () -> !markers(map).isEmpty());
        return map;
    }

    @SuppressWarnings("unchecked")
    static List<Marker> markers(MapActivity map) {
        // Reads the activity's field by its literal name, so renaming that field breaks the test
        // at run time. The list is copied so later changes made by the activity do not disturb
        // iteration.
        return new ArrayList<>((List<Marker>) ReflectionHelpers.getField(map, "torveTorMarkers"));
    }

    static Marker markerAt(MapActivity map, String address) {
        for (Marker m : markers(map)) {
            // Matches on the start of the snippet, which begins with the terminal's address. The
            // first match wins, and null means no marker was drawn for that address.
            if (m.getSnippet().startsWith(address)) {
                return m;
            }
        }
        return null;
    }

    /** A finger tap on the map where the marker is drawn (Web Mercator, as the map projects). */
    static void tap(MapActivity map, Marker marker) {
        AMap aMap = map.mapView.getMap();
        CameraPosition camera = aMap.getCameraPosition();
        // Pixel width of the whole Mercator world at the camera's zoom; at zoom 15 it is 256 ×
        // 32768 = 8,388,608 px.
        double world = 256 * Math.pow(2, camera.zoom);
        // Offset from the view centre is the difference in normalised x times the world width. For
        // 113.3252 against 113.3245 that is 0.0007/360 × 8,388,608 ≈ 16.3 px right of centre.
        float x = (float) ((mx(marker.getPosition().longitude) - mx(camera.target.longitude)) * world
                + map.mapView.getWidth() / 2.0);
        // The normalised y falls toward the north, so a marker north of the camera target gets a
        // smaller y and is drawn above the centre.
        float y = (float) ((my(marker.getPosition().latitude) - my(camera.target.latitude)) * world
                + map.mapView.getHeight() / 2.0);
        long t = SystemClock.uptimeMillis();
        View v = map.mapView;
        // Down and up at the same point 50 ms apart, sharing one down time, make a tap rather than
        // a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.settle();
    }

    private static double mx(double lon) {
        // Maps longitude −180…180 onto 0…1.
        return (lon + 180.0) / 360.0;
    }

    private static double my(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        // Normalised Mercator y: at latitude 0 the sine is 0 and the log term is 0, giving 0.5.
        // Values shrink toward the north.
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** The terminals near the phone are marked; tapping one plans a route, "walk" navigates there. */
    @Test
    public void nearbyTerminalIsMarkedAndNavigatedTo() {
        // A fresh terminal id makes each address unique, so markers left from other tests cannot
        // match.
        String near = "体育西路网证机" + Ctid.newTerminalId();
        String far = "北京网证机" + Ctid.newTerminalId();
        // Roughly 0.0009° north and 0.0007° east of the phone, about 120 m away, so this terminal
        // counts as nearby.
        BackendServer.addTerminal(Ctid.newTerminalId(), "V2", near, 23.1300, 113.3252);
        BackendServer.addTerminal(Ctid.newTerminalId(), "V21", far, 39.9042, 116.4074);

        MapActivity map = openMap();
        Marker marker = markerAt(map, near);
        assertNotNull("no marker for the nearby terminal", marker);
        // The far terminal must get no marker, which shows the map lists only nearby terminals.
        assertEquals(null, markerAt(map, far));
        assertFalse(map.findViewById(R.id.tv_walk).isShown());

        tap(map, marker);
        // The tap selects the marker, whose address fills the position text.
        assertTrue(map.tvMarkerPosition.getText().toString().startsWith(near));
        Screens.waitForDevice("the route choice", 15000, () -> map.layoutRouteChoose.getVisibility() == View.VISIBLE);
        assertTrue(map.findViewById(R.id.tv_walk).isShown());

        Screens.click(map, R.id.tv_walk);
        MapNavActivity nav = Ctid.next(MapNavActivity.class);
        // Route planning is asynchronous; the navigator singleton holds no path until planning
        // ends.
        Screens.waitForDevice("the walking route", 15000, () -> AMapNavi.getInstance(RuntimeEnvironment.getApplication()).getNaviPath() != null);
        List<NaviLatLng> route = AMapNavi.getInstance(RuntimeEnvironment.getApplication()).getNaviPath().getCoordList();
        // The route has to start at the phone's fixed latitude and end at the near terminal's
        // coordinates, within 1e-6 degrees.
        assertEquals(LAT, route.get(0).getLatitude(), 1e-6);
        assertEquals(23.1300, route.get(route.size() - 1).getLatitude(), 1e-6);
        assertEquals(113.3252, route.get(route.size() - 1).getLongitude(), 1e-6);
        assertTrue(!nav.isFinishing());
    }
}
