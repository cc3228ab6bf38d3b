/*
 * Drives MyActivitySelectBank through Robolectric and reads what it hands back to its caller from
 * the activity shadow. One test checks that the layout is nested under TitleActivity's bar and
 * what tapping a row returns; the other checks the back arrow.
 */
package com.privinia.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privinia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyActivitySelectBankTest {

	/** The screen's layout sits under TitleActivity's title bar, which shows the screen's title; picking a bank returns its name. */
	@Test
	public void pickedBankIsReturnedUnderTheTitleBar() {
		MyActivitySelectBank activity = Robolectric.buildActivity(MyActivitySelectBank.class).setup().get();
		// The title view belongs to the bar, so matching R.string.selcetbank shows that the screen
		// passed its title through.
		assertEquals(activity.getString(R.string.selcetbank), ((TextView) activity.findViewById(R.id.tv_activity_title)).getText().toString());
		ListView banks = (ListView) activity.findViewById(R.id.listView_selectbank);
		// The list's parent is the screen's own root layout, and that layout's parent must be the
		// bar's content frame.
		assertSame(activity.findViewById(R.id.fl_activity_title_content), ((View) banks.getParent()).getParent());

		// Position 1 is the second bank row; its name comes back under the "BankName" extra, with
		// result code 10001.
		banks.performItemClick(null, 1, 1);

		assertTrue(activity.isFinishing());
		assertEquals(10001, shadowOf(activity).getResultCode());
		assertEquals("中国建设银行", shadowOf(activity).getResultIntent().getStringExtra("BankName"));
	}

	/** The title bar's back arrow closes the screen without a result. */
	@Test
	public void backArrowClosesTheScreen() {
		MyActivitySelectBank activity = Robolectric.buildActivity(MyActivitySelectBank.class).setup().get();
		activity.getIvBack().performClick();
		assertTrue(activity.isFinishing());
		// Nothing was set as a result, so the shadow reports the default RESULT_CANCELED.
		assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
