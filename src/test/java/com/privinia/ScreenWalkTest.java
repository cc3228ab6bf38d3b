/*
 * Walks the app with Robolectric by touch, against a local ZubuServer that holds one seeded user
 * so the login succeeds. Each step taps a control, takes the started screen from next, and builds
 * it with open, which runs controls over the new screen. centre is the check itself. A control
 * must have a size, lie within the window, and be what reached finds under its centre when
 * searching children from the topmost down.
 */
package com.privinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.privinia.app.home.ZubuActivity;
import com.privinia.app.user.activity.UserLogin;
import com.privinia.app.user.activity.UserRegister;
import com.privinia.app.user.activity.UserRetrievePassword;
import com.privinia.testsupport.FinishedScroller;
import com.privinia.ui.activities.GuideActivity;
import com.privinia.ui.activities.MyActivityUserAccountXiangqing;
import com.privinia.ui.activities.MyActivityWeclcome;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import zubu.server.Store;
import zubu.server.ZubuServer;

/**
 * The walk from the start by touch on a 360 x 740 dp phone: guide pages, login, register and forgotten password, the
 * main screen's tabs and menu. On each screen on the way every control has a size, lies on the screen and is what a
 * touch at its centre reaches; each step is a touch there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FinishedScroller.class, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

	@Test
	public void everyControlOnTheWayIsReachedByATouch() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		// The server's address is published in this property; the finally block stops the server
		// and clears the property even when an assertion fails.
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.User me = new Store.User();
			me.id = server.store.next();
			me.phone = "13800005555";
			me.name = "小张";
			// The stored password goes through Md5.MD5, while the login screen is later given the
			// plain "right1".
			me.password = com.privinia.tool.Md5.MD5("right1");
			server.store.users.put(me.id, me);

			Activity welcome = open(next(Robolectric.buildActivity(GuideActivity.class).setup().get()), MyActivityWeclcome.class);
			Activity login = open(tapTo(welcome, welcome.findViewById(R.id.ac_welcome_textView)), UserLogin.class); // 跳过
			// Register and forgotten password are only checked on opening; the walk goes on from
			// the same login screen.
			open(tapTo(login, login.findViewById(R.id.re)), UserRegister.class);
			open(tapTo(login, login.findViewById(R.id.password_re)), UserRetrievePassword.class);
			type(login, R.id.user_name, me.phone);
			type(login, R.id.user_password, "right1");
			ZubuActivity main = (ZubuActivity) open(tapTo(login, login.findViewById(R.id.login)), ZubuActivity.class);
			ViewPager pager = (ViewPager) main.findViewById(R.id.ac_zubu_viewPager);
			// Each navigation tap must move the pager to that index. The loop ends on tab 0, and
			// every tab's screen is checked.
			for (int tab : new int[] { 3, 2, 1, 0 }) {
				tap(main, main.findViewById(NAVIGATION[tab]));
				assertEquals(tab, pager.getCurrentItem());
				controls(main.getWindow().getDecorView());
			}
			tap(main, main.findViewById(R.id.ac_zubu_menu));
			DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.ac_base_drawerLayout);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // 抽屉的动画
			assertTrue(drawer.isDrawerOpen(Gravity.START));
			controls(main.findViewById(R.id.left_drawer));
			open(tapTo(main, main.findViewById(R.id.view_zubu_menu_myAssets)), MyActivityUserAccountXiangqing.class);
		} finally {
			server.stop();
			System.clearProperty("zubu.server");
		}
	}

	/**
	 * Navigation item ids, indexed by the pager page they select.
	 */
	private static final int[] NAVIGATION = { R.id.ac_zubu_navigationItem0, R.id.ac_zubu_navigationItem1, R.id.ac_zubu_navigationItem2, R.id.ac_zubu_navigationItem3 };

	/**
	 * Polls up to 50 times, 100 ms apart (about 5 s). The main looper runs each round, so a screen
	 * started after work such as the login request still arrives.
	 */
	private static Intent next(Activity a) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no screen started from " + a.getClass().getSimpleName());
	}

	/**
	 * Fails if the intent names a different screen. The screen is built with setup and idled
	 * before its controls are checked.
	 */
	private static Activity open(Intent intent, Class<? extends Activity> expected) throws Exception {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(expected, intent).setup().get();
		ShadowLooper.idleMainLooper();
		controls(a.getWindow().getDecorView());
		return a;
	}

	private static void type(Activity a, int id, String text) throws Exception {
		EditText field = (EditText) a.findViewById(id);
		// The field is tapped first, so it must itself be reachable by a touch; the text is then
		// set directly.
		tap(a, field);
		field.setText(text);
	}

	/** A touch at the centre of the control. */
	private static void tap(Activity a, View control) {
		int[] at = centre(control);
		long now = SystemClock.uptimeMillis();
		// Down and up share one down time and are 50 ms apart; idling afterwards runs whatever the
		// click posted.
		a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		a.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
		ShadowLooper.idleMainLooper();
	}

	private static Intent tapTo(Activity a, View control) throws InterruptedException {
		tap(a, control);
		return next(a);
	}

	/** The centre of a control that has a size, lies on the screen and is what a touch there reaches. */
	private static int[] centre(View control) {
		// The name is used only in failure messages; a control without an id is reported as
		// content.
		String name = control.getResources().getResourceEntryName(control.getId() > 0 ? control.getId() : android.R.id.content);
		assertTrue(name + " is " + control.getWidth() + " x " + control.getHeight() + " px", control.getWidth() > 0 && control.getHeight() > 0);
		View screen = control.getRootView();
		int[] at = new int[2];
		control.getLocationInWindow(at);
		assertTrue(name + " at " + at[0] + "," + at[1] + " lies off the screen", at[0] >= 0 && at[1] >= 0
				&& at[0] + control.getWidth() <= screen.getWidth() && at[1] + control.getHeight() <= screen.getHeight());
		// Example: a 200 x 48 control whose corner is at 20,100 is touched at 120,124.
		at[0] += control.getWidth() / 2;
		at[1] += control.getHeight() / 2;
		View reached = reached(screen, at[0], at[1]);
		// Climbs from the reached view through its parents and passes only on reaching the
		// control, so a clickable child inside it counts as the control. A null reached view, or
		// one outside it, fails as covered.
		for (View v = reached; v != control; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			assertTrue(name + " is covered by " + reached, v != null);
		}
		return at;
	}

	/** The view a touch at x, y in the window reaches: the topmost clickable one. */
	private static View reached(View v, int x, int y) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// A view that is not visible, or that does not contain the point, reaches nothing.
		if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
			return null;
		}
		if (v instanceof ViewGroup) {
			// Children are tried from last to first because later children draw on top. The first
			// clickable hit wins, and the group itself counts only when no child is hit.
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View child = reached(((ViewGroup) v).getChildAt(i), x, y);
				if (child != null) {
					return child;
				}
			}
		}
		return v.isClickable() || v.isLongClickable() ? v : null;
	}

	/** Every control of the screen part (out of lists, and of the pages a pager shows) passes centre(). */
	private static void controls(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// A pager's non-empty page containers are not checked themselves; their controls are
		// checked below.
		if (v.isClickable() && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0 && v.getParent() instanceof ViewPager)) {
			centre(v);
		}
		// Adapter rows are not walked. Of a pager's children, only the one whose left edge equals
		// the pager's scroll offset is walked, which is the page on screen.
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View child = ((ViewGroup) v).getChildAt(i);
				if (!(v instanceof ViewPager) || child.getLeft() == v.getScrollX()) {
					controls(child);
				}
			}
		}
	}
}
