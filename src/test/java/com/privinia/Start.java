/*
 * Launches GuideActivity against a ZubuServer started in the test, printing its class name and
 * visible non-empty texts. It then does the same for the first activity that screen starts. The
 * wait polls up to 100 times, idling the main looper and sleeping 100 ms each time, about 10 s in
 * all, and stops at the first started Intent. If none comes, only the launcher screen is printed.
 */
package com.privinia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privinia.ui.activities.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import zubu.server.ZubuServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: the server stand-in on 127.0.0.1, then the launcher GuideActivity under
 * Robolectric; prints each screen it leads to and that screen's visible texts.
 * Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		Activity screen = Robolectric.buildActivity(GuideActivity.class).setup().get();
		show(screen);
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				// The next screen is built from the started Intent's component class, so it
				// receives the same extras.
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				show(screen);
				break;
			}
			Thread.sleep(100);
		}
		server.stop();
	}

	private static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getName());
		texts(screen.getWindow().getDecorView());
	}

	private static void texts(View v) {
		// An INVISIBLE or GONE view ends the walk for its whole subtree, so text inside hidden
		// containers is never printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("   " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
