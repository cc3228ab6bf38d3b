package com.privinia.app.user.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.privinia.R;
import com.privinia.testsupport.LocalHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReturnOpinionTest {

	/**
	 * The feedback screen's request goes to zubu.server with the text as DATA; the server's code 100 reaches the
	 * screen as the thank-you toast, and a refused connection as the network-error toast.
	 */
	@Test
	public void feedbackReachesServerAndRefusalShowsNetworkError() throws Exception {
		try (LocalHttp http = new LocalHttp()) {
			http.reply = "{\"code\":100,\"msg\":\"ok\"}";
			ReturnOpinion screen = Robolectric.buildActivity(ReturnOpinion.class).create().get();
			((EditText) screen.findViewById(R.id.return_text)).setText("地图太慢 & 卡");
			// The text typed above holds '&' and Chinese. DATA can only decode back whole if it
			// was URL-encoded, because param splits on every '&'.
			screen.findViewById(R.id.return_confirm).performClick();
			LocalHttp.waitFor(() -> "你的意见提交成功!".equals(ShadowToast.getTextOfLatestToast()));

			assertEquals("/Zubu/user/write.do", http.path);
			assertEquals("14", http.param("STYPE"));
			assertEquals("地图太慢 & 卡", new JSONObject(http.param("DATA")).getString("content"));

			// After stop the port is closed but zubu.server still names it, so the second click
			// meets a refused connection.
			http.stop();
			screen.findViewById(R.id.return_confirm).performClick();
			LocalHttp.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		}
	}
}
