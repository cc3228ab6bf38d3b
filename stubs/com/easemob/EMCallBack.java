// Stand-in for the EaseMob (环信) SDK 2.x callback com.easemob.EMCallBack: the in-process chat stand-in calls it back at once.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
