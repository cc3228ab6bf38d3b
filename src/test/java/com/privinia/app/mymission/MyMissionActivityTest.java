/*
 * Seeds eight tasks in different states and logs me in through the "user" preferences, the default
 * preferences and Constent.login_userid. It then opens my tasks from the main screen's side menu.
 * The per-state counts are stored in UserData, and MyMissionActivity, built from the same started
 * intent, must show them as labels with counts.
 */
package com.privinia.app.mymission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.app.home.ZubuActivity;
import com.privinia.constent.Constent;
import com.privinia.testsupport.LocalHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class MyMissionActivityTest {

	/** 侧栏"我的任务"先取未读消息(unReadMsg.do), 其回复里各栏的任务数存下, 我的任务表格显示它们 */
	@Test
	public void myTaskGridShowsTheCountOfEachState() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.User me = new Store.User(), other = new Store.User();
			me.id = server.store.next();
			other.id = server.store.next();
			server.store.users.put(me.id, me);
			server.store.users.put(other.id, other);
			// {状态, 发布者, 跑客}: 抢单中 1, 待付款 2, 奔跑中 3 (其一我是跑客), 待确认 0, 已完成 1; 他人抢单中的任务不算
			int[][] tasks = { { 0, me.id, 0 }, { 1, me.id, other.id }, { 1, me.id, other.id }, { 3, me.id, other.id },
					{ 3, me.id, other.id }, { 3, other.id, me.id }, { 4, me.id, other.id }, { 0, other.id, 0 } };
			for (int[] s : tasks) {
				Store.Task t = new Store.Task();
				t.id = server.store.next();
				t.state = s[0];
				t.userId = s[1];
				t.runner = s[2];
				server.store.tasks.put(t.id, t);
			}
			// 登录后的用户状态
			RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
					.putString("userId", String.valueOf(me.id)).commit();
			// Login state is written to three places here; the static one is reset in finally so
			// it cannot leak into other tests.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("userid", me.id).commit();
			Constent.login_userid = me.id;

			ZubuActivity main = Robolectric.buildActivity(ZubuActivity.class).setup().get();
			main.findViewById(R.id.view_zubu_menu_myTask).performClick();
			// The started intent is kept and reused to build MyMissionActivity below.
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(MyMissionActivity.class.getName(), opened.getComponent().getClassName());
			UserData data = new UserData(main);
			// The counts arrive asynchronously; block 3 reading "3" is the running count, which
			// marks that the counts have been stored.
			LocalHttp.waitFor(() -> "3".equals(data.getTaskBlock3()));

			MyMissionActivity screen = Robolectric.buildActivity(MyMissionActivity.class, opened).setup().get();
			GridView grid = (GridView) screen.findViewById(R.id.missiongrid);
			List<String> shown = new ArrayList<String>();
			// Each grid cell's view is a TextView whose text is a label with its count.
			for (int i = 0; i < grid.getAdapter().getCount(); i++)
				shown.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
			// Running counts 3 because one of those tasks is published by the other user with me
			// as runner.
			assertEquals("[抢单中(1), 待付款(2), 奔跑中(3), 待确认(0), 已完成(1)]", shown.toString());
		} finally {
			Constent.login_userid = 0;
			System.clearProperty("zubu.server");
			server.stop();
		}
	}
}
