/*
 * Shows a city picker. Tapping the confirm button returns the picked city string as the "address"
 * extra with ActivityUserAddress.RESULTCODE, then closes.
 */
package com.mrwujay.cascade.activity;

import android.content.Intent;
import android.view.View;

import com.privinia.R;
import com.privinia.app.user.activity.ActivityUserAddress;
import com.privinia.ui.customviews.city.CityPicker;

/**
 * 选择所在地区,以"address"返回
 */
public class MainActivity extends BaseActivity {

	private CityPicker cityPicker;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_city_select);
		cityPicker = (CityPicker) findViewById(R.id.citypicker);
		findViewById(R.id.btn_city_select_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The string is read from the picker at tap time, so it is whatever is selected when the
		// button is pressed.
		setResult(ActivityUserAddress.RESULTCODE, new Intent().putExtra("address", cityPicker.getCity_string()));
		finish();
	}
}
