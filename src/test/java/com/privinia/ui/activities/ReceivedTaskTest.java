/*
 * Follows a received task from the list of tasks the user took, into its detail screen and on to
 * the comment form, then checks the evaluation the server stored. A task owned by another store
 * user is set up with state 3, with the signed-in user as both runner and grabber, and it is
 * expected as the single row in MyActivityMenuReceivingtask. Each next screen is built from the
 * intent the previous one started, read from that screen's shadow.
 */
package com.privinia.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.entities.User;
import com.privinia.testsupport.LocalHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class ReceivedTaskTest {

	/** 我接的任务: 列表里的一条点开详情; 奔跑中的任务“确认并评论”, 选中评提交后服务器记下中评。 */
	@Test
	public void openTheReceivedTaskAndCommentMid() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.User me = user(server.store, "我");
			Store.Task t = new Store.Task();
			t.id = server.store.next();
			t.userId = user(server.store, "老板").id;
			t.theme = "取快递";
			t.businessType = 1;
			t.state = 3;
			t.runner = me.id;
			// The runner is also put in grabbers; the list must show exactly one row for this
			// user.
			t.grabbers.add(me.id);
			server.store.tasks.put(t.id, t);
			User user = new User();
			user.setUserId(me.id);
			ZubuApp.setUser(user);

			MyActivityMenuReceivingtask list = Robolectric.buildActivity(MyActivityMenuReceivingtask.class).setup().get();
			ListView rows = (ListView) list.findViewById(R.id.listView_menu_receivingtask);
			LocalHttp.waitFor(() -> rows.getCount() == 1);
			rows.performItemClick(null, 0, 0);
			// getNextStartedActivity takes the intent the row click started, so the detail screen
			// gets the same extras the app passes.
			TaskDetailsForMeReceivedTaskActivity detail = Robolectric.buildActivity(TaskDetailsForMeReceivedTaskActivity.class,
					shadowOf(list).getNextStartedActivity()).setup().get();
			assertFalse(detail.isFinishing());
			TextView done = (TextView) detail.findViewById(R.id.to_pay);
			// The button's label only appears once the details have loaded, so the test waits for
			// it before clicking.
			LocalHttp.waitFor(() -> "确认并评论".contentEquals(done.getText()));
			assertEquals("取快递", ((TextView) detail.findViewById(R.id.tv_activity_details_for_me_received_task_title)).getText().toString());

			done.performClick();
			PublishCommentTaskActivity comment = Robolectric.buildActivity(PublishCommentTaskActivity.class,
					shadowOf(detail).getNextStartedActivity()).setup().get();
			comment.findViewById(R.id.tv_activity_publish_task_comment_level_mid).performClick();
			((EditText) comment.findViewById(R.id.edit_activity_publish_task_comment_comment_content)).setText("还行");
			comment.findViewById(R.id.btn_activity_publish_task_comment_comment).performClick();
			LocalHttp.waitFor(() -> !t.evaluations.isEmpty());
			// The mid level is stored as "2" at index 4 of the first evaluation row.
			assertEquals("2", t.evaluations.get(0)[4]);
		} finally {
			System.clearProperty("zubu.server");
			server.stop();
		}
	}

	/**
	 * Adds a named store user with a fresh id and a phone built from that id; for example, id 7
	 * gives "13800007", so each user made here has its own phone.
	 */
	private static Store.User user(Store store, String name) {
		Store.User u = new Store.User();
		u.id = store.next();
		u.name = name;
		u.phone = "1380000" + u.id;
		store.users.put(u.id, u);
		return u;
	}
}
