/*
 * Tests the pay-password flow in two ways. One test drives the reset screen against an in-process
 * ZubuServer and then checks the stored user. The other calls the controller directly against a
 * LocalHttp that records the request and returns a scripted reply. Replies arrive asynchronously,
 * so each test waits with LocalHttp.waitFor. The shared handler keeps the last Response in res,
 * and the controller test resets res between calls.
 */
package com.privinia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.privinia.R;
import com.privinia.constent.Constent;
import com.privinia.entities.Response;
import com.privinia.testsupport.LocalHttp;
import com.privinia.ui.activities.MyActivitySetZpwdThree;
import com.privinia.ui.customviews.SecurityPasswordEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class LoginZhifuPwdControllerTest {

	private Response res;
	/**
	 * The handler is bound to the main looper, so replies posted from the request thread are
	 * delivered only while waitFor idles that looper.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
		res = (Response) msg.obj;
		return true;
	});

	/** 忘记支付密码: 重设界面(zhifu 2)把新密码交给服务端, 服务端答 "100", 界面报成功。 */
	@Test
	public void forgottenPayPasswordIsResetThroughTheSetScreen() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		// This points the app's request URLs at the local server; the finally block clears it and
		// login_userid so that later tests in the same JVM do not inherit them.
		System.setProperty("zubu.server", server.baseUrl());
		Store.User u = new Store.User();
		// One fresh id serves as both the stored user's key and the app's logged-in id, which
		// tells the server whose pay password to replace.
		u.id = Constent.login_userid = server.store.next();
		u.payPassword = "96244031016f096de0d8ceff486d16f7"; // 111111
		server.store.users.put(u.id, u);
		try {
			MyActivitySetZpwdThree a = Robolectric.buildActivity(MyActivitySetZpwdThree.class, new Intent(RuntimeEnvironment
					.getApplication(), MyActivitySetZpwdThree.class).putExtra("zhifu", 2).putExtra("newpwd", "123456")).setup().get();
			((SecurityPasswordEditText) a.findViewById(R.id.sec_set_zpwd_threePwd)).setInputnumber("123456");
			a.findViewById(R.id.btn_set_zpwd_threeNext).performClick();
			// The alert dialog is the only sign that the reply was handled, so the stored hash is
			// checked only after it appears.
			LocalHttp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("e14fcd72fc01736928c70c08a0328de5", u.payPassword);
		} finally {
			Constent.login_userid = 0;
			System.clearProperty("zubu.server");
			server.stop();
		}
	}

	/** Setting the pay password posts uid and the (MD5) password; the result is the code of the reply's last element, and an unreadable reply is a failure. */
	@Test
	public void resultIsTheCodeOfTheLastElement() throws Exception {
		try (LocalHttp http = new LocalHttp()) {
			http.reply = "[{\"uid\":7},{\"code\":\"10000\"}]";
			new LoginZhifuPwdController().getLoginZhifu(handler, 1, "7", "e14fcd72fc01736928c70c08a0328de5", Constent.Urls.GET_LOGIN_ZHIFU_PWD_URL);
			LocalHttp.waitFor(() -> res != null);
			assertTrue(res.isSuccessful);
			assertEquals("10000", res.obj);
			assertEquals(Uri.parse(Constent.Urls.GET_LOGIN_ZHIFU_PWD_URL).getPath(), http.path);
			// A dummy scheme plus '?' lets Uri parse the form-encoded POST body as a query string.
			Uri form = Uri.parse("x:/?" + http.body);
			assertEquals("7", form.getQueryParameter("uid"));
			assertEquals("e14fcd72fc01736928c70c08a0328de5", form.getQueryParameter("password"));

			res = null;
			// A non-JSON reply must still post a message, with isSuccessful false, or the wait
			// below times out.
			http.reply = "<html>error</html>";
			new LoginZhifuPwdController().getLoginZhifu(handler, 1, "7", "x", Constent.Urls.GET_LOGIN_ZHIFU_PWD_URL);
			LocalHttp.waitFor(() -> res != null);
			assertFalse(res.isSuccessful);
		}
	}
}
