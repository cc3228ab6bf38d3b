package com.privinia.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.privinia.ui.activities.TaskDetailsDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

	/** 极光的“通知被点击”广播送达应用的 PushReceiver，其监听器打开该任务（类型 12）的详情。 */
	@Test
	public void openedTaskNotificationOpensTaskDetails() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"messageType\":\"12\",\"taskNum\":\"7\"}"));
		ShadowLooper.idleMainLooper();
		Intent started;
		do {
			started = shadowOf(app).getNextStartedActivity();
			assertNotNull(started);
		} while (!TaskDetailsDialogActivity.class.getName().equals(started.getComponent().getClassName()));
		assertEquals("7", started.getStringExtra("task_id"));
	}
}
