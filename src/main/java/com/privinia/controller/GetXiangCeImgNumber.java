/*
 * Queries a user's album picture count by posting STYPE and a JSON DATA holding the user id to
 * Urls.CHAXUN_URL; the reply reaches the handler unparsed in res.obj.
 */
package com.privinia.controller;

import android.content.Context;
import android.os.Handler;

import com.privinia.constent.Urls;
import com.privinia.entities.Response;
import com.privinia.utils.HttpTools;
import com.privinia.utils.HttpTools.HttpResultCallbak;

/**
 * 获取用户相册图片数量: res.obj 为服务器返回的原文 {code,result{number,url}}
 */
public class GetXiangCeImgNumber {

	/** 查询相册图片数量的接口号(树中无此接口号,待定) */
	public static final String STYPE = "100006";

	/**
	 * The context is not kept.
	 */
	public GetXiangCeImgNumber(Context context) {
	}

	public void getXiangceNumber(final Handler handler, final int what, String userId) {
		HttpTools.post(new HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				res.isSuccessful = true;
				res.obj = result;
				handler.obtainMessage(what, res).sendToTarget();
			}

			@Override
			public void onException(Throwable e) {
				// On failure the same Response is sent with its defaults: isSuccessful false and
				// obj null.
				handler.obtainMessage(what, res).sendToTarget();
			}
		}, Urls.CHAXUN_URL, "STYPE", STYPE, "DATA", "{\"userId\":\"" + userId + "\"}");
	}
}
