package com.privinia.frame.http;

/**
 * 字符串结果的请求回调，均在主线程调用：onStart → onSuccess 或 onFailure → onFinish
 */
public abstract class AbStringHttpResponseListener {

	public abstract void onStart();

	/** 请求成功（2xx），content 为返回内容 */
	public abstract void onSuccess(int statusCode, String content);

	/** 请求失败：连接失败时 statusCode 为 0 */
	public abstract void onFailure(int statusCode, String content, Throwable error);

	/**
	 * Always runs last, after onFailure too, so cleanup belongs here.
	 */
	public abstract void onFinish();

	public void onProgress(int bytesWritten, int totalSize) {
	}
}
