// Stand-in for the EaseMob (环信) SDK 2.x com.easemob.EMConnectionListener: hears login (connected) and logout (disconnected).
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
