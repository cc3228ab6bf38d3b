package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.User;
import com.privinia.app.db.SqlHelper;

import java.util.List;

/**
 * 环信联系人存到本地数据库
 */
public class UserDao {

	public static final String TABLE_NAME = "contacts";
	private SqlHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = new SqlHelper(context);
	}

	/**
	 * 保存好友列表（替换原有的）
	 */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (username TEXT PRIMARY KEY, nick TEXT, header TEXT)");
		db.delete(TABLE_NAME, null, null);
		for (User user : contactList) {
			ContentValues values = new ContentValues();
			values.put("username", user.getUsername());
			values.put("nick", user.getNick());
			values.put("header", user.getHeader());
			db.replace(TABLE_NAME, null, values);
		}
		db.close();
	}
}
