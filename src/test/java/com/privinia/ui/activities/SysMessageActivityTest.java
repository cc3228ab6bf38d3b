/*
 * Pages system messages through SysMessageActivity: twelve messages sit in the store, ten arrive
 * on the first load, and the last two arrive after the footer is tapped.
 */
package com.privinia.ui.activities;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;

import com.privinia.R;
import com.privinia.adapter.SysMsgadapter;
import com.privinia.testsupport.LocalHttp;
import com.privinia.ui.customviews.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class SysMessageActivityTest {

	/** Tapping "more" under the system messages loads the next page after the first ten. */
	@Test
	public void moreLoadsTheNextPage() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			// Each entry is the content followed by a time of 1000 * i, so msg0 is the oldest and
			// msg11 the newest.
			for (int i = 0; i < 12; i++)
				server.store.sysMsgs.add(new String[] { "msg" + i, String.valueOf(1000L * i) });
			SysMessageActivity activity = Robolectric.buildActivity(SysMessageActivity.class).setup().get();
			XListView list = (XListView) activity.findViewById(R.id.sys_msg_listView);
			// XListView wraps the list adapter in a HeaderViewListAdapter; unwrapping it reaches
			// SysMsgadapter, whose count leaves out the header and footer.
			final SysMsgadapter adapter = (SysMsgadapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			LocalHttp.waitFor(() -> adapter.getCount() == 10);

			// The footer is the wrapping adapter's last position; getView returns that footer
			// view, and its first child takes the click.
			ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
			footer.getChildAt(0).performClick();
			LocalHttp.waitFor(() -> adapter.getCount() == 12);
			// Index 11 is the last row, and it holds msg0, the oldest message.
			assertEquals("msg0", adapter.sysMsgArray.getJSONObject(11).getString("content"));
		} finally {
			System.clearProperty("zubu.server");
			server.stop();
		}
	}
}
