/*
 * Same rule page as ActivityDeposit, showing the service-safeguard text instead.
 */
package com.privinia.app.auction;

import com.privinia.R;

/**
 * 拍卖的服务保障说明
 */
public class ActivityServeSafeguard extends ActivityDeposit {

	@Override
	protected int text() {
		return R.string.auction_rule_safeguard;
	}
}
