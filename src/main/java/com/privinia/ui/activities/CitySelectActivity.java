/*
 * Lets the user pick a work city from a CityPicker. The title shows the current city passed in the
 * intent, and the OK button stores the picked city name with ZubuApp and closes the screen.
 */
package com.privinia.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.entities.City;
import com.privinia.entities.WorkCityInfo;
import com.privinia.ui.customviews.city.CityPicker;

/**
 * 选择工作城市(不再自动按定位匹配)
 */
public class CitySelectActivity extends TitleActivity implements View.OnClickListener {

	private CityPicker cityPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select);
		setTitle(getString(R.string.city_current, getIntent().getStringExtra("home.to.city.selected.activity.city.key")));
		initViews();
		initListener();
	}

	@Override
	protected void initViews() {
		cityPicker = (CityPicker) findViewById(R.id.citypicker);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.btn_city_select_ok).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initSetting() {
	}

	@Override
	public void onClick(View v) {
		WorkCityInfo info = new WorkCityInfo();
		// isAutoCity is set false for this choice, and the City gets -1 for both numeric fields
		// because only the name comes from the picker.
		info.isAutoCity = false;
		info.city = new City(-1, cityPicker.getCity_string(), -1);
		ZubuApp.setWorkCity(info);
		finish();
	}
}
