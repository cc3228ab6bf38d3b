/*
 * Shows a screen with four picker wheels, and each one is loaded with the strings "0" through
 * "12".
 */
package com.privinia.app.user.activity;

import android.os.Bundle;

import com.privinia.R;
import com.privinia.ZubuActivityBase;
import com.privinia.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

public class ActivityTimeSelect extends ZubuActivityBase {
	PickerView pickerView1;
	PickerView pickerView2;
	PickerView pickerView3;
	PickerView pickerView4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_select);
		pickerView1 = (PickerView) findViewById(R.id.time_select_1);
		pickerView2 = (PickerView) findViewById(R.id.time_select_2);
		pickerView3 = (PickerView) findViewById(R.id.time_select_3);
		pickerView4 = (PickerView) findViewById(R.id.time_select_4);
		List<String> datas = new ArrayList<String>();
		// A bound of 13 yields thirteen entries, "0" to "12". The same List object is handed to
		// all four pickers.
		for (int i = 0; i < 13; i++) {
			datas.add(i+"");
		}
		pickerView1.setData(datas);
		pickerView2.setData(datas);
		pickerView3.setData(datas);
		pickerView4.setData(datas);
	}
}
