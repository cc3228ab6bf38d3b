/*
 * Checks the change-password request against a LocalHttp: the form fields the controller sends,
 * the what code and server code returned through the handler, and a failed reply once the server
 * is stopped.
 */
package com.privinia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privinia.entities.Response;
import com.privinia.testsupport.LocalHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XiugaiPwdControllerTest {

	private Message reply;

	/** Changing the password posts STYPE 200037 with the 32-hex MD5 of both passwords; the server's code comes back. */
	@Test
	public void changePasswordSendsMd5OfBothPasswords() throws Exception {
		try (LocalHttp http = new LocalHttp()) {
			http.reply = "{\"code\":\"100\"}";
			Handler handler = new Handler(Looper.getMainLooper(), m -> {
				// Message.obtain(m) takes a copy because the looper recycles the original once the
				// callback returns.
				reply = Message.obtain(m);
				return true;
			});
			new XiugaiPwdController().xiugaiPwd(handler, 7, "12", "123456", "密码abc");
			LocalHttp.waitFor(() -> reply != null);

			assertEquals("/NUMYSQL/appKu/write.do", http.path);
			assertEquals("200037", http.param("STYPE"));
			JSONObject data = new JSONObject(http.param("DATA"));
			assertEquals("e14fcd72fc01736928c70c08a0328de5", data.getString("oldPassword"));
			assertEquals("f44441f668691b76d5e79870e723847f", data.getString("newPassword"));
			assertEquals(12, data.getInt("userId"));
			assertEquals(7, reply.what);
			assertEquals("100", ((Response) reply.obj).obj);

			// After stop the port refuses connections, so the same call must still post a reply
			// whose Response is unsuccessful.
			http.stop();
			reply = null;
			new XiugaiPwdController().xiugaiPwd(handler, 7, "12", "123456", "654321");
			LocalHttp.waitFor(() -> reply != null);
			assertFalse(((Response) reply.obj).isSuccessful);
		}
	}
}
