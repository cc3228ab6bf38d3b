// Stand-in for the Umeng (友盟) update SDK com.umeng.update.UmengUpdateAgent: the update check answers "no update" (status 1)
// to the app's listener; there is never anything to show, download or install.
package com.umeng.update;

import android.content.Context;

import java.io.File;

public class UmengUpdateAgent {
	private static UmengUpdateListener updateListener;

	public static void update(Context context) {
		if (updateListener != null) {
			updateListener.onUpdateReturned(1, null); // 没有更新
		}
	}

	public static void setUpdateAutoPopup(boolean auto) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	public static void setRichNotification(boolean rich) {
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	public static void startInstall(Context context, File file) {
	}
}
