/*
 * Builds the app's local SQLite database through SQLiteOpenHelper. The helper calls onCreate once,
 * when the database file does not yet exist, and it creates four tables: friends, cached users,
 * local push conversations and the user record. The table name constants are public so that other
 * code can query these tables by name.
 */
package com.privinia.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLitesHelper extends SQLiteOpenHelper {
    // 数据库名
    private static final String DATA_BASES_NAME = "paoke_data_bases";

    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it makes
     * existing installs go through onUpgrade rather than onCreate.
     */
    private static final int DATA_BASES_VERSION = 1;// 数据库版本号

    public static final String TABLE_NAME_FRIENDS="tab_friends";

    public static final String TABLE_NAME_USER="tab_user";

    public static final String TABLE_NAME_CACHE_USERS="tab_cache_users";

    public static final String TABLE_NAME_LOCAL_PUSH_CONVERSATION="table_local_push_conversation";

    public SQLitesHelper(Context context) {
        super(context, DATA_BASES_NAME, null, DATA_BASES_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created only in this method, so a column added here reaches an already
        // created database only through onUpgrade.
        db.execSQL(String.format("CREATE TABLE %s (_id PRIMARYKEY AUTO INCREMENT INTEGER, main_user_id INTEGER,user_id INTEGER, user_name TEXT,user_icon TEXT)",TABLE_NAME_FRIENDS));
        db.execSQL(String.format("CREATE TABLE %s (_id PRIMARYKEY AUTO INCREMENT INTEGER, user_id INTEGER,user_name TEXT,user_icon TEXT)",TABLE_NAME_CACHE_USERS));
        db.execSQL(String.format("CREATE TABLE %s (_id PRIMARYKEY AUTO INCREMENT INTEGER,user_id INTEGER,type INTEGER,unread_number INTEGER)",TABLE_NAME_LOCAL_PUSH_CONVERSATION));
        db.execSQL(String.format("create table %s (_id PRIMARYKEY AUTO INCREMENT INTEGER, user_id INTEGER,user_name TEXT,user_received_task_count INETEGER,user_publish_task_count INETEGER,user_auth INTEGER,user_real_name TEXT,user_sex INTEGER,user_age INTEGER,user_birthday DECIMAL,user_lat DECIMAL,user_lng DECIMAL,user_grade INTEGER,user_icon_addr TEXT,password TEXT,state INTEGER,user_phone DECIMAL,user_login_time DECIMAL,user_logout_time DECIMAL,user_password_token TEXT,user_logout DECIMAL)",TABLE_NAME_USER));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
