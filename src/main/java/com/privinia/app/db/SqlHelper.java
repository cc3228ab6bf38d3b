/*
 * Creates the local SQLite database at version 1 with a loginUser table and a record table, and
 * seeds loginUser with one row whose id is 1.
 */
package com.privinia.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "Zubuuser.db";
	public static final int VERSION = 1;

	public SqlHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE `loginUser` (" + "`id` INT NOT NULL ,"
				+ "`userId` VARCHAR( 255 )  ,"
				+ "`headPortrait` VARCHAR(255) ,"
				+ "`userName` VARCHAR( 255 ) , PRIMARY KEY (`id`));";
		String software = "CREATE TABLE `record` ("
				+ "`id`  integer PRIMARY KEY,"
				+ "`str`  varchar(255))";
		System.out.println(sql);
		// The seed row goes in before the record table is created; onCreate runs only when the
		// database file does not yet exist, so the row is written once.
		String sql_hite = "insert into loginUser "+"(id,userId,headPortrait,userName) "+" values (1,'11','22','1');";
		System.out.println(sql_hite);
		db.execSQL(sql);
		db.execSQL(sql_hite);
		db.execSQL(software);

	}

	/**
	 * Empty, so raising VERSION would run no schema changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
