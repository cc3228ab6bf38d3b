package zubu.server;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ZubuUserApiTest {

	private final ZubuServer server;

	public ZubuUserApiTest() throws Exception {
		server = new ZubuServer(0).start();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** A phone registers only with the SMS code the server issued to it, then logs in with that password only. */
	@Test
	public void registerWithIssuedCodeThenLogin() throws Exception {
		String phone = "13800000001", pwd = "e10adc3949ba59abbe56e057f20f883e";
		JSONObject sms = call("query.do?STYPE=1003&DATA=", "{\"mobilePhone\":\"" + phone + "\",\"register\":\"0\"}");
		assertEquals(server.store.smsCode(phone), sms.getString("data"));
		assertEquals(700, call("write.do?STYPE=2&DATA=",
				"{\"mobilePhone\":" + phone + ",\"password\":\"" + pwd + "\",\"msgCode\":\"000000\"}").getInt("code"));
		// 表单里的 STYPE/DATA, 键名大小写不同, DATA 后多一个引号
		assertEquals(100, call("write.do?", "STYPE=2&DATA=" + URLEncoder.encode("{\"MobilePhone\":\"" + phone
				+ "\",\"password\":\"" + pwd + "\",\"msg_code\":" + sms.getString("data") + "}\"", "UTF-8")).getInt("code"));
		assertEquals(700, call("query.do?STYPE=1003&DATA=", "{\"mobilePhone\":\"" + phone + "\",\"register\":\"0\"}").getInt("code"));

		JSONObject login = call("query.do?STYPE=1&DATA=", "{\"mobilePhone\":\"" + phone + "\",\"password\":\"" + pwd + "\"}");
		assertEquals(100, login.getInt("code"));
		assertEquals(server.store.byPhone(phone).id, login.getJSONObject("data").getInt("userId"));
		assertEquals("0", login.getJSONObject("data").getString("pwdState"));
		JSONObject wrong = call("query.do?STYPE=1&DATA=", "{\"mobilePhone\":\"" + phone + "\",\"password\":\"x\"}");
		assertEquals(700, wrong.getInt("code"));
		assertEquals("密码或账号错误", wrong.getString("msg"));
	}

	/** GET with DATA in the query when the path ends in DATA=, else a form POST. */
	private JSONObject call(String path, String rest) throws Exception {
		boolean get = path.endsWith("DATA=");
		String url = server.baseUrl() + "/Zubu/user/" + path + (get ? URLEncoder.encode(rest, "UTF-8") : "");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (!get) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(rest.getBytes("UTF-8"));
			}
		}
		try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
			return new JSONObject(s.useDelimiter("\\A").next());
		}
	}
}
