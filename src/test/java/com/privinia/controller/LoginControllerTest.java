/*
 * Tests LoginController's requests against a LocalHttp stub that captures the path, query and form
 * body of each request and returns a canned reply. The controller answers through a main-looper
 * Handler whose message object is kept in res. await polls for that result and clears it, so
 * consecutive calls in one test each get their own response.
 */
package com.privinia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.privinia.entities.Latlng;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.testsupport.LocalHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginControllerTest {

	private Response res;
	private final LoginController controller = new LoginController(RuntimeEnvironment.getApplication(),
			new Handler(Looper.getMainLooper(), msg -> {
				// Every message from the controller is taken as its Response, and returning true
				// marks it handled.
				res = (Response) msg.obj;
				return true;
			}));

	private Response await() throws Exception {
		LocalHttp.waitFor(() -> res != null);
		Response r = res;
		// Clearing res means the next await waits for a new reply instead of returning the old
		// one.
		res = null;
		return r;
	}

	/** The location goes to the Zubu user write (STYPE 9) as WGS84 lon/lat; code 100 is success, another code fails with that code, no server fails as a client exception. */
	@Test
	public void updateUserLocationSendsLonLatAndReportsTheServerCode() throws Exception {
		User user = new User();
		user.setUserId(7);
		user.setLocation(new Latlng(29.5, 106.25, null));
		try (LocalHttp http = new LocalHttp()) {
			http.reply = "{\"code\":100,\"msg\":\"ok\"}";
			controller.updateUserLocation(1, user);
			assertTrue(await().isSuccessful);
			assertEquals("/Zubu/user/write.do", http.path);
			// Prefixing a dummy scheme turns the raw query into a Uri so getQueryParameter can
			// decode it.
			Uri q = Uri.parse("x:/?" + http.query);
			assertEquals("9", q.getQueryParameter("STYPE"));
			JSONObject data = new JSONObject(q.getQueryParameter("DATA"));
			assertEquals(7, data.getInt("userId"));
			// The Latlng was built with 29.5 first, yet 106.25 must arrive as lon and 29.5 as lat.
			assertEquals(106.25, data.getDouble("lon"), 0);
			assertEquals(29.5, data.getDouble("lat"), 0);

			http.reply = "{\"code\":700,\"msg\":\"失败\"}";
			controller.updateUserLocation(1, user);
			Response refused = await();
			assertFalse(refused.isSuccessful);
			assertEquals(700, refused.errorCode);

			// With the stub stopped no server answers, which the controller reports as a client
			// exception.
			http.stop();
			controller.updateUserLocation(1, user);
			assertEquals(BaseController.STATE_CODE_FAILURE_CLIENT_EXCEPTION, await().errorCode);
		}
	}

	/** Login sends phone and password to the Zubu login (STYPE 1), in the form body, and, on code 100, hands back the user with the id the server gave. */
	@Test
	public void loginGivesTheUserTheServersId() throws Exception {
		User user = new User();
		user.setPhone(13800000001L);
		user.setPassword("e14fcd72fc01736928c70c08a0328de5");
		try (LocalHttp http = new LocalHttp()) {
			http.reply = "{\"code\":100,\"msg\":\"ok\",\"data\":{\"userId\":42}}";
			controller.login(2, user);
			Response r = await();
			assertTrue(r.isSuccessful);
			assertSame(user, r.obj);
			assertEquals(42, user.getUserId());
			Uri q = Uri.parse("x:/?" + http.query);
			assertEquals("/Zubu/user/query.do", http.path);
			assertEquals("1", q.getQueryParameter("STYPE"));
			// DATA must be absent from the query string, since the credentials travel in the form
			// body.
			assertEquals("the password stays out of the URL", null, q.getQueryParameter("DATA"));
			// http.param reads the form body, where the phone number goes as a string under
			// mobilePhone.
			JSONObject data = new JSONObject(http.param("DATA"));
			assertEquals("13800000001", data.getString("mobilePhone"));
			assertEquals("e14fcd72fc01736928c70c08a0328de5", data.getString("password"));
		}
	}
}
