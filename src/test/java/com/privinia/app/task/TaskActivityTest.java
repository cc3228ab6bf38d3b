package com.privinia.app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.privinia.R;
import com.privinia.testsupport.LocalHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

	/**
	 * 发布任务(全新雇佣·买)经 TaskActivity 的界面: 缺金额时不发; 发布后主界面该类的任务列表(TaskFragment 的
	 * nearQueryTask 请求)里有这条任务, 另一类(个性需求)的列表里没有。
	 */
	@Test
	public void publishedTaskShowsInTheMainScreensList() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.User me = new Store.User();
			me.id = server.store.next();
			me.name = "发布人";
			me.phone = "13800000001";
			server.store.users.put(me.id, me);
			RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
					.putString("userId", String.valueOf(me.id)).putString("user", me.phone).commit();

			Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class)
					.putExtra("taskTypeId", 1).putExtra("businessType", 0);
			TaskActivity screen = Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
			((EditText) screen.findViewById(R.id.task_publish_theme)).setText("帮取快递");
			screen.findViewById(R.id.task_publish_btn).performClick();
			assertEquals("请填写任务主题、金额和联系电话", ShadowToast.getTextOfLatestToast());
			assertTrue(server.store.tasks.isEmpty());

			((EditText) screen.findViewById(R.id.task_publish_money)).setText("12.5");
			screen.findViewById(R.id.task_publish_btn).performClick();
			LocalHttp.waitFor(screen::isFinishing);
			assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

			TaskFragment hire = list(1), demand = list(0);
			LocalHttp.waitFor(() -> shown(hire) && shown(demand));
			JSONObject task = hire.adapter_task_list.getArray().getJSONObject(0);
			assertEquals("帮取快递", task.getString("theme"));
			assertEquals(12.5, task.getDouble("moneys"), 0);
			assertEquals(me.id, task.getInt("userId"));
			assertEquals("13800000001", task.getString("contactPhone"));
			assertEquals(0, demand.adapter_task_list.getArray().length());
		} finally {
			System.clearProperty("zubu.server");
			server.stop();
		}
	}

	/** 列表已收到服务器的回复(加载中时隐藏) */
	private static boolean shown(TaskFragment fragment) {
		return fragment.getView().findViewById(R.id.task_list).getVisibility() == View.VISIBLE;
	}

	/** 主界面的一页任务列表, 取 taskTypeId 类的任务(它在 2 秒后请求) */
	private static TaskFragment list(int taskTypeId) {
		TaskFragment fragment = TaskFragment.newInstance();
		fragment.GET_TASK_LIST_TYPE = taskTypeId;
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return fragment;
	}
}
