/*
 * Seeds 25 of my dynamics and opens my dynamics screen. It presses the footer's 查看更多 three times,
 * then checks that all 25 appear once, with the first one added last.
 */
package com.privinia.app.dynamic;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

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
public class Activity_Dynamic_Icon_MyTest {

	/** 我的动态: 25 条动态, 点三次“查看更多”, 列表列出全部 25 条, 每条一次。 */
	@Test
	public void moreListsEveryDynamicOnce() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.User me = new Store.User();
			me.id = server.store.next();
			me.name = "我";
			server.store.users.put(me.id, me);
			RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("userId", String.valueOf(me.id)).commit();
			for (int i = 0; i < 25; i++) {
				Store.Dynamic d = new Store.Dynamic();
				d.id = server.store.next();
				d.userId = me.id;
				d.content = "动态" + i;
				server.store.dynamics.put(d.id, d);
			}
			Activity_Dynamic_Icon_My a = Robolectric.buildActivity(Activity_Dynamic_Icon_My.class).setup().get();
			XListView list = (XListView) a.findViewById(R.id.fragment_zhubu_dynamic_listview);
			ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			// After the first 10 rows, three presses must end at exactly 25, so no later load may
			// repeat rows already shown.
			LocalHttp.waitFor(() -> rows.getCount() == 10);
			for (int k = 0; k < 3; k++) {
				// The footer is the last item of the outer, wrapping adapter; its first child is
				// the 查看更多 TextView.
				TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
				more.performClick();
				// Each press counts as finished once the footer reads 查看更多 again.
				LocalHttp.waitFor(() -> "查看更多".equals(more.getText().toString()));
			}
			assertEquals(25, rows.getCount());
			// Index 24, the last row, holds 动态0, the first dynamic added, so the list runs newest
			// first.
			assertEquals("动态0", ((Dynamic) rows.getItem(24)).getStrContent());
		} finally {
			System.clearProperty("zubu.server");
			server.stop();
		}
	}
}
