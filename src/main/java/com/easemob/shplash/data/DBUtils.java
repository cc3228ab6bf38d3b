/*
 * Keeps per-column flags in the shplashs table through DatabaseHelperShplash: save adds a row with
 * every flag at 1, update turns a named column from 1 to 2, and find reports whether any row still
 * holds 1 there. Each call closes the helper before it returns.
 */
package com.easemob.shplash.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

// 封装各自方法的工厂类
public class DBUtils {
	private DatabaseHelperShplash dbOpenHelper = null;
	public DBUtils(Context context) {
		dbOpenHelper = new DatabaseHelperShplash(context);
	}
	//增加一条引导数据
	public void save() {
		try {
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			db.execSQL("insert into shplashs(home, NAME, PHONE) values (?, ?, ?)",
					new Object[] { 1, 1, 1 });
		} catch (Exception e) {
			System.out.println("插入数据失败");
		}
		dbOpenHelper.close();
	}
	//修改引导字段
	public void update(String updateName) {
		try {
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			// updateName must be a column name of shplashs, since it is placed directly into the
			// SQL text.
			db.execSQL("update shplashs set "+updateName+"=2  where  "+updateName+"=1");
		} catch (Exception e) {
			System.out.println("修改数据失败");
		}
		dbOpenHelper.close();
	}

	/*
	 * 查询数据
	 */
	public String find(String updateName) {
		// Stays "2" when no row holds 1; after update("home"), find("home") returns "2".
		String result="2";
		try {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select  "+updateName+"   from shplashs where "+updateName+"=?",
					new String[] { String.valueOf(1) });
			if (cursor.moveToNext()) {
				result = cursor.getString(0);
			}
			cursor.close();
			dbOpenHelper.close();
		} catch (Exception e) {
			System.out.println("查询数据失败");
			// null marks a failed query, so callers can tell it apart from "1" and "2".
			return null;
		}
		return result;
	}

}
