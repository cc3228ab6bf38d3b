package com.privinia.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privinia.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.entities.Latlng;
import com.privinia.entities.User;
import com.privinia.push.ZubuUser;
import com.privinia.service.ZubuService;
import com.privinia.testsupport.LocalHttp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import zubu.server.Store;
import zubu.server.ZubuServer;

/**
 * The device position (zubu.lat/lng) reaches the app through its LocationService: the position caches the screens
 * read, the Applications' location receivers, and the server, where each version of the app uploads the user's moves.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationChainTest {

	private final ZubuServer server;
	private ServiceController<LocationService> location;
	private ServiceController<ZubuService> relay;

	/**
	 * JUnit makes a new instance per test, so each test gets its own server.
	 */
	public LocationChainTest() throws Exception {
		server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
	}

	@After
	public void tearDown() {
		// The static users are reset so no later test starts logged in.
		Zubu.setUser((ZubuUser) null);
		ZubuApp.setUser((User) null);
		location.destroy();
		relay.destroy();
		server.stop();
		for (String p : new String[] { "zubu.server", "zubu.lat", "zubu.lng" })
			System.clearProperty(p);
	}

	private Store.User storeUser() {
		Store.User u = new Store.User();
		u.id = server.store.next();
		server.store.users.put(u.id, u);
		return u;
	}

	private static void at(double lat, double lng) {
		System.setProperty("zubu.lat", "" + lat);
		System.setProperty("zubu.lng", "" + lng);
	}

	@Test
	public void positionReachesTheCachesTheReceiversAndTheServer() throws Exception {
		// the later version's user (com.privinia.Zubu) and the main version's (ZubuApp), as a login sets them
		Store.User laterMe = storeUser(), mainMe = storeUser();
		ZubuUser later = new ZubuUser();
		later.setUserId(laterMe.id);
		Zubu.setUser(later);
		User main = new User();
		main.setUserId(mainMe.id);
		ZubuApp.setUser(main);

		at(29.56, 106.55);
		relay = Robolectric.buildService(ZubuService.class).create();
		location = Robolectric.buildService(LocationService.class).create();
		// the services the app started as it started: the location service runs as this class
		List<String> started = new ArrayList<String>();
		// Drains every service the app asked to start.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
			started.add(i.getComponent().getClassName());
		assertTrue(started.toString(), started.contains(LocationService.class.getName()));
		assertFalse(started.contains(com.privinia.utils.LocationService.class.getName()));

		// Delivers the first fix.
		ShadowLooper.idleMainLooper();
		// AMap's gcj-02 fix is handed on in WGS-84
		Latlng wgs = LatLngTransformUtils.gcj_To_84(29.56, 106.55);
		assertEquals(wgs.lat, LocationService.currentLocation.getLatitude(), 1e-9);
		assertEquals(wgs.lng, LocationService.getCurrentLocation().getLongitude(), 1e-9);
		// Both Constent classes hold the very same Location object, not copies.
		assertSame(LocationService.currentLocation, Constent.CurrentLocation);
		assertSame(LocationService.currentLocation, com.privinia.constent.Constent.CurrentLocation);
		assertEquals(wgs.lat, main.getLocation().lat, 1e-9);
		assertEquals(wgs.lng, later.getLocation().lng, 1e-9);

		// 100 m on: the later version uploads every move, the main one (which keeps the first fix) only moves of 500 m
		at(29.561, 106.55);
		// Advances one update interval so the next timed fix is taken.
		ShadowLooper.idleMainLooper(LocationService.UPDATE_LOCATION_INTERVAL, TimeUnit.MILLISECONDS);
		double lat100 = LatLngTransformUtils.gcj_To_84(29.561, 106.55).lat;
		LocalHttp.waitFor(() -> Math.abs(laterMe.lat - lat100) < 1e-9);
		// Gives the main version time to upload, so assertFalse shows it chose not to.
		Thread.sleep(300);
		assertFalse(mainMe.located);

		// 0.02° lat is about 2.2 km from the first fix, well past 500 m.
		at(29.58, 106.55);
		ShadowLooper.idleMainLooper(LocationService.UPDATE_LOCATION_INTERVAL, TimeUnit.MILLISECONDS);
		LocalHttp.waitFor(() -> mainMe.located);
		wgs = LatLngTransformUtils.gcj_To_84(29.58, 106.55);
		assertEquals(wgs.lat, mainMe.lat, 1e-9);
		assertEquals(wgs.lng, mainMe.lng, 1e-9);
	}
}
