/*
 * Filter screen with two radio groups and an "all" button. Each tap updates screen and sex and
 * recolours btn_all. Confirm returns them through setResult. radioGroup_state and
 * radioGroup2_state record which button in each group is chosen. A second tap on the chosen button
 * clears it, and all returns only when the other group is also empty. The activity is registered
 * with ZubuApp while it is resumed.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.interfaces.ListenLocation;
import com.privinia.utils.Log;

/**
 * 动态界面的筛选界面
 */
public class DTShaixuanActivity extends BaseActivity implements
		View.OnClickListener {
	// 0 未选中，1/2 为组内选中的按钮
	private int radioGroup_state = 0;
	/**
	 * Cleared here with clearCheck; their checked buttons are otherwise changed by the taps
	 * themselves.
	 */
	private RadioGroup radioGroup;
	private RadioGroup radioGroup2;
	private int radioGroup2_state = 0;
	private int btn_all_state = 1;
	private Button btn_all;
	/**
	 * Result values: screen is 0 after btn_guanzhu, 1 after btn_fujin and 3 when neither is
	 * chosen. sex is 1 after btn_male, 0 after btn_female and 2 when neither is chosen.
	 */
	private int screen = 3;
	private int sex = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dt_shaixuan);
		setView();
	}

	private void setView() {
		btn_all = (Button) findViewById(R.id.btn_all);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_quxiao:
			finish();
			break;
		case R.id.btn_queding:
			Log.e("DTShaixuanActivity[onClick()]", "sex=" + sex + ",screen="
					+ screen);
			Constent.HOMRTABLOCTION = 2;
			// getIntent reuses the launching intent as the result, so any extras it already
			// carried go back with screen and sex.
			Intent intent = getIntent();
			intent.putExtra("screen", screen);
			intent.putExtra("sex", sex);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_all:
			// All clears both groups and restores the defaults, screen 3 and sex 2.
			btn_all_state = 1;
			radioGroup_state = 0;
			radioGroup2_state = 0;
			btn_all.setBackgroundResource(R.drawable.shape_2dp_yellow);
			btn_all.setTextColor(Color.parseColor("#000000"));
			radioGroup.clearCheck();
			radioGroup2.clearCheck();
			screen = 3;
			sex = 2;
			break;
		// 在radio组中的点击
		case R.id.btn_guanzhu:
			/*
			 * 用radio_state记录
			 */
			if (radioGroup_state == 1 && radioGroup2_state == 0) {
				// Second tap on btn_guanzhu while the other group is empty: unchecks it and falls
				// back to all with both defaults.
				btn_all_state = 1;
				radioGroup_state = 0;
				radioGroup.clearCheck();
				btn_all.setBackgroundResource(R.drawable.shape_2dp_yellow);
				btn_all.setTextColor(Color.parseColor("#000000"));
				screen = 3;
				sex = 2;
			} else if (radioGroup_state == 1 && radioGroup2_state != 0) {
				// The other group still has a choice, so only this group is cleared. screen goes
				// back to 3 and sex keeps its value.
				radioGroup_state = 0;
				radioGroup.clearCheck();
				screen = 3;
			} else {
				// First tap, or a switch from btn_fujin (state 2 becomes 1): sets screen 0 and
				// tints all blue to show it is off.
				radioGroup_state = 1;
				btn_all_state = 0;
				btn_all.setBackgroundResource(R.drawable.shape_2dp_blue);
				btn_all.setTextColor(Color.parseColor("#ffffff"));
				screen = 0;
			}
			break;
		case R.id.btn_fujin:
			// Same toggle as btn_guanzhu, using state 2 and screen 1.
			if (radioGroup_state == 2 && radioGroup2_state == 0) {
				radioGroup_state = 0;
				btn_all_state = 1;
				radioGroup.clearCheck();
				btn_all.setBackgroundResource(R.drawable.shape_2dp_yellow);
				btn_all.setTextColor(Color.parseColor("#000000"));
				screen = 3;
				sex = 2;
			} else if (radioGroup_state == 2 && radioGroup2_state != 0) {
				radioGroup_state = 0;
				radioGroup.clearCheck();
				screen = 3;
			} else {
				radioGroup_state = 2;
				btn_all_state = 0;
				btn_all.setBackgroundResource(R.drawable.shape_2dp_blue);
				btn_all.setTextColor(Color.parseColor("#ffffff"));
				screen = 1;
			}
			break;
		// 在radio2组中的点击
		case R.id.btn_male:
			// Same scheme for the second group, using state 1 and sex 1. For example, tap
			// btn_male, then btn_fujin, then btn_male again: group one is still set, so only sex
			// returns to 2 and all stays blue.
			if (radioGroup2_state == 1 && radioGroup_state == 0) {
				radioGroup2_state = 0;
				btn_all_state = 1;
				btn_all.setBackgroundResource(R.drawable.shape_2dp_yellow);
				btn_all.setTextColor(Color.parseColor("#000000"));
				radioGroup2.clearCheck();
				screen = 3;
				sex = 2;
			} else if (radioGroup2_state == 1 && radioGroup_state != 0) {
				radioGroup2_state = 0;
				radioGroup2.clearCheck();
				sex = 2;
			} else {
				radioGroup2_state = 1;
				btn_all_state = 0;
				btn_all.setBackgroundResource(R.drawable.shape_2dp_blue);
				btn_all.setTextColor(Color.parseColor("#ffffff"));
				sex = 1;
			}
			break;
		case R.id.btn_female:
			// Female uses state 2 and gives sex 0; a second tap clears it by the same rules.
			if (radioGroup2_state == 2 && radioGroup_state == 0) {
				radioGroup2_state = 0;
				btn_all_state = 1;
				btn_all.setBackgroundResource(R.drawable.shape_2dp_yellow);
				btn_all.setTextColor(Color.parseColor("#000000"));
				radioGroup2.clearCheck();
				screen = 3;
				sex = 2;
			} else if (radioGroup2_state == 2 && radioGroup_state != 0) {
				radioGroup2_state = 0;
				radioGroup2.clearCheck();
				sex = 2;
			} else {
				radioGroup2_state = 2;
				btn_all_state = 0;
				btn_all.setBackgroundResource(R.drawable.shape_2dp_blue);
				btn_all.setTextColor(Color.parseColor("#ffffff"));
				sex = 0;
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void addLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	public void removeLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calls pushActivity on resume; onStop makes the matching popActivity call.
		ZubuApp.getmInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}

}
