/*
 * Sends one user's location to the server. The constructor fixes the user id and coordinates into
 * a JSON string. upload sends that string as the DATA parameter of a GET request to
 * RequestURLUtils.URL.WRITEDO, or shows a network error message when offline. A successful
 * response body is only logged.
 */
package com.privinia.amap;

import com.privinia.R;
import com.privinia.Zubu;
import com.privinia.app.task.RequestURLUtils;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbAppUtil;
import com.privinia.push.ZubuUser;
import com.privinia.utils.L;
import com.privinia.utils.T;

public class UploadLocationCotroller {
	private static final String TAG = "[UploadLocationCotroller.class]";
	private String url;
	private String data;
	private AbHttpUtil abHttpUtil;
	private StringBuilder sb;

	private ZubuUser user;

	public UploadLocationCotroller(ZubuUser user) {
		this.user = user;

		// Built once at construction, so later changes to the user's location are not sent; create
		// a new controller for fresh data. Example: {"userId":7,"lon":116.4,"lat":39.9}.
		data = "{\"userId\":"
				+ user.getUserId() + ",\"lon\":" + user.getLocation().lng+ ",\"lat\":" + user.getLocation().lat+"}";
		url = RequestURLUtils.URL.WRITEDO;
		abHttpUtil = AbHttpUtil.getInstance(Zubu.getContext());
		sb = new StringBuilder();
	}

	public void upload() {
		AbRequestParams params = new AbRequestParams();
		L.i(TAG,data);
		params.put("DATA",data);
		// When no network is available, nothing is queued or retried, and the request is simply
		// skipped after the message.
		if (!AbAppUtil.isNetworkAvailable(Zubu.getContext())) {
			T.id(Zubu.getContext(),
					Zubu.getContext().getString(R.string.neterror));
		} else {
			abHttpUtil.get(url, params,
					new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
							L.i(TAG,content);
						}

						@Override
						public void onStart() {

						}

						@Override
						public void onFinish() {

						}

						// Failures are silently ignored, so upload gives callers no signal of
						// success or failure.
						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {

						}
					});
		}
	}

}
