/*
 * Membership purchase screen with year, quarter and month options. The three radio buttons are
 * kept mutually exclusive by their listeners. The buy button opens the payment selection screen
 * with a title, a description and a money amount taken from whichever option is checked. The back
 * button closes the screen.
 */
package com.privinia.app.applicantmember;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.user.activity.ActivityPaySelect;

public class ApplicantMemberActivity extends Activity implements
		View.OnClickListener {

	private LinearLayout backButton;
	private TextView yearpayprice, yearpaypriceold, yearpaydiscount;
	RadioButton choiceyearvip, choicequartervip, choicemonthvip;
	Button applicantmember;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_applicantmember);
		initViews();
		setViews();
	}
	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.applicantmember_back);
		choiceyearvip = (RadioButton) findViewById(R.id.choiceyearvip);
		choicequartervip = (RadioButton) findViewById(R.id.choicequartervip);
		choicemonthvip = (RadioButton) findViewById(R.id.choicemonthvip);
		applicantmember = (Button) findViewById(R.id.applicantmember);

	}

	public void setViews() {
		// Checking one option unchecks the other two, so at most one stays checked. The calls with
		// isChecked false that these uncheckings trigger do nothing, so the listeners cannot loop.
		choiceyearvip
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							choicequartervip.setChecked(false);
							choicemonthvip.setChecked(false);
						}
					}
				});
		choicequartervip
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							choiceyearvip.setChecked(false);
							choicemonthvip.setChecked(false);
						}
					}
				});
		choicemonthvip
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							choiceyearvip.setChecked(false);
							choicequartervip.setChecked(false);
						}
					}
				});
		// Both buttons share onClick, which tells them apart by view id.
		backButton.setOnClickListener(this);
		applicantmember.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.applicantmember_back:
			finish();
			break;
		case R.id.applicantmember:
			Intent intent = new Intent(ApplicantMemberActivity.this,
					ActivityPaySelect.class);
			intent.putExtra("title", "足布会员");
			intent.putExtra("text", "足布会员充值");
			// Year sends "88", quarter "30" and month "12", all as strings. If none is checked, no
			// "money" extra is added and the payment screen still opens.
			if (choiceyearvip.isChecked()) {
				intent.putExtra("money", "88");
			} else if (choicequartervip.isChecked()) {
				intent.putExtra("money", "30");
			} else if (choicemonthvip.isChecked()) {
				intent.putExtra("money", "12");
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
