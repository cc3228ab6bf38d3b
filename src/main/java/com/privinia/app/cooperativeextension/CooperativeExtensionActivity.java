/*
 * Collects an applicant's name, phone and chosen level for a promotion-partner application, sends
 * them to the server on a worker thread, and shows a success dialog when the reply comes back. The
 * spinner listener stores the choice in level, and MyThread later turns it into a level code and
 * an amount. MyThread passes the raw reply and handler to NetworkAddress.getValue, and handler's
 * callback runs ApplySwitch when it receives message 12345. Ce_Dialog holds whichever dialog was
 * created last, and the dialog listeners dismiss through that field.
 */
package com.privinia.app.cooperativeextension;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.tool.NetworkAddress;

import java.util.ArrayList;
import java.util.List;

public class CooperativeExtensionActivity extends Activity implements
		OnClickListener {
	EditText applypersonname;
	EditText applypersonphone;
	private LinearLayout backButton;
	private Button applyButton;
	private TextView cedetaillieren;
	/**
	 * Assigned by both SpinnerSwitch and ApplySwitch, and each call replaces it, so a listener
	 * that dismisses it reaches only the most recently created dialog.
	 */
	private Dialog Ce_Dialog;
	String[] applyLevels = { "市级", "省级" };
	String[] levelMoneys = { "50,000", "300,000" };
	/**
	 * One-based spinner choice written by the listener in initViews: position 0 gives 1 and
	 * position 1 gives 2. It stays 0 until a selection is reported.
	 */
	int level = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_cooperativeextension);
		initViews();
	}

	private void initViews() {
		applypersonname = (EditText) findViewById(R.id.applypersonname);
		applypersonphone = (EditText) findViewById(R.id.applypersonphone);
		backButton = (LinearLayout) findViewById(R.id.cooperativeextension_back);
		backButton.setOnClickListener(this);
		applyButton = (Button) findViewById(R.id.applybutton);
		applyButton.setOnClickListener(this);
		cedetaillieren = (TextView) findViewById(R.id.cedetaillieren);

		SpannableString spanString = new SpannableString("《推广合作协议》");
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.orange));
		spanString.setSpan(colorSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString spanString1 = new SpannableString("012-34567890");
		// End index 12 is the full length of the number, so every character is colored; the same
		// orange span object is reused here.
		spanString1.setSpan(colorSpan, 0, 12,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// append keeps the text already set from the layout, adds the colored number after it, and
		// then adds the default-colored full stop below.
		cedetaillieren.append(spanString1);
		SpannableString spanString2 = new SpannableString("。");
		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(
				getResources().getColor(R.color.textColor_default));
		spanString2.setSpan(colorSpan1, 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		cedetaillieren.append(spanString2);
		Spinner applylevel = (Spinner) findViewById(R.id.applylevel);
		applylevel.setAdapter(new ArrayAdapter<String>(this, R.layout.ce_spinner_item,
				R.id.ce_spinner_text, applyLevels));
		applylevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Shifts to one-based so that MyThread can test level against 1 and 2.
				level = position + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void SpinnerSwitch() {
		Ce_Dialog = new Dialog(this, R.style.SetDialog);
		Ce_Dialog.setContentView(R.layout.dialog_choose_mon);
		Button apply_mo_btn = (Button) Ce_Dialog
				.findViewById(R.id.choose_apply_mo_btn);
		Button choose_apply_mo_clsoe = (Button) Ce_Dialog
				.findViewById(R.id.choose_apply_mo_clsoe);
		TextView choose_apply_mo_num = (TextView) Ce_Dialog
				.findViewById(R.id.choose_apply_mo_num);
		SpannableString spanString = new SpannableString("￥600/年");
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.orange));
		// Colors indices 0 to 4, the currency sign and 600, leaving the per-year suffix in the
		// default color.
		spanString.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		choose_apply_mo_num.setText(spanString);
		RadioGroup choose_apply_mo_gr = (RadioGroup) Ce_Dialog
				.findViewById(R.id.choose_apply_mo_gr);
		choose_apply_mo_gr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {

				case R.id.choose_apply_mo_rb1:
					Toast.makeText(getApplicationContext(), "您选择的是线下支付",
							Toast.LENGTH_LONG).show();
					break;

				default:
					break;
				}

			}
		});
		// The confirm case in DialogSpinnerListener dismisses this dialog and then opens the
		// success dialog.
		apply_mo_btn.setOnClickListener(new DialogSpinnerListener());
		Ce_Dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cooperativeextension_back:
			finish();
			break;

		case R.id.applybutton:
			// The request runs on a new thread so the network call stays off the UI thread; its
			// outcome comes back through handler.
			MyThread thread = new MyThread();
			thread.start();
			break;
		}
	}

	/**
	 * 申请成功的Dialog
	 */
	public void ApplySwitch() {
		Ce_Dialog = new Dialog(this, R.style.SetDialog);
		Ce_Dialog.setContentView(R.layout.dialog_tures);
		Button positiveButton = (Button) Ce_Dialog
				.findViewById(R.id.positiveButton_ture);
		TextView textView = (TextView) Ce_Dialog.findViewById(R.id.text_ture);
		positiveButton.setOnClickListener(new DialogSwitchListener());
		Ce_Dialog.show();
	}

	class DialogSpinnerListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.choose_apply_mo_btn:
				// Dismissed before ApplySwitch reassigns Ce_Dialog. Reversing the order would
				// dismiss the new success dialog and leave this one showing.
				Ce_Dialog.dismiss();
				ApplySwitch();
				break;
			case R.id.choose_apply_mo_clsoe:
				Ce_Dialog.dismiss();
				break;
			}

		}
	}

	/**
	 * 申请成功后Dialog的按钮监听
	 * 
	 */
	class DialogSwitchListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.positiveButton_ture:
				Ce_Dialog.dismiss();
				break;
			}

		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so ApplySwitch runs where
	 * views may be touched even though the reply arrives on MyThread.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 12345:
				ApplySwitch();
				break;

			default:
				break;
			}
			return true;
		}
	});

	class MyThread extends Thread {
		@Override
		public void run() {
			// Keys and values are parallel lists paired by index, so each key.add has to be
			// matched by one value.add in the same order.
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("userId");
			value.add(new UserData(CooperativeExtensionActivity.this)
					.getUserId());
			key.add("applicationLevel");
			// Level 1 sends code 2 and later amount 50000; level 2 sends code 3 and amount 300000,
			// matching the two spinner entries.
			if (level == 1) {
				value.add("2");
			} else if (level == 2) {
				value.add("3");
			}
			key.add("realName");
			value.add(applypersonname.getText().toString().trim());
			key.add("phoneNumber");
			value.add(applypersonphone.getText().toString().trim());
			// 0 线下支付
			key.add("payType");
			value.add("0");
			key.add("money");
			if (level == 1) {
				value.add("50000");
			} else if (level == 2) {
				value.add("300000");
			}
			NetworkAddress adderss = new NetworkAddress();
			// request gets the endpoint constant plus the paired lists and returns the reply text,
			// which getValue then inspects together with handler.
			String result = adderss.request(NetworkAddress.ADDRESS_PAR, key,
					value);
			NetworkAddress.getValue(result, handler);
		}
	}
}
