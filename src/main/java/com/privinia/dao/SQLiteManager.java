/*
 * Holds one lazily created SQLiteManager that keeps the ZubuSQLite database open, and inserts,
 * reads and clears rows of search_task.
 */
package com.privinia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteManager {
	
	/**
	 * Built on the first getInstance call, and the context given to later calls is ignored.
	 */
	public static SQLiteManager sqliteManager=null;
	private SQLiteDatabase database=null;

	private SQLiteManager(Context context){
		// Opening through the helper runs ZubuSQLite.onCreate when the database is first created.
		database = new ZubuSQLite(context).getReadableDatabase();
	}

	public static SQLiteManager getInstance(Context context){
		if(sqliteManager == null){
			sqliteManager = new SQLiteManager(context);
		}
		return sqliteManager;
	}


	public void insertSearchTask(TaskSearchBean taskSearchBean){
		ContentValues values = new ContentValues();
		values.put("name",taskSearchBean.name);
		values.put("url",taskSearchBean.url);
		database.insert("search_task",null,values);
	}

	public TaskSearchBean getTaskSearchBean(){
		TaskSearchBean taskSearchBean = new TaskSearchBean();
		Cursor cursor = database.query("search_task",null,null,null,null,null,null);
		// Each row overwrites the same bean, so the last row wins. An empty table yields a bean
		// with default fields. Columns 0 to 2 are id, name and url, in table order.
		while(cursor.moveToNext()){
			taskSearchBean.id = cursor.getInt(0);
			taskSearchBean.name = cursor.getString(1);
			taskSearchBean.url = cursor.getString(2);
		}
		cursor.close();
		return taskSearchBean;
	}

	public void deleteSearchTaskBean(){
		// A null where-clause deletes every row.
		database.delete("search_task",null,null);
	}

}
