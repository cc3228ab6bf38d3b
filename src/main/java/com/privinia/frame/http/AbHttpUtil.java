/*
 * Runs HTTP GET and POST requests with HttpURLConnection on a shared cached thread pool and
 * reports the outcome on the main thread. send posts onStart to the main looper, then opens the
 * connection on a worker, reads the body, and posts onSuccess or onFailure followed by onFinish.
 * open rewrites the host through toServer, escapes the address, and writes params as a urlencoded
 * form, or as multipart when files are present; null params means a GET.
 */
package com.privinia.frame.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Http 请求：在后台线程执行，回调在主线程
 */
public class AbHttpUtil {

	/** 所有请求共用的后台线程 */
	public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * Single instance created lazily by getInstance; getInstanceNew returns a fresh object with
	 * its own timeout instead.
	 */
	private static AbHttpUtil mInstance;

	/**
	 * Milliseconds, used for both connect and read timeouts; 10000 means ten seconds.
	 */
	private int mTimeout = 10000;

	/**
	 * Every call returns the same lazily created instance, so setTimeout on it affects all later
	 * requests made through it.
	 */
	public static AbHttpUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AbHttpUtil();
		}
		return mInstance;
	}

	public static AbHttpUtil getInstanceNew(Context context) {
		return new AbHttpUtil();
	}

	public void setTimeout(int timeout) {
		mTimeout = timeout;
	}

	public void get(String url, AbStringHttpResponseListener listener) {
		get(url, null, listener);
	}

	/** 参数接在 url 后（url 已带 ? 时不再加 ?） */
	public void get(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
		// A GET carries params only in the URL; passing null as the body makes open write nothing
		// and keep HttpURLConnection's default GET method.
		send(urlWithParams(url, params), null, listener);
	}

	public void post(String url, AbStringHttpResponseListener listener) {
		// An empty params object rather than null is passed, so the request is still sent as a
		// POST with an empty urlencoded body.
		post(url, new AbRequestParams(), listener);
	}

	public void post(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
		send(url, params, listener);
	}

	private void send(final String url, final AbRequestParams params, final AbStringHttpResponseListener listener) {
		// Callbacks go to the main looper whatever thread called send.
		final Handler handler = new Handler(Looper.getMainLooper());
		// Copied now so a later setTimeout does not change this request.
		final int timeout = mTimeout;
		// onStart is queued before the work starts, so on the main thread it runs ahead of this
		// request's result callbacks.
		handler.post(listener::onStart);
		EXECUTOR.execute(() -> {
			int code = 0;
			String content = null;
			Throwable error = null;
			try {
				HttpURLConnection conn = open(url, params, timeout);
				// code is set before read, so an HTTP error keeps its status while content stays
				// null; for example a 404 gives onFailure(404, null, IOException "HTTP 404"). A
				// connection failure leaves code at 0.
				code = conn.getResponseCode();
				content = read(conn);
			} catch (Exception e) {
				error = e;
			}
			final int c = code;
			final String s = content;
			final Throwable t = error;
			handler.post(() -> {
				if (t == null) {
					listener.onSuccess(c, s);
				} else {
					listener.onFailure(c, s, t);
				}
				// onFinish runs after either outcome in the same main-thread task.
				listener.onFinish();
			});
		});
	}

	/** 系统属性 zubu.server 有值时，把地址的 scheme://host:port 换成它 */
	public static String toServer(String url) {
		String server = System.getProperty("zubu.server");
		return server == null || url == null ? url : url.replaceFirst("^https?://[^/]+", server);
	}

	/** 同 Android 的 HttpURLConnection，把地址中不合法的字符（空格、引号、花括号、中文等）按 UTF-8 转义 */
	private static String escape(String url) {
		StringBuilder sb = new StringBuilder();
		// Works on UTF-8 bytes, so a space becomes %20 and a Chinese character becomes three %XX
		// groups; % itself is left alone, so already-escaped sequences pass through unchanged.
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			// Masking turns the signed byte into 0 to 255, so bytes above 0x7f are caught by the
			// range test.
			int c = b & 0xff;
			if (c <= ' ' || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
				sb.append(String.format("%%%02X", c));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	public static String urlWithParams(String url, AbRequestParams params) {
		String p = params == null ? "" : params.getUrlParams();
		if (p.length() == 0) {
			return url;
		}
		// No ? yet adds ?; a URL ending in ? or & adds nothing; otherwise & is added. Example:
		// a?x=1 with b=2 gives a?x=1&b=2.
		return url + (url.indexOf('?') < 0 ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&") + p;
	}

	/** 打开连接；params 不为 null 时以 POST 提交它（有文件时为 multipart/form-data） */
	public static HttpURLConnection open(String url, AbRequestParams params, int timeout) throws IOException {
		// toServer runs before escape, so the replacement server text is escaped as well.
		HttpURLConnection conn = (HttpURLConnection) new URL(escape(toServer(url))).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		if (params == null) {
			return conn;
		}
		// Enabling output makes HttpURLConnection send the request as a POST.
		conn.setDoOutput(true);
		// nanoTime makes the boundary unlikely to appear in the body; it is built for every post
		// but only used when multipart.
		String boundary = "----Zubu" + System.nanoTime();
		boolean multipart = !params.files.isEmpty();
		conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
				: "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		if (!multipart) {
			out.write(params.getUrlParams().getBytes(StandardCharsets.UTF_8));
		} else {
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"";
			// Text fields come before files; each part is the boundary line, a Content-Disposition
			// header, a blank line, the value and CRLF.
			for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
				out.write((head + e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			// fileKeys and files are parallel lists, so index i pairs a key with its file, and a
			// key may repeat.
			for (int i = 0; i < params.files.size(); i++) {
				File file = params.files.get(i);
				out.write((head + params.fileKeys.get(i) + "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				// File bytes are streamed straight into the request, so a missing or unreadable
				// file throws IOException and send reports it through onFailure.
				Files.copy(file.toPath(), out);
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			// The final boundary carries a trailing -- to mark the end of the body.
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// Closing ends the body; the caller reads the response from the same connection.
		out.close();
		return conn;
	}

	/** 读出返回内容；非 2xx 时抛出 IOException */
	public static String read(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		// 200 to 299 pass; 304 gives 3 and 404 gives 4 here, so both throw.
		if (code / 100 != 2) {
			throw new IOException("HTTP " + code);
		}
		try (InputStream in = conn.getInputStream()) {
			// The body is decoded as UTF-8 whatever charset the server declares.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
