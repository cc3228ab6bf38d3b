// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: share() sends nothing (the app registers no share callback).
package cn.sharesdk.framework;

import android.content.Context;

public class Platform {
	public Platform(Context context) {
	}

	public void removeAccount() {
	}

	public void share(ShareParams params) {
	}

	public static class ShareParams {
		public String text;

		public void setTitle(String title) {
		}

		public void setTitleUrl(String url) {
		}

		public void setSite(String site) {
		}

		public void setSiteUrl(String url) {
		}
	}
}
