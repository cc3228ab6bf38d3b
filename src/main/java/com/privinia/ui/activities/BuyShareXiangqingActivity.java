/*
 * Static details page for the share offer; a plain Activity that only inflates its layout.
 */
package com.privinia.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import com.privinia.R;

public class BuyShareXiangqingActivity extends  Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shengouyuanshiguxiangqing);
	}

}
