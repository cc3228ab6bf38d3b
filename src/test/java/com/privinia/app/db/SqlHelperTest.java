/*
 * Checks the tables a fresh SqlHelper database starts with: loginUser holds exactly one row and
 * record holds none.
 */
package com.privinia.app.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqlHelperTest {

	/** A new database holds the one login-user row that login overwrites, and an empty search record. */
	@Test
	public void newDatabaseHasTheLoginUserRowAndNoRecords() {
		SQLiteDatabase db = new SqlHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		Cursor c = db.rawQuery("select id, userId from loginUser", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// The single row's id is 1, the row that login overwrites.
		assertEquals(1, c.getInt(0));
		c.close();
		Cursor r = db.rawQuery("select * from record", null);
		assertEquals(0, r.getCount());
		r.close();
	}
}
