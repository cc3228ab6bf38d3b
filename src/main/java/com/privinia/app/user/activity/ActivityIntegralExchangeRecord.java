/*
 * Shows the shared list layout with no adapter, so only the empty view with its
 * no-exchange-records text appears.
 */
package com.privinia.app.user.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.ZubuActivityBase;

/**
 * 积分兑换记录:礼品尚未上架(见我的积分),没有兑换过的记录
 */
public class ActivityIntegralExchangeRecord extends ZubuActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_list);
		((TextView) findViewById(R.id.list_empty)).setText("暂无兑换记录");
		((ListView) findViewById(R.id.list_view)).setEmptyView(findViewById(R.id.list_empty));
	}
}
