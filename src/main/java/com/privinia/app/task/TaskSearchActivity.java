/*
 * Collects search options and returns them to the screen that started it. Three radio groups share
 * one listener that sets sort, sex and searchtype from the checked button's id. The search button
 * trims the typed text and sends all four values back with result code 1 before closing.
 */
package com.privinia.app.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.privinia.R;

public class TaskSearchActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * 0 for the time button, 1 for distance; stays 0 when the group is left untouched.
	 */
	private int sort = 0;
	private int sex = SEX_ALL;
	/**
	 * Starts at 2, a value neither the buy (0) nor the sell (1) button sets, so an untouched group
	 * sends 2.
	 */
	private int searchtype = 2;
	private static final int SEX_MALE = 1;
	private static final int SEX_FEMALE = 0;
	private static final int SEX_ALL = 2;
	private EditText etSearch;
	// 搜索内容
	private String searchContent;
	private RadioGroup radioGroup1, radioGroup2, radioGroup3;
	private int taskTypeId;
	private int types;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard is kept visible on entry so the user can type at once.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		setContentView(R.layout.activity_taskdetail_search);
		initView();
	}

	private void initView() {
		findViewById(R.id.btn_return).setOnClickListener(this);
		findViewById(R.id.tvSearch).setOnClickListener(this);
		etSearch = (EditText) findViewById(R.id.etSearch);
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup1.setOnCheckedChangeListener(this);
		radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
		radioGroup2.setOnCheckedChangeListener(this);
		radioGroup3 = (RadioGroup) findViewById(R.id.radioGroup3);
		radioGroup3.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.tvSearch:
			doSearch();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// One switch serves all three groups, which works because every button id is distinct
		// across groups.
		switch (checkedId) {
		case R.id.radio_time:
			sort = 0;
			break;
		case R.id.radio_distance:
			sort = 1;
			break;
		case R.id.radio_allsex:
			sex = SEX_ALL;
			break;
		case R.id.radio_meil:
			sex = SEX_MALE;

			break;
		case R.id.radio_femeil:
			sex = SEX_FEMALE;
			break;
		case R.id.radio_buy:
			searchtype = 0;
			break;
		case R.id.radio_sell:
			searchtype = 1;
			break;
		default:
			break;
		}
	}

	private void doSearch() {
		searchContent = etSearch.getText().toString().trim();
		// The launching intent is reused as the result, so any extras it already had go back along
		// with the new ones.
		Intent intent = getIntent();
		intent.putExtra("sort", sort);
		intent.putExtra("sex", sex);
		intent.putExtra("searchtype", searchtype);
		intent.putExtra("searchContent", searchContent);
		setResult(1, intent);
		finish();
	}

}
