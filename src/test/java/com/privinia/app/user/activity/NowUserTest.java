/*
 * Checks that NowUser.getSqlData takes the current user id from the loginUser table of SqlHelper's
 * database and keeps it in the static userId.
 */
package com.privinia.app.user.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.privinia.app.db.SqlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NowUserTest {

	/** The current user is the id that login wrote into row 1 of loginUser. */
	@Test
	public void readsTheUserIdLoginStored() {
		ContentValues cv = new ContentValues();
		cv.put("userId", "42");
		// An update, not an insert: row 1 must already exist when SqlHelper creates the database,
		// otherwise nothing changes and the check fails.
		new SqlHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().update("loginUser", cv, "id=?",
				new String[] { "1" });
		NowUser.getSqlData(RuntimeEnvironment.getApplication());
		assertEquals("42", NowUser.userId);
	}
}
