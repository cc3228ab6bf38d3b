/*
 * Tests the map screens by starting a ZubuServer and setting the zubu.lat, zubu.lng, zubu.city and
 * zubu.address system properties before creating LocationService. setUp then idles the main looper
 * so the fix is in place before any test reads LocationService.currentLocation. People are seeded
 * in the server's Store at small offsets from that fix. A person's marker is found by projecting
 * their LatLng to a screen point and sending an ACTION_UP touch there; the intent the activity
 * then starts shows which person was opened. tearDown destroys the service, stops the server and
 * clears all five properties, so later tests do not inherit them.
 */
package com.privinia.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.privinia.R;
import com.privinia.amap.ui.MapActivity;
import com.privinia.amap.ui.OtherMapActivity;
import com.privinia.app.home.ZubuActivity;
import com.privinia.app.home.ZubuHomeMapActivity;
import com.privinia.app.home.ZubuPeopleNearbyActivity;
import com.privinia.app.user.activity.ActivityUserMessage;
import com.privinia.map.MapChoiceAddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import zubu.server.Store;
import zubu.server.ZubuServer;

/** The map screens show the device position (zubu.lat/lng/city/address) that the app's LocationService has fixed. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

	private ZubuServer server;
	private ServiceController<LocationService> location;

	@Before
	public void setUp() throws Exception {
		server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		System.setProperty("zubu.lat", "29.56");
		System.setProperty("zubu.lng", "106.55");
		System.setProperty("zubu.city", "重庆市");
		System.setProperty("zubu.address", "重庆市渝中区解放碑");
		// The seeded logged-in user sits at (0, 0), so people() marks them as not located.
		Store.User me = people(0, 0);
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("userId", "" + me.id).commit();
		LocationService.currentLocation = null; // as a screen of an earlier test may have left it
		location = Robolectric.buildService(LocationService.class).create();
		// Lets the service's posted work run, so currentLocation holds the fix before a test reads
		// it.
		ShadowLooper.idleMainLooper();
	}

	@After
	public void tearDown() {
		location.destroy();
		server.stop();
		for (String p : new String[] { "zubu.server", "zubu.lat", "zubu.lng", "zubu.city", "zubu.address" })
			System.clearProperty(p);
	}

	private Store.User people(double lat, double lng) {
		Store.User u = new Store.User();
		u.id = server.store.next();
		u.name = "u" + u.id;
		u.phone = "1380000" + u.id;
		u.lat = lat;
		u.lng = lng;
		// Only the latitude decides whether a user is located: (0, 106) would count as not
		// located, while (29.56, 0) would count as located.
		u.located = lat != 0;
		server.store.users.put(u.id, u);
		return u;
	}

	private static void assertAt(double lat, double lng, LatLng p) {
		// A tolerance of 1e-4 degrees is about 11 m in latitude, so the centre only has to land
		// near the fix.
		assertEquals(lat, p.latitude, 1e-4);
		assertEquals(lng, p.longitude, 1e-4);
	}

	/** The camera target: the point in the middle of the map. */
	private static LatLng centre(MapView map) {
		// Integer division picks the middle pixel; for an odd width such as 481 this is x = 240.
		return map.getMap().getProjection().fromScreenLocation(new Point(map.getWidth() / 2, map.getHeight() / 2));
	}

	@Test
	public void mainScreensMapModeShowsThePositionAndTheNearbyPeople() throws Exception {
		LatLng fix = new LatLng(LocationService.currentLocation.getLatitude(), LocationService.currentLocation.getLongitude());
		Store.User near = people(fix.latitude - 0.0002, fix.longitude); // 22 m south
		Store.User north = people(fix.latitude + 0.0002, fix.longitude); // 22 m north
		ZubuActivity main = Robolectric.buildActivity(ZubuActivity.class).setup().get();
		// Switches the main screen from the task list to its map before the map view is inspected.
		main.findViewById(R.id.ac_zubu_mapOrTaskList).performClick();
		ShadowLooper.idleMainLooper();
		MapView map = (MapView) main.findViewById(R.id.mapindex);
		assertEquals("重庆市", ((TextView) main.findViewById(R.id.tv_map_location)).getText().toString());
		assertAt(fix.latitude, fix.longitude, centre(map));

		// the people near the map's centre come from the server as markers (on a background thread); a tap on one
		// opens that person
		Intent opened = tapOnceLoaded(main, map, near);
		assertNotNull("no marker of the nearby person", opened);
		assertEquals(ActivityUserMessage.class.getName(), opened.getComponent().getClassName());
		assertEquals("" + near.id, opened.getStringExtra("userId"));

		// the map has its share of the screen: the person north of the centre has his marker too
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		Point p = map.getMap().getProjection().toScreenLocation(new LatLng(north.lat, north.lng));
		// Builds a single ACTION_UP with down and event time 0 and no meta state, which is enough
		// for the map to handle a marker tap.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
		opened = shadowOf(main).getNextStartedActivity();
		assertNotNull("no marker of the person north of the centre", opened);
		assertEquals("" + north.id, opened.getStringExtra("userId"));
	}

	/** Taps where the person is, again while the markers (loaded on a background thread) are not there; what it opened. */
	private static Intent tapOnceLoaded(Activity a, MapView map, Store.User person) throws InterruptedException {
		Intent opened = null;
		// Tries up to 50 times at 100 ms each, about 5 s, and re-projects the point every time. It
		// returns null if no tap opened anything, and the caller then asserts on that null.
		for (int i = 0; i < 50 && opened == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			Point p = map.getMap().getProjection().toScreenLocation(new LatLng(person.lat, person.lng));
			map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
			opened = shadowOf(a).getNextStartedActivity();
		}
		return opened;
	}

	/** 地图首页: 附近的人的标记里有旁边的人, 没有登录的人自己。 */
	@Test
	public void homeMapLeavesTheLoggedInUserOut() throws Exception {
		LatLng fix = new LatLng(LocationService.currentLocation.getLatitude(), LocationService.currentLocation.getLongitude());
		// The logged-in user is placed about 670 m away from the nearby person, so a tap on either
		// point cannot hit the other's marker.
		Store.User me = people(fix.latitude + 0.006, fix.longitude); // 670 m north, apart from the other's marker
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("userId", "" + me.id).commit();
		Store.User near = people(fix.latitude - 0.0002, fix.longitude);
		Activity home = Robolectric.buildActivity(ZubuHomeMapActivity.class).setup().get();
		MapView map = (MapView) home.findViewById(R.id.mapindex);
		Intent opened = tapOnceLoaded(home, map, near);
		assertNotNull("no marker of the nearby person", opened);
		assertEquals("" + near.id, opened.getStringExtra("userId"));
		Point p = map.getMap().getProjection().toScreenLocation(new LatLng(me.lat, me.lng));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
		// The earlier getNextStartedActivity call already took the nearby person's intent, so a
		// null here means the tap on the logged-in user's point opened nothing.
		assertNull("a marker of the logged-in user", shadowOf(home).getNextStartedActivity());
	}

	/** 附近的人: 地图上点中的一群人 (标题 "cluser&id&id") 在屏上的列表里各占一行。 */
	@Test
	public void peopleNearbyListsEachPersonOfTheClusterOnce() {
		ArrayList<Fujinpaoke> data = new ArrayList<Fujinpaoke>();
		// Ids 1 and 2 match the two ids in the "cluser&1&2" extra, and the list is expected to
		// have exactly two rows, one for each.
		for (int id = 1; id <= 2; id++)
			data.add(new Fujinpaoke("", "1", "20", "", "1", "", "", "1", "29.56", "106.55", "", "", "", "0", "", "1", "1", "",
					id, "u" + id, "0", "0", 10));
		Intent cluster = new Intent().putExtra("userId", "cluser&1&2").putExtra("data", data);
		Activity nearby = Robolectric.buildActivity(ZubuPeopleNearbyActivity.class, cluster).setup().get();
		ListView list = (ListView) nearby.findViewById(R.id.listView);
		assertTrue(list.isShown());
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void locatingMapsCentreOnThePositionAndNameItsProvince() {
		// Both screens are expected to show the configured city and to centre on the same fix.
		for (Class<? extends Activity> c : new Class[] { MapActivity.class, ZubuHomeMapActivity.class }) {
			Activity a = Robolectric.buildActivity(c).setup().get();
			ShadowLooper.idleMainLooper();
			assertEquals(c.getName(), "重庆市", ((TextView) a.findViewById(R.id.tv_map_location)).getText().toString());
			assertAt(LocationService.getCurrentLocation().getLatitude(), LocationService.getCurrentLocation().getLongitude(),
					centre((MapView) a.findViewById(R.id.mapindex)));
		}
		// OtherMapActivity centres on the LATLNG extra rather than on the device fix, so its
		// expected centre comes from that extra.
		Intent show = new Intent().putExtra("LATLNG", new LatLng(30.66, 104.06));
		OtherMapActivity other = Robolectric.buildActivity(OtherMapActivity.class, show).setup().get();
		assertAt(30.66, 104.06, centre((MapView) other.findViewById(R.id.mapother)));
	}

	@Test
	public void pickersReturnTheLocatedPositionAndAddress() {
		for (Class<? extends Activity> c : new Class[] { com.privinia.ui.activities.GDAMapActivity.class,
				com.easemob.applib.GDAMapActivity.class }) {
			// the screen's location manager is static: one left open (not paused) elsewhere would keep it
			Robolectric.buildActivity(c).setup().pause();
			Activity a = Robolectric.buildActivity(c).setup().get();
			ShadowLooper.idleMainLooper();
			assertAt(29.56, 106.55, centre((MapView) a.findViewById(R.id.ac_MyMap_mapView)));
			a.findViewById(R.id.sys_btn_lyl_ok).performClick();
			Intent result = shadowOf(a).getResultIntent();
			// The tight 1e-9 tolerance requires the returned latitude to equal the zubu.lat value
			// itself, not a point read back from the map.
			assertEquals(c.getName(), 29.56, result.getDoubleExtra("latitude", 0), 1e-9);
			assertEquals(106.55, result.getDoubleExtra("longitude", 0), 1e-9);
			assertEquals("重庆市渝中区解放碑", result.getStringExtra("address"));
		}

		MapChoiceAddressActivity choice = Robolectric.buildActivity(MapChoiceAddressActivity.class).setup().get();
		// The button for the current position fills in the address and city from the fix; idling
		// delivers that update before the checks.
		choice.findViewById(R.id.sys_btn_loc_now).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("重庆市渝中区解放碑", ((TextView) choice.findViewById(R.id.ac_mymap_tv_selected_loc)).getText().toString());
		assertEquals("重庆市", ((TextView) choice.findViewById(R.id.ac_mymap_tv_selected_city)).getText().toString());
		choice.findViewById(R.id.sys_btn_cjw_ok).performClick();
		Intent result = shadowOf(choice).getResultIntent();
		// The picker returns a LatLng under "loc" and the address text under "loc_name".
		assertAt(29.56, 106.55, (LatLng) result.getParcelableExtra("loc"));
		assertEquals("重庆市渝中区解放碑", result.getStringExtra("loc_name"));
	}
}
