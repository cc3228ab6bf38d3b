// Stand-in for the Umeng (友盟) update SDK com.umeng.update.UmengUpdateListener: hears the result of the update check.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
