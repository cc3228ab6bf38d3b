/*
 * Wraps one private SharedPreferences file named after the app's package. put picks the typed
 * setter from the value's runtime type, and get picks the typed getter from the default's type.
 * remove, clear and contains work on the same file. Every write path commits at once, so a value
 * put is readable by the next get.
 */
package com.privinia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;

public class MySP {

	private SharedPreferences sp;

	private Context context;

	private SharedPreferences.Editor editor;

	public MySP(Context context) {
		this.context = context;
		// The file name is the package name, so every MySP built from any Context of this app
		// shares the same data.
		this.sp = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * 存储
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, Object value) {
		// A fresh editor is taken on each call and kept in the shared field, which remove also
		// overwrites.
		editor = sp.edit();
		if (value instanceof String)
			editor.putString(key, (String) value);
		else if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Float)
			editor.putFloat(key, (Float) value);
		else if (value instanceof Long)
			editor.putLong(key, (Long) value);
		else
			editor.putString(key, (String) value);
		// commit writes synchronously and returns only after the change is stored.
		editor.commit();
	}

	/**
	 * 取得
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public Object get(String key, Object value) {
		// The default fixes both the getter and the returned type: get("n", 5) returns an Integer,
		// either the stored value or 5. A null default or one of an unlisted type returns null
		// without reading.
		if (value instanceof String)
			return sp.getString(key, (String) value);
		else if (value instanceof Integer)
			return (Integer) sp.getInt(key, (Integer) value);
		else if (value instanceof Boolean)
			return (Boolean) sp.getBoolean(key, (Boolean) value);
		else if (value instanceof Float)
			return (Float) sp.getFloat(key, (Float) value);
		else if (value instanceof Long)
			return (Long) sp.getLong(key, (Long) value);
		else
			return null;
	}

	/**
	 * 删除
	 * 
	 * @param context
	 * @param key
	 */
	public void remove(Context context, String key) {
		editor = sp.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * 清除所有数据
	 */
	public void clear() {
		// Removes every key in this preferences file, not just those written through put.
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 是否包含
	 * 
	 * @param key
	 * @return
	 */
	public boolean contains(String key) {
		return sp.contains(key);
	}

	/**
	 * 通过反射调用apply
	 * 
	 * 
	 */
	private static class SharedPreferencesCompat {
		private static final Method APPAY_METHOD = findApplyMethod();

		/**
		 * 反射查找apply的方法
		 * 
		 * @return
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		private static Method findApplyMethod() {
			try {
				Class clz = SharedPreferences.Editor.class;
				return clz.getMethod("apply");
			} catch (Exception e) {
			}

			return null;
		}

		/**
		 * 如果找到则使用apply执行，否则使用commit
		 * 
		 * @param editor
		 */
		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (APPAY_METHOD != null) {
					APPAY_METHOD.invoke(editor);
					return;
				}
			} catch (Exception e) {
			}
			editor.commit();
		}
	}
}
