package com.privinia.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privinia.entities.Latlng;

import org.junit.Test;

public class LatLngTransformUtilsTest {

	/** An AMap (gcj-02) point in Beijing moves back south-west by the known offset (~0.0014° lat, ~0.006° lng); outside China nothing is shifted. */
	@Test
	public void gcjToWgs84RemovesTheChinaOffsetOnly() {
		Latlng beijing = LatLngTransformUtils.gcj_To_84(39.915, 116.404);
		double dLat = 39.915 - beijing.lat, dLng = 116.404 - beijing.lng;
		// These bounds bracket the expected offset, about 0.0014° lat and 0.006° lng.
		assertTrue("dLat " + dLat, dLat > 0.0008 && dLat < 0.002);
		assertTrue("dLng " + dLng, dLng > 0.005 && dLng < 0.007);

		Latlng paris = LatLngTransformUtils.gcj_To_84(48.8566, 2.3522);
		// Delta 0: outside China the point must come back unchanged, not merely close.
		assertEquals(48.8566, paris.lat, 0);
		assertEquals(2.3522, paris.lng, 0);
	}
}
