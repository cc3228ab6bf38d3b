/*
 * Caches the logged-in user's id from row id 1 of the loginUser table in the static userId; it
 * must be called before userId is read.
 */
package com.privinia.app.user.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privinia.app.db.SqlHelper;

/**
 * 当前登录用户:从本地数据库(登录时写入的一号记录)读取
 */
public class NowUser {
	public static String userId;

	public static void getSqlData(Context context) {
		SQLiteDatabase db = new SqlHelper(context).getReadableDatabase();
		Cursor cursor = db.query("loginUser", new String[] { "userId" }, "id=?", new String[] { "1" }, null, null, null);
		// With no such row, userId keeps its previous value, or null if it was never set.
		if (cursor.moveToFirst()) {
			userId = cursor.getString(0);
		}
		cursor.close();
	}
}
