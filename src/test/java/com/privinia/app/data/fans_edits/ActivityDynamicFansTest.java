/*
 * Checks that the fans screen pages its list and reloads on pull-down, against a local ZubuServer
 * seeded with one user who has eleven fans. The logged-in user is chosen through the "user" shared
 * preferences. The screen then loads a first page, a footer click loads more, and a simulated drag
 * refreshes the list. Three helpers hide the adapter layout: fans discounts the header and footer
 * rows, footer digs out the load-more view, and user adds store users.
 */
package com.privinia.app.data.fans_edits;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privinia.R;
import com.privinia.app.dynamic.bean.Dynamic_FansBean;
import com.privinia.testsupport.LocalHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityDynamicFansTest {

	/** 我的粉丝: 一页 10 人, 查看更多列出第 11 人; 之后下拉刷新, 列表重新从第一页读起。 */
	@Test
	public void fansListLoadsMoreAndRefreshesFromTheFirstPage() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		// The zubu.server property points the app at this local server, and the finally block
		// clears it so later tests start without it.
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.User me = user(server.store, "我");
			// Eleven fans make one full page of ten plus one, so loading more must add exactly one
			// row.
			for (int i = 1; i <= 11; i++) {
				Store.Follow f = new Store.Follow();
				f.user = me.id;
				f.fan = user(server.store, "粉丝" + i).id;
				server.store.follows.add(f);
			}
			// The userId saved here decides whose fans the screen asks the server for.
			RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
					.putString("userId", String.valueOf(me.id)).commit();
			Activity_Dynamic_Fans screen = Robolectric.buildActivity(Activity_Dynamic_Fans.class).setup().get();
			ListView list = (ListView) screen.findViewById(R.id.dynamic_fans_listview);
			LocalHttp.waitFor(() -> fans(list) == 10);

			footer(list).performClick();
			LocalHttp.waitFor(() -> fans(list) == 11);

			// Simulated drag: a down at y=10, moves from y=40 to y=400 in steps of 60, then an up
			// at y=400, all stamped with the same time t.
			long t = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			for (int y = 40; y <= 400; y += 60)
				list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
			// After the refresh the list holds only the first page again, ten fans rather than
			// eleven.
			LocalHttp.waitFor(() -> fans(list) == 10);
			// Adapter position 0 is the pull-down header, so position 1 is the first fan row,
			// which must be the first fan created.
			assertEquals("粉丝1", ((Dynamic_FansBean) list.getAdapter().getItem(1)).nicknames);
		} finally {
			System.clearProperty("zubu.server");
			server.stop();
		}
	}

	/** 列表里的粉丝数 (不含下拉头和底部) */
	private static int fans(ListView list) {
		// The adapter count includes the header and the footer, so 12 rows mean 10 fans.
		return list.getAdapter().getCount() - 2;
	}

	/** 底部的“查看更多” */
	private static View footer(ListView list) {
		// The last adapter position is the footer; its view is built fresh (null convertView), and
		// its first child is the clickable load-more view.
		return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	private static Store.User user(Store store, String name) {
		Store.User u = new Store.User();
		u.id = store.next();
		u.name = name;
		// Taking the phone suffix from the store id keeps each seeded user's phone distinct.
		u.phone = "1380000" + u.id;
		store.users.put(u.id, u);
		return u;
	}
}
