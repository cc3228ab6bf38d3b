// Stand-in for the Umeng (友盟) update SDK com.umeng.update.UmengDownloadListener (never called: nothing is downloaded).
package com.umeng.update;

public interface UmengDownloadListener {
	void OnDownloadStart();

	void OnDownloadUpdate(int progress);

	void OnDownloadEnd(int result, String file);
}
