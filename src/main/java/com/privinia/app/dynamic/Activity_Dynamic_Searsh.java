/*
 * Keeps a scope choice and a sex choice as buttons in the layout are pressed, and returns them to
 * the caller only on confirm. Cancel closes without setting a result.
 */
package com.privinia.app.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.privinia.R;

/**
 * 动态筛选:范围(全部 / 关注的人 / 附近)与性别,返回"type"(动态列表类型: 3 关注的人, 1 其余)和"sex"(0女 1男 2全部)
 */
public class Activity_Dynamic_Searsh extends Activity {

	/**
	 * Defaults match the 全部 button: type 1 and sex 2.
	 */
	private int type = 1, sex = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dt_shaixuan);
	}

	/** 布局中各按钮的onClick */
	public void onClick(View v) {
		switch (v.getId()) {
		// Resets both choices and clears the two radio groups, so the screen matches the defaults
		// again.
		case R.id.btn_all:
			type = 1;
			sex = 2;
			((RadioGroup) findViewById(R.id.radioGroup)).clearCheck();
			((RadioGroup) findViewById(R.id.radioGroup2)).clearCheck();
			break;
		case R.id.btn_guanzhu:
			type = 3;
			break;
		case R.id.btn_fujin:
			type = 1;
			break;
		case R.id.btn_male:
			sex = 1;
			break;
		case R.id.btn_female:
			sex = 0;
			break;
		case R.id.btn_queding:
			// For example, pressing 关注 and then 确定 with no sex chosen returns type 3 and sex 2.
			setResult(RESULT_OK, new Intent().putExtra("type", type).putExtra("sex", sex));
			finish();
			break;
		case R.id.btn_quxiao:
			finish();
			break;
		}
	}
}
