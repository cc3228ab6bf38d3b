/*
 * SQLiteOpenHelper for the SHPLASH.db file at version 1. onCreate builds the shplashs table with
 * the home, NAME and PHONE columns, each VARCHAR(4).
 */
package com.easemob.shplash.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 数据库连接类
public class DatabaseHelperShplash extends SQLiteOpenHelper {

	// 定义数据库名称
	private static final String DBNAME = "SHPLASH.db";
	// 定义数据库版本号
	private static final int VERSION = 1;

	public DatabaseHelperShplash(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			String sql = "CREATE TABLE shplashs (home VARCHAR(4), NAME VARCHAR(4), PHONE VARCHAR(4))";
			db.execSQL(sql);
		} catch (Exception e) {
			System.out.println("创建表失败");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 用来更新数据库（版本控制）
		try {
			// This runs only when VERSION is raised above the stored version. onCreate is then
			// called again, and any exception is ignored.
			db.execSQL("DROP TABLE IF EXISTS SHPLASH");
			onCreate(db);
		} catch (Exception e) {
		}

	}

}
