/*
 * Inflates every layout constant in R.layout through a plain Activity's LayoutInflater and
 * collects each failure with its root cause. The test then fails once, listing every layout that
 * broke rather than stopping at the first.
 */
package com.privinia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app (those its adapters, fragments and dialogs inflate too) inflates with the views it names. */
@RunWith(RobolectricTestRunner.class)
public class AllLayoutsTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(host);
		List<String> failed = new ArrayList<String>();
		// Each public field of R.layout is a static int resource id, so reflection reaches every
		// layout without naming any.
		for (Field f : R.layout.class.getFields()) {
			try {
				// A FrameLayout parent with attachToRoot false lets the root's layout params be
				// resolved without adding the view anywhere.
				inflater.inflate(f.getInt(null), new FrameLayout(host), false);
			} catch (Throwable t) {
				// Inflation errors are often wrapped, for example in InflateException, so the
				// deepest cause is the one recorded.
				Throwable c = t;
				while (c.getCause() != null) {
					c = c.getCause();
				}
				failed.add(f.getName() + ": " + c);
			}
		}
		assertTrue(failed.toString(), failed.isEmpty());
	}
}
