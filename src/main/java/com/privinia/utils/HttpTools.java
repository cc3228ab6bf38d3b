/*
 * Runs HTTP requests away from the caller's thread. request turns alternating key/value strings
 * into AbRequestParams, then on AbHttpUtil.EXECUTOR opens a form POST, or a GET with the
 * parameters added to the URL. It reads the body and hands it to the callback on that background
 * thread, not on the UI thread.
 */
package com.privinia.utils;

import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;

/**
 * 控制器用的异步请求：参数为 key,value,key,value…；结果在后台线程回调
 */
public class HttpTools {

	public interface HttpResultCallbak {
		void onResult(String result);

		void onException(Throwable e);
	}

	/** 参数作为表单提交 */
	public static void post(HttpResultCallbak callbak, String url, String... params) {
		request(callbak, url, true, params);
	}

	/** 参数接在 url 后 */
	public static void get(HttpResultCallbak callbak, String url, String... params) {
		request(callbak, url, false, params);
	}

	private static void request(final HttpResultCallbak callbak, final String url, final boolean post, String... kv) {
		final AbRequestParams params = new AbRequestParams();
		// Strings are taken two at a time, and an odd trailing key has no value, so (a, 1, b)
		// sends only a=1.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		AbHttpUtil.EXECUTOR.execute(() -> {
			String result;
			try {
				result = AbHttpUtil.read(post ? AbHttpUtil.open(url, params, 10000)
						: AbHttpUtil.open(AbHttpUtil.urlWithParams(url, params), null, 10000));
			} catch (Exception e) {
				callbak.onException(e);
				return;
			}
			// This call is outside the try, so an exception thrown by onResult does not reach
			// onException.
			callbak.onResult(result);
		});
	}
}
