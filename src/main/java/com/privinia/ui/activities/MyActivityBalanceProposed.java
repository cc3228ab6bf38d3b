/*
 * Withdrawal screen for the wallet balance. The user's spare money, stored in hundredths, is shown
 * in yuan. An amount field is capped at that balance as the user types. Three checkable payout
 * options are grouped in one CheckableViewManager. The next button requires an amount and a
 * checked option, then starts the next screen with the amount text under "number". If isAccount
 * returns false, a dialog either sends the user to set a payment password or closes the screen.
 */
package com.privinia.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.utils.CheckableViewManager;

/**
 * 我的界面《钱包》---》余额--》提现
 *
 */
public class MyActivityBalanceProposed extends TitleActivity implements View.OnClickListener{

	private CheckedTextView aliPay;
	private CheckedTextView weixinPay;
	private CheckedTextView umPay;
	private Button mBtnNext;
	private CheckableViewManager<CheckedTextView> mCVM;
	private TextView mTxtMoney;
	
	/**
	 * Amount in yuan as typed; it is passed on as raw text, not as a number.
	 */
	private EditText mInputBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity_menu_balance_proposed);
		setTitle(getString(R.string.balance_proposed));
		initViews();
		initListener();
	}


	@Override
	protected void initViews() {
		aliPay = (CheckedTextView) findViewById(R.id.rb_activity_issue_select_pay_ali_pay);
		weixinPay = (CheckedTextView) findViewById(R.id.rb_activity_issue_select_pay_weixin_pay);
		umPay = (CheckedTextView) findViewById(R.id.rb_activity_issue_select_pay_up_pay);
		mTxtMoney = (TextView) findViewById(R.id.txt_withdraw_money);
		mInputBalance = (EditText) findViewById(R.id.input_balance);
		mInputBalance.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Text that does not parse as a float, such as a lone ".", is left as it is
				// without a warning.
				if(!TextUtils.isEmpty(mInputBalance.getText().toString())){
					float number;
					try {
						number=Float.parseFloat(mInputBalance.getText().toString());
					} catch (NumberFormatException e) {
						return;
					}
					// The balance is compared in yuan. With 5000 stored, typing 60 exceeds 50.0,
					// so a toast appears and the field is reset to "50.0". That reset fires this
					// watcher again, but 50.0 is no longer over the limit, so it does not loop.
					if(number>ZubuApp.getUser_2().getSpare_money()/100d){
						Toast.makeText(getApplicationContext(), "你输入提现已超出限制！", Toast.LENGTH_LONG).show();
						mInputBalance.setText(ZubuApp.getUser_2().getSpare_money()/100d+"");
}
				}
			}
		});
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mBtnNext.setOnClickListener(this);
		
		// For example, 12345 stored is shown as "123.45元".
		mTxtMoney.setText(new StringBuilder(
				String.valueOf(ZubuApp.getUser_2().getSpare_money() / 100d))
				.append("元").toString());
		
		// Puts the three payout options into one manager so they are handled as a group.
		mCVM = new CheckableViewManager<CheckedTextView>();
		mCVM.add(aliPay);
  		mCVM.add(umPay);
		mCVM.add(weixinPay);
		
		
		// When the account check passes, nothing more happens; otherwise the password dialog below
		// is shown.
		if (ZubuApp.getUser_2().isAccount() || ZubuApp.getUser_2().isAccount()){
			
		}else{
			
          android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		
		builder.setMessage("支付密码未设置,是否现在去设置?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startZhifupwd();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Declining to set a password closes the withdrawal screen.
				finish();
			}
		});
		builder.show();
		}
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			 
			// An empty amount gets one toast and a missing payout choice gets another; only with
			// both present is the next screen started.
			if(!mInputBalance.getText().toString().isEmpty()){
			Intent intent = new Intent();
			if (aliPay.isChecked() || weixinPay.isChecked() || umPay.isChecked()) {
				if (aliPay.isChecked())
					intent.setClass(MyActivityBalanceProposed.this, MyActivityBalanceProposedAlipay.class);
				else if (weixinPay.isChecked())
					intent.setClass(MyActivityBalanceProposed.this, MyActivityBalanceProposedAlipay.class);
				else if (umPay.isChecked())
					intent.setClass(MyActivityBalanceProposed.this, MyActivityBalanceProposedAlipay.class);
				intent.putExtra("number", mInputBalance.getText().toString());
				startActivity(intent);
			}else{
				Toast.makeText(this, "请选择提现方式", Toast.LENGTH_SHORT).show();
			}
			}else{
				Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		
	}
	
	/**
	 * Closes this screen before opening the password setup, so the user comes back through the
	 * wallet rather than to this screen.
	 */
	public void  startZhifupwd(){
		finish();
		Intent mIntent=new Intent(MyActivityBalanceProposed.this, CopyOfSetZhifupwdActivity.class);
		startActivity(mIntent);
	}

	
	
}
