/*
 * Opens database "Zubu" at version 1. When the database is first created, onCreate adds the
 * first_loc and search_task tables, and onUpgrade performs no migration.
 */
package com.privinia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ZubuSQLite extends SQLiteOpenHelper{

	public ZubuSQLite(Context context) {
		super(context, "Zubu", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table first_loc(country text,province text,city text,citycode text,address text,street text,altitude text);";
		db.execSQL(sql);

		// Column order id, name, url is what SQLiteManager reads by index.
		String sql2 = "create table if not exists search_task (id integer primary key autoincrement, name varchar(100) ,url varchar(100))";
		db.execSQL(sql2);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
