/*
 * Collects a delivery address: name, phone, postal code and detailed address. A cascade picker can
 * fill the postal code and address. Save checks the required fields and shows a success dialog.
 */
package com.privinia.app.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mrwujay.cascade.activity.MainActivity;
import com.privinia.R;
import com.privinia.ZubuActivityBase;
import com.privinia.app.auction.PayOkDialog;

public class ActivityUserAddress extends ZubuActivityBase implements View.OnClickListener {
	Button back,select_address,save;
	EditText userName,phone,mail,detail_address;
	String get_user_name,get_phone,get_mail,get_detail_address;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_address);
		init();
		set();
	}

	private void init() {
		back=(Button)findViewById(R.id.back);
		save=(Button)findViewById(R.id.save);
		select_address=(Button)findViewById(R.id.select_address);
		// The name field is bound to the view with id address.
		userName=(EditText) findViewById(R.id.address);
		phone=(EditText) findViewById(R.id.phone);
		mail=(EditText) findViewById(R.id.mail);
		detail_address=(EditText) findViewById(R.id.detail_address);
	}

	private void set() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		select_address.setOnClickListener(this);
	}

	/**
	 * Only the name keeps its surrounding whitespace; the other three values are trimmed before
	 * save checks them.
	 */
	private void getData() {
		get_user_name=userName.getText().toString();
		get_phone=phone.getText().toString().trim();
		get_mail=mail.getText().toString().trim();
		get_detail_address=detail_address.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save:
			// save reads only the cached strings, so they must be refreshed from the fields first.
			getData();
			save();
			break;
		case R.id.select_address:
		    Intent i=new Intent(this,MainActivity.class);
			startActivityForResult(i, REQUESTCODE);	
			break;
		}
		
	}

	public void selectAddress(){
		
	}
	public static final int REQUESTCODE=123;//请求码
	public static final int RESULTCODE=1234;//返回码
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must match, so the picker must return 1234. Only the extras it includes
		// overwrite the address and postal code fields.
		if(requestCode==REQUESTCODE&&resultCode==RESULTCODE){
			System.out.println("sdddddddddddds");
			if(data.hasExtra("address")){
				detail_address.setText(data.getStringExtra("address"));
			}
			if(data.hasExtra("mailCode")){
				mail.setText(data.getStringExtra("mailCode"));
			}
		}
	}
	/**
	 * 保存
	 */
	
	public void save(){
		System.out.println(get_user_name+"sssssssssssssssssssssssssss");
		// The checks run in order and only the first empty field is reported. The postal code is
		// not required.
		if(get_user_name.equals("")){
			Toast.makeText(this, "姓名不能为空", 2).show();;
		}else if(get_phone.equals("")){
			Toast.makeText(this, "手机号码不能为空", 2).show();;
		}else if(get_detail_address.equals("")){
			Toast.makeText(this, "收货地址不能为空", 2).show();;
		}
		else{
			// The screen height in pixels is passed to PayOkDialog along with the message.
			DisplayMetrics dm = new DisplayMetrics(); getWindowManager().getDefaultDisplay().getMetrics(dm);
			int hpx = dm.heightPixels;
			PayOkDialog pod=new PayOkDialog(this, hpx, "兑换成功!请注意收货.");
			pod.show();
		}
	}

}
