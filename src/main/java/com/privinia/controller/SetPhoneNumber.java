/*
 * Runs the four requests of a phone-number change, each told apart by its flag value: request a
 * code for the old number (oldpnumyz), confirm it (nextstep), request a code for the new number
 * (newpnumyz), and apply the change (xg) with the user id. All four use the same handling. They
 * read the integer "code" of the last JSON array object into obj and send one Handler message per
 * request, so the caller drives the sequence by checking each code before starting the next step.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.entities.Response;
import com.privinia.utils.HttpTools;
import com.privinia.utils.HttpTools.HttpResultCallbak;
import com.privinia.utils.Log;

import org.json.JSONArray;

/**
 * 更换手机号
 * 
 */
public class SetPhoneNumber {

	/**
	 * Used only as the log tag when parsing fails.
	 */
	private static final String TAG = "SetPhoneNumber";

	/**
	 * 获取验证码
	 * 
	 * @param handler
	 * @param what
	 * @param phonenum
	 * @param path
	 */
	public void setPhoneOne(final Handler handler, final int what,
			String phonenum, String path) {
		HttpTools.post(new HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				try {
					System.out
							.println("SetPhoneNumber_setPhoneOne________________"
									+ result);

					// Marked true before parsing. If the JSONArray constructor or the code lookup
					// throws, the catch resets it to false, so true never survives a parse
					// failure.
					res.isSuccessful = true;
					JSONArray JO = new JSONArray(result);
					// The last element is read. For example, [{"code":5}] gives obj the Integer 5,
					// and an empty array throws and is reported as a failure.
					res.obj = JO.getJSONObject(JO.length() - 1).getInt("code");

				} catch (Exception e) {
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
					Log.e(TAG, e);
				} finally {
					// Runs after both the success and the failure branches, so the caller always
					// receives exactly one message.
					handler.obtainMessage(what, res).sendToTarget();
				}
			}

			@Override
			public void onException(Throwable e) {
				// isSuccessful and errerMsg are left untouched, so a network error arrives with
				// Response's defaults.
				handler.obtainMessage(what, res).sendToTarget();
			}
		}, path, "phonenum", phonenum, "flag", "oldpnumyz");
	}

	/**
	 * 下一步
	 * 
	 * @param handler
	 * @param what
	 * @param yzcode
	 * @param phonenum
	 * @param path
	 */
	public void setPhoneTwo(final Handler handler, final int what,
			String yzcode, String phonenum, String path) {
		// Sends the code the user typed together with the phone number it was sent to, so the
		// endpoint can match the two.
		HttpTools.post(new HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				try {
					System.out
							.println("SetPhoneNumber_setPhoneOne________________"
									+ result);
					res.isSuccessful = true;
					JSONArray JO = new JSONArray(result);
					res.obj = JO.getJSONObject(JO.length() - 1).getInt("code");

				} catch (Exception e) {
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
					Log.e(TAG, e);
				} finally {
					handler.obtainMessage(what, res).sendToTarget();
				}
			}

			@Override
			public void onException(Throwable e) {
				handler.obtainMessage(what, res).sendToTarget();
			}
		}, path, "flag", "nextstep", "yzcode", yzcode,
				"phonenum", phonenum);
	}

	/**
	 * 获取验证码
	 * 
	 * @param handler
	 * @param what
	 * @param phonenum
	 * @param uid
	 * @param path
	 */
	public void setPhoneThree(final Handler handler, final int what,
			String phonenum, String uid, String path) {

		// Only the new phone number and the flag are posted; the uid argument is not included in
		// this request.
		HttpTools.post(new HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				try {
					System.out
							.println("SetPhoneNumber_setPhoneOne________________"
									+ result);

					res.isSuccessful = true;
					JSONArray JO = new JSONArray(result);
					res.obj = JO.getJSONObject(JO.length() - 1).getInt("code");

				} catch (Exception e) {
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
					Log.e(TAG, e);
				} finally {
					handler.obtainMessage(what, res).sendToTarget();
				}
			}

			@Override
			public void onException(Throwable e) {
				handler.obtainMessage(what, res).sendToTarget();
			}
		}, path, "phonenum", phonenum, "flag", "newpnumyz");
	}

	/**
	 * 开始更换
	 * 
	 * @param handler
	 * @param what
	 * @param yzcode
	 * @param phonenum
	 * @param uid
	 * @param path
	 */
	public void setPhoneFour(final Handler handler, final int what,
			String yzcode, String phonenum, String uid, String path) {

		// The final step posts the code, the new number and the user id together under flag xg,
		// and the result code is delivered the same way as in the earlier steps.
		HttpTools.post(new HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				try {
					System.out
							.println("SetPhoneNumber_setPhoneOne________________"
									+ result);

					res.isSuccessful = true;
					JSONArray JO = new JSONArray(result);
					res.obj = JO.getJSONObject(JO.length() - 1).getInt("code");

				} catch (Exception e) {
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
					Log.e(TAG, e);
				} finally {
					handler.obtainMessage(what, res).sendToTarget();
				}
			}

			@Override
			public void onException(Throwable e) {
				handler.obtainMessage(what, res).sendToTarget();
			}
		}, path, "flag", "xg", "yzcode", yzcode,
				"phonenum", phonenum, "uid", uid);
	}
}
