/*
 * Rule page that shows a string resource in the agreement layout. Subclasses change the text by
 * overriding text().
 */
package com.privinia.app.auction;

import android.os.Bundle;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.ZubuActivityBase;

/**
 * 保证金、尾款与支付规则
 */
public class ActivityDeposit extends ZubuActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paoke_xieyi);
		((TextView) findViewById(R.id.tv_activity_paoke_xieyi)).setText(text());
	}

	/**
	 * Returns a string resource id, which setText resolves to the text.
	 */
	protected int text() {
		return R.string.auction_rule_deposit;
	}
}
