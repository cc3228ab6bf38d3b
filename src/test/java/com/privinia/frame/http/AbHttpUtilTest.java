/*
 * Drives AbHttpUtil's GET and POST against a LocalHttp and records each listener callback in calls
 * as a plain string. The request helper clears that list, starts one request and waits for
 * "finish", so each assertion sees the callbacks of exactly one request. The onSuccess entry ends
 * in " main" only when it was delivered on the main looper. The last request goes to the stopped
 * server to exercise the failure path.
 */
package com.privinia.frame.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.privinia.testsupport.LocalHttp;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbHttpUtilTest {

	private final List<String> calls = new ArrayList<String>();

	private final AbStringHttpResponseListener listener = new AbStringHttpResponseListener() {
		@Override
		public void onStart() {
			calls.add("start");
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			calls.add(statusCode + " " + content + (Looper.myLooper() == Looper.getMainLooper() ? " main" : ""));
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			calls.add("failure");
		}

		@Override
		public void onFinish() {
			calls.add("finish");
		}
	};

	/**
	 * (Urls name 127.0.0.1:1; zubu.server moves them to the local server.) GET params join a url that already holds a query without a second '?', and a url's raw JSON is escaped; a File makes the POST multipart; the
	 * listener hears onStart, onSuccess (on the main thread) or onFailure for a refused connection, then onFinish.
	 */
	@Test
	public void getJoinsQueryFilePostIsMultipartRefusalFails() throws Exception {
		try (LocalHttp http = new LocalHttp()) {
			http.reply = "ok";
			AbRequestParams params = new AbRequestParams();
			params.put("DATA", "{\"id\":1}");
			request(() -> AbHttpUtil.getInstance(null).get("http://127.0.0.1:1/Zubu/user/query.do?STYPE=4&", params, listener));
			// The base url ends in '&', so DATA follows it directly, with its JSON percent-encoded
			// in the raw query.
			assertEquals("STYPE=4&DATA=%7B%22id%22%3A1%7D", http.query);
			assertEquals(Arrays.asList("start", "200 ok main", "finish"), calls);
			request(() -> AbHttpUtil.getInstanceNew(null).get("http://127.0.0.1:1/Zubu/auc/detail.do?aucId=3", params, listener));
			// This url ends in a query value, and the recorded query shows a single '&' placed
			// before DATA.
			assertEquals("aucId=3&DATA=%7B%22id%22%3A1%7D", http.query);
			// 地址里直接拼的 JSON 与中文按 UTF-8 转义
			request(() -> AbHttpUtil.getInstance(null).get("http://127.0.0.1:1/Zubu/dynamic/getDynamic.do?DATA={\"sex\":\"男 女\"}", listener));
			// param URL-decodes, so getting back the exact JSON, space included, shows that the
			// escaping round-trips.
			assertEquals("{\"sex\":\"男 女\"}", http.param("DATA"));

			File file = File.createTempFile("voice", ".amr");
			Files.write(file.toPath(), "AMR-bytes".getBytes("UTF-8"));
			AbRequestParams upload = new AbRequestParams();
			upload.put("type", "2");
			upload.put("file0", file);
			request(() -> AbHttpUtil.getInstance(null).post("http://127.0.0.1:1/FileServer/album/save.do?", upload, listener));
			assertEquals("POST", http.method);
			// The File value switches the POST to multipart, and each plain value becomes its own
			// part.
			assertTrue(http.contentType.startsWith("multipart/form-data; boundary="));
			assertTrue(http.body.contains("name=\"type\"\r\n\r\n2\r\n"));
			assertTrue(http.body.contains("name=\"file0\"; filename=\"" + file.getName() + "\""));
			assertTrue(http.body.contains("AMR-bytes"));

			http.stop();
			request(() -> AbHttpUtil.getInstance(null).post("http://127.0.0.1:1/Zubu/auc/list.do?", upload, listener));
			assertEquals(Arrays.asList("start", "failure", "finish"), calls);
		}
	}

	private void request(Runnable r) throws InterruptedException {
		calls.clear();
		r.run();
		LocalHttp.waitFor(() -> calls.contains("finish"));
	}
}
