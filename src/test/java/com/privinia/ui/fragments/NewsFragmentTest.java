/*
 * Hosts NewsFragment in a bare activity and drives its RecyclerView paging against ZubuServer.
 * Setup stores twelve dynamics from one user, signs that user in through ZubuApp and
 * Constent.Login_State, and waits for the first page. The tests scroll by dispatching raw touch
 * events and read the footer, which is taken as the last child. Constent.Login_State is a shared
 * static that a test flips to make a load fail; tearDown destroys the host, clears the property
 * and stops the server.
 */
package com.privinia.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.entities.User;
import com.privinia.testsupport.LocalHttp;
import com.privinia.ui.activities.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zubu.server.Store;
import zubu.server.ZubuServer;

/** The news screen: a RecyclerView inside the load-more container, filled from GET_NEWS ten a page. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

	/**
	 * Gives the fragment a container with id 1 and adds it there; BaseActivity's init hooks stay
	 * empty because the fragment builds its own views.
	 */
	public static class Host extends BaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout root = new FrameLayout(this);
			// This id must match the one passed to add() below, since the transaction places the
			// fragment in the view that has that id.
			root.setId(1);
			setContentView(root);
			getSupportFragmentManager().beginTransaction().add(1, new NewsFragment()).commit();
		}

		protected void initViews() {
		}

		protected void initListener() {
		}

		protected void initData() {
		}

		protected void initSetting() {
		}
	}

	private ZubuServer server;
	private ActivityController<Host> host;
	private RecyclerView list;

	/** 12 news; the screen shows the header, the newest 10 and the footer */
	@Before
	public void showFirstPage() throws Exception {
		server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		Store.User u = new Store.User();
		u.id = server.store.next();
		u.name = "小明";
		server.store.users.put(u.id, u);
		for (int i = 0; i < 12; i++) {
			Store.Dynamic d = new Store.Dynamic();
			d.id = server.store.next();
			d.userId = u.id;
			d.content = "动态" + i;
			server.store.dynamics.put(d.id, d);
		}
		User me = new User();
		me.setUserId(u.id);
		ZubuApp.setUser(me);
		// Loads go through with the value 2; errorShowsInTheFooterAndAClickRetries sets 1 to make
		// one fail.
		Constent.Login_State = 2;
		host = Robolectric.buildActivity(Host.class).setup();
		list = (RecyclerView) host.get().findViewById(R.id.recyclerView);
		// The 12 children are the header, ten items and the footer; child 1, the first item, is
		// the newest, 动态11.
		LocalHttp.waitFor(() -> list.getChildCount() == 12);
		assertEquals("动态11", ((TextView) list.getChildAt(1).findViewById(R.id.tv_view_text_news_item_content)).getText().toString());
	}

	@After
	public void tearDown() {
		host.destroy();
		System.clearProperty("zubu.server");
		server.stop();
	}

	/** Scrolling to the bottom loads the next page; after the last one the footer says so and scrolling asks no more. */
	@Test
	public void bottomLoadsTheNextPageUntilNoMore() throws Exception {
		scrollToBottom();
		// The second page brings the remaining two: the header, 12 items and the footer make 14,
		// with 动态0 at child 12.
		LocalHttp.waitFor(() -> list.getChildCount() == 14);
		assertEquals("动态0", ((TextView) list.getChildAt(12).findViewById(R.id.tv_view_text_news_item_content)).getText().toString());
		// Once this page has loaded the footer is hidden; the next scroll is what makes it report
		// that there is no more.
		assertEquals(View.GONE, footer().getVisibility());

		String noMore = host.get().getString(R.string.cube_views_load_more_loaded_no_more);
		scrollToBottom();
		LocalHttp.waitFor(() -> noMore.equals(footer().getText().toString()));
		// A further scroll must not ask again: the text and the 14 children stay as they were.
		scrollToBottom();
		assertEquals(noMore, footer().getText().toString());
		assertEquals(14, list.getChildCount());
	}

	/** A failed load shows its message in the footer; a click on the footer tries again. */
	@Test
	public void errorShowsInTheFooterAndAClickRetries() throws Exception {
		// With Login_State at 1 the load fails at once and the footer shows the not_login message,
		// checked without waiting.
		Constent.Login_State = 1;
		scrollToBottom();
		assertEquals(View.VISIBLE, footer().getVisibility());
		assertEquals(host.get().getString(R.string.not_login), footer().getText().toString());

		Constent.Login_State = 2;
		footer().performClick();
		// The click restarts the load; the loading text shows straight away, and the wait ends
		// once any reply replaces it.
		assertEquals(host.get().getString(R.string.cube_views_load_more_loading), footer().getText().toString());
		LocalHttp.waitFor(() -> !footer().getText().toString().equals(host.get().getString(R.string.cube_views_load_more_loading)));
	}

	private TextView footer() {
		// The footer is the last child and a plain TextView.
		return (TextView) list.getChildAt(list.getChildCount() - 1);
	}

	/** 手指从下往上划到底, 然后松开 */
	private void scrollToBottom() {
		// Each pair is an action and a y coordinate at x 10: down at 10000, moves to 5000 and then
		// 0, up at 0, so the content is dragged upward until the list reaches its end.
		int[][] events = { { MotionEvent.ACTION_DOWN, 10000 }, { MotionEvent.ACTION_MOVE, 5000 }, { MotionEvent.ACTION_MOVE, 0 }, { MotionEvent.ACTION_UP, 0 } };
		for (int[] e : events)
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
	}
}
