package com.privinia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.privinia.constent.Constent;
import com.privinia.entities.Response;
import com.privinia.testsupport.LocalHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginZhifuPwdControllerTest {

	private Response res;
	private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
		res = (Response) msg.obj;
		return true;
	});

	/** Setting the pay password posts uid and the (MD5) password; the result is the code of the reply's last element, and an unreadable reply is a failure. */
	@Test
	public void resultIsTheCodeOfTheLastElement() throws Exception {
		try (LocalHttp http = new LocalHttp()) {
			http.reply = "[{\"uid\":7},{\"code\":\"10000\"}]";
			new LoginZhifuPwdController().getLoginZhifu(handler, 1, "7", "e10adc3949ba59abbe56e057f20f883e");
			LocalHttp.waitFor(() -> res != null);
			assertTrue(res.isSuccessful);
			assertEquals("10000", res.obj);
			assertEquals(Uri.parse(Constent.Urls.GET_LOGIN_ZHIFU_PWD_URL).getPath(), http.path);
			Uri form = Uri.parse("x:/?" + http.body);
			assertEquals("7", form.getQueryParameter("uid"));
			assertEquals("e10adc3949ba59abbe56e057f20f883e", form.getQueryParameter("password"));

			res = null;
			http.reply = "<html>error</html>";
			new LoginZhifuPwdController().getLoginZhifu(handler, 1, "7", "x");
			LocalHttp.waitFor(() -> res != null);
			assertFalse(res.isSuccessful);
		}
	}
}
