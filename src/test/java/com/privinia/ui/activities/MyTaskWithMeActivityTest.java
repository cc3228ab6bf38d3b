/*
 * Fake-drags the pager of the tasks-related-to-me screen halfway towards its second page and
 * checks that the tab indicator's left margin has moved by half its width, e.g. a 540 px wide
 * indicator must sit at margin 270.
 */
package com.privinia.ui.activities;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.privinia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class MyTaskWithMeActivityTest {

	/** 与我相关的任务: 向第二页划到一半时, 标签下的指示条(半屏宽)也走到两个标签的中间。 */
	@Test
	public void indicatorFollowsTheSwipe() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			MyTaskWithMeActivity screen = Robolectric.buildActivity(MyTaskWithMeActivity.class).setup().get();
			ViewPager pager = (ViewPager) screen.findViewById(R.id.id_page_vp);
			pager.beginFakeDrag();
			// A negative drag moves towards the next page, and half the pager's width gives a page
			// offset of 0.5.
			pager.fakeDragBy(-pager.getWidth() / 2f);
			LinearLayout.LayoutParams line = (LinearLayout.LayoutParams) screen.findViewById(R.id.id_tab_line_iv).getLayoutParams();
			assertEquals(line.width / 2, line.leftMargin);
		} finally {
			System.clearProperty("zubu.server");
			server.stop();
		}
	}
}
