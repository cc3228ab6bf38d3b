/*
 * Runs both comment screens, for a task and for a dynamic, against an in-process ZubuServer whose
 * Store the test fills directly. For each screen it waits for the first load, adds a comment on
 * the server behind the app's back, pulls to refresh, then posts. The server URL property and the
 * logged-in user id are global, so they are set before any activity is built and reset in finally.
 */
package com.privinia.ui.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.constent.Constent;
import com.privinia.testsupport.LocalHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	/**
	 * 任务的评论页和动态的评论页: 写评论时下拉刷新, 写了一半的评论留在输入框里; 发出的评论进了列表, 输入框才清空。
	 */
	@Test
	public void typedCommentStaysUntilItIsPosted() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.User me = new Store.User();
			me.id = server.store.next();
			me.name = "我";
			server.store.users.put(me.id, me);
			Constent.login_userid = me.id;
			Store.Task task = new Store.Task();
			task.id = server.store.next();
			task.userId = me.id;
			server.store.tasks.put(task.id, task);
			Store.Dynamic dynamic = new Store.Dynamic();
			dynamic.id = server.store.next();
			dynamic.userId = me.id;
			server.store.dynamics.put(dynamic.id, dynamic);

			// Each row holds the activity class, the id sent as the task_id extra, and the
			// server-side comment list that screen reads; both screens take their id under the
			// same extra key.
			for (Object[] page : new Object[][] { { CommentActivity.class, task.id, task.comments },
					{ DongtaiCommentActivity.class, dynamic.id, dynamic.comments } }) {
				@SuppressWarnings("unchecked")
				Activity screen = Robolectric.buildActivity((Class<Activity>) page[0],
						new Intent().putExtra("task_id", "" + page[1])).setup().get();
				EditText input = (EditText) screen.findViewById(R.id.ac_comment_commentContent);
				TextView count = (TextView) screen.findViewById(R.id.ac_comment_commentNum);
				// Waiting for the first load to finish makes sure the comment added next can only
				// appear through the pull-to-refresh, not through the initial fetch.
				LocalHttp.waitFor(() -> "评论(0)".contentEquals(count.getText()));
				Store.Comment other = new Store.Comment();
				other.id = server.store.next();
				other.userId = me.id;
				other.content = "先到的评论";
				@SuppressWarnings("unchecked")
				List<Store.Comment> comments = (List<Store.Comment>) page[2];
				comments.add(other);

				input.setText("写到一半");
				pullDown(screen.findViewById(R.id.ac_comment_XListView));
				LocalHttp.waitFor(() -> "评论(1)".contentEquals(count.getText()));
				assertEquals("写到一半", input.getText().toString());

				screen.findViewById(R.id.ac_comment_publish_sumbit).performClick();
				// Two is the comment slipped in above plus the one just posted, so the input is
				// checked only after the post has reached the list.
				LocalHttp.waitFor(() -> "评论(2)".contentEquals(count.getText()));
				assertEquals("", input.getText().toString());
			}
		} finally {
			// Reset even when an assertion fails, so later tests neither run as this user nor call
			// a stopped server.
			Constent.login_userid = 0;
			System.clearProperty("zubu.server");
			server.stop();
		}
	}

	/** 手指在列表上往下拉 */
	private static void pullDown(View list) {
		// All events share one down time, as events of a single gesture must; seven moves go from
		// y 40 to 400 in steps of 60, so the finger travels 390 px down from the touch at y 10.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 40; y <= 400; y += 60)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
	}
}
