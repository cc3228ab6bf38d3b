/*
 * Checks the hour PickerView of ActivityTimeSelect by feeding it synthetic down, move and up touch
 * events and recording each value passed to its select listener.
 */
package com.privinia.app.user.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.privinia.widget.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityTimeSelectTest {

	/** Dragging a time wheel up moves the selection one item per item height and stops at the last item; releasing
	 * reports the selected item. */
	@Test
	public void draggingSelectsAndReleaseReports() {
		ActivityTimeSelect activity = Robolectric.buildActivity(ActivityTimeSelect.class).setup().get();
		PickerView hours = activity.pickerView1;
		final List<String> selected = new ArrayList<String>();
		hours.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				selected.add(text);
			}
		});
		// The item height the test assumes, 16 × scaledDensity × 2.5; at a scaledDensity of 1 this
		// is 40 px, so a drag of −2.1 items is −84 px.
		float item = 16 * activity.getResources().getDisplayMetrics().scaledDensity * 2.5f;

		drag(hours, -2.1f * item);
		// The extra 0.1 of an item adds no step.
		assertEquals("2", hours.getCurrentSeletced());
		assertEquals("[2]", selected.toString());

		// A drag of 100 items goes far past the list, so the selection stops at "12". Each release
		// adds one entry to the listener's record.
		drag(hours, -100 * item);
		assertEquals("12", hours.getCurrentSeletced());
		assertEquals("[2, 12]", selected.toString());
	}

	private static void drag(PickerView picker, float dy) {
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t, and only y changes by dy, so the gesture is a
		// straight vertical drag at x = 10.
		picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		picker.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
		picker.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
	}
}
