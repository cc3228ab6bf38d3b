/*
 * Grid of uncertified job types that shows each item's typeName exactly as the certified grid
 * does.
 */
package com.privinia.adapter;

import android.content.Context;

import org.json.JSONArray;

/**
 * 未认证的职业表格(与已认证同样显示)
 */
public class WeiRenZhengGridAdapter extends ZhiYeRenZhenMyGridViewAdpter {

	public WeiRenZhengGridAdapter(JSONArray datas, Context context) {
		super(datas, context);
	}
}
