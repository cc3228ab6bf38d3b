/*
 * Tests pull-to-refresh on the withdraw record list against a local ZubuServer. Before each pull a
 * record is added on the server. Synthetic touches on the XListView then decide whether the
 * activity reloads its list, which the test watches through the activity's list.
 */
package com.privinia.app.user.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.privinia.R;
import com.privinia.testsupport.LocalHttp;
import com.privinia.widget.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityWithdrawRecordTest {

	/** Pulling the record list down far enough reloads it from the server (a short pull does not); once the reload
	 * stops the refresh, the next pull reloads again. */
	@Test
	public void pullDownReloadsTheRecords() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.User u = new Store.User();
			u.id = server.store.next();
			server.store.users.put(u.id, u);
			// A server withdrawal row is a string array; after a reload the list shows its first
			// field with a minus sign, so "8" becomes "-8".
			u.withdrawals.add(new String[] { "5", "1000", "0" });
			RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
					.putString("userId", String.valueOf(u.id)).commit();
			final ActivityWithdrawRecord activity = Robolectric.buildActivity(ActivityWithdrawRecord.class).setup().get();
			XListView list = (XListView) activity.findViewById(R.id.listview);
			LocalHttp.waitFor(() -> activity.list.size() == 1);

			// Inserted at index 0, so this record comes first after a reload; that is what the
			// "-8" check on item 0 relies on.
			u.withdrawals.add(0, new String[] { "8", "2000", "0" });
			// A 60 px pull is too short to refresh, so the list keeps its one record.
			pull(list, 60);
			assertEquals(1, activity.list.size());
			// A 200 px pull is long enough, and the reload brings both records.
			pull(list, 200);
			LocalHttp.waitFor(() -> activity.list.size() == 2);
			assertEquals("-8", activity.list.get(0).money);

			u.withdrawals.add(0, new String[] { "9", "3000", "0" });
			// A third record and another long pull: the reload only happens if the earlier one
			// ended the refresh state.
			pull(list, 200);
			LocalHttp.waitFor(() -> activity.list.size() == 3);
		} finally {
			System.clearProperty("zubu.server");
			server.stop();
		}
	}

	private static void pull(XListView list, float dy) {
		long t = SystemClock.uptimeMillis();
		// The pull starts at y = 0 and moves to y = dy, so dy is the pull distance in pixels.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, dy, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, dy, 0));
	}
}
