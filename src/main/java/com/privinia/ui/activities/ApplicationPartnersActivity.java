/*
 * Form for applying as a partner. The user enters a real name and phone number, and the apply
 * button hands both, trimmed, to AlterpayYuanshigufen to choose a payment method. If either field
 * is empty, a toast asks the user to complete the form and nothing is started. The back area
 * finishes the screen. The form stays open under the payment screen, so going back returns to it
 * with the input still there.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.interfaces.ListenLocation;
import com.privinia.utils.MyActivityManager;
import com.privinia.utils.ShowToast;

public class ApplicationPartnersActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText zhengshixingming_name_edt;
	private EditText input_phone_edit;
	private TextView zongjine_TV;
	private RelativeLayout rel_huoheren_back;
	private Button buttn_lijieshenqinghehuoren;
	private TextView TV_liaojiexiangqing;
	Intent i;
	MyActivityManager mam = MyActivityManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstance) {
		noTitleBar();
		mam.pushOneActivity(this);
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_shenhehuoren);
		
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TV_liaojiexiangqing:
			i = new Intent();
			i.setClass(getApplicationContext(), BuyShareXiangqingActivity.class);
			startActivity(i);
			break;
            
		case R.id.rel_huoheren_back:
			finish();
			break;
		case R.id.buttn_lijieshenqinghehuoren:
			// The check runs on the raw text, before the trimming applied when the values are put
			// into the bundle.
			if((TextUtils.isEmpty(zhengshixingming_name_edt.getText()))||
					(TextUtils.isEmpty(input_phone_edit.getText()))){
				ShowToast.showLong(ApplicationPartnersActivity.this, "请完善信息！！");
			}else{
				//原始股份支付Activity
				Bundle b = new Bundle();
				i = new Intent();
				// The keys real_name and phone_number must match the ones AlterpayYuanshigufen
				// reads in onCreate.
				b.putString("real_name", zhengshixingming_name_edt.getText().toString().trim());
				b.putString("phone_number", input_phone_edit.getText().toString().trim());
				i.setClass(getApplicationContext(), AlterpayYuanshigufen.class);
				i.putExtras(b);
				// This activity is not finished, so returning from payment comes back to the
				// filled form.
				startActivity(i);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void initViews() {
		// Only the back area and the apply button get this screen as click listener here.
		zhengshixingming_name_edt = (EditText) findViewById(R.id
				.zhengshixingming_name_edt);
		input_phone_edit = (EditText) findViewById(R.id.input_phone_edit);
		zongjine_TV = (TextView) findViewById(R.id.zongjine_TV);

		rel_huoheren_back = (RelativeLayout) findViewById(R.id.rel_huoheren_back);
		rel_huoheren_back.setOnClickListener(ApplicationPartnersActivity.this);
		buttn_lijieshenqinghehuoren = (Button) findViewById(R.id.buttn_lijieshenqinghehuoren);
		buttn_lijieshenqinghehuoren
				.setOnClickListener(ApplicationPartnersActivity.this);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initSetting() {

	}

	@Override
	public void addLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	public void removeLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

}
