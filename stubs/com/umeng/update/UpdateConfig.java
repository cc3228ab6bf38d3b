// Stand-in for the Umeng (友盟) update SDK com.umeng.update.UpdateConfig: the setting has no effect.
package com.umeng.update;

public class UpdateConfig {
	public static void setDebug(boolean debug) {
	}
}
