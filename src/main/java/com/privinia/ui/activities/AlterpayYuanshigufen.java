/*
 * Payment-method screen for the original-shares partner application: it reads the applicant's name
 * and phone from the launching intent and lets the user pick online or offline payment.
 * Pay_Way_Id, kept in step by the radio group listener, decides what the confirm button does.
 * Online forwards the incoming extras plus a marker naming this screen to ActivityPaySelect.
 * Offline posts the application through AbHttpUtil and, on the success code, opens
 * AlterpayYuanshigufenXianxia. Both paths finish this activity, and the cancel icon just closes
 * it.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbToastUtil;
import com.privinia.interfaces.ListenLocation;
import com.privinia.utils.MyActivityManager;
import com.privinia.utils.ShowToast;

import org.json.JSONObject;

/* 
 * 功  能：合伙人入队，原始股份，点击立即申请，将信息填完，点击支付
 */
public class AlterpayYuanshigufen extends BaseActivity implements View.OnClickListener{
    
	private TextView yuanshigufen_jine_TV;
	private TextView title_alter;
	private RadioGroup order_pay_type_RG;
	private RadioButton xianxiazhifu_RB;
	private RadioButton zaixianzhifu_RB;
	
	/**
	 * Reused for each navigation from this screen and reassigned before every start.
	 */
	Intent i;
	String jine;
	private ImageView cancel_imgv;
	private Button buttn_sure_hehuo;
	//Pay_Way_Id: 0：在线支付  1：线下支付
	private int Pay_Way_Id = 0;
	
	private AbHttpUtil mAbHttpUtil = null;
	MyActivityManager mam = MyActivityManager.getInstance();
	/**
	 * Filled in onCreate from the extras; both are later forwarded on the online path and embedded
	 * in the offline request.
	 */
	String  phone_number = null;
	 String  real_name = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this screen with the shared MyActivityManager instance before the base class
		// sets up.
		mam.pushOneActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payshengougufen_dialog);
		Bundle b = new Bundle();
		// Extras come from the launching activity: real_name and phone_number from
		// ApplicationPartnersActivity, or money from BuyShareActivity.
		b = getIntent().getExtras();
		phone_number = b.getString("phone_number");
		real_name = b.getString("real_name");
		
		// initSetting attaches a listener to order_pay_type_RG, so it must run after initViews has
		// bound that view.
		initHttp();
		initViews();
		initSetting();
	}

	private void initHttp() {
		// 获取AbHttpUtil 的实例
		mAbHttpUtil = AbHttpUtil.getInstance(AlterpayYuanshigufen.this);
		// 设置请求超时时间为10秒
		mAbHttpUtil.setTimeout(10000);
	}

	@Override
	protected void initViews() {
		yuanshigufen_jine_TV = (TextView) findViewById(R.id.yuanshigufen_jine_TV);
		yuanshigufen_jine_TV.setOnClickListener(AlterpayYuanshigufen.this);
		title_alter = (TextView) findViewById(R.id.title_alter);
		
		order_pay_type_RG = (RadioGroup) findViewById(R.id.order_pay_type_RG);
		xianxiazhifu_RB = (RadioButton) findViewById(R.id.xianxiazhifu_RB);
		zaixianzhifu_RB = (RadioButton) findViewById(R.id.zaixianzhifu_RB);
		// This runs before initSetting adds the listener, so no change callback fires, and the
		// default matches Pay_Way_Id's initial 0.
		order_pay_type_RG.check(R.id.zaixianzhifu_RB);//默认在线支付
		
		
		cancel_imgv = (ImageView) findViewById(R.id.cancel_imgv);
		cancel_imgv.setOnClickListener(AlterpayYuanshigufen.this);
		buttn_sure_hehuo = (Button) findViewById(R.id.buttn_sure_hehuo);
		buttn_sure_hehuo.setOnClickListener(AlterpayYuanshigufen.this);
		
			}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initSetting() {
		// Maps the checked button to Pay_Way_Id: offline gives 1 and online gives 0. Any other id
		// leaves the value unchanged.
		order_pay_type_RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == xianxiazhifu_RB.getId()){
					Pay_Way_Id = 1;//线下支付
					order_pay_type_RG.check(R.id.xianxiazhifu_RB);
				}else if(checkedId == zaixianzhifu_RB.getId()){
					Pay_Way_Id = 0;//线上支付
					order_pay_type_RG.check(R.id.zaixianzhifu_RB);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cancel_imgv:
			finish();
			break;
		case R.id.buttn_sure_hehuo:
			if(Pay_Way_Id==0){
				//支付  在线
				Bundle b = new Bundle(getIntent().getExtras());
				i = new Intent();
				// The copied bundle keeps every incoming extra, such as money from
				// BuyShareActivity. The class name of this screen is added under Pay_Acitivty, and
				// the name and phone are put again.
				b.putString("Pay_Acitivty", "AlterpayYuanshigufen");
				b.putString("phone_number", phone_number);
				b.putString("real_name", real_name);
				i.setClass(getApplicationContext(), com.privinia.app.user.activity.ActivityPaySelect.class);
				i.putExtras(b);
				startActivity(i);
				// Finishing removes this screen from the back stack, so going back from the
				// payment screen skips it.
				finish();
			}else if(Pay_Way_Id==1){
				// Offline payment needs no payment screen; the application goes straight to the
				// server.
				AlterpayTuiguang();
			}
			break;
		default:
			break;
		}

	}
	/**
	 * 线下推广接口
	 */
	private void AlterpayTuiguang() {
		// DATA is built by hand as JSON. user_id comes from Zubu and is inserted without quotes,
		// and application_level and pay_type are fixed at 0. JSONObject.quote escapes the name and
		// phone so embedded quotes keep the JSON valid; for example, Li "Ming" becomes "Li
		// \"Ming\"".
		String canshustr = "{\"user_id\":"+Zubu.getSelf_UserId()+",\"application_level\":0,\"real_name\":"+JSONObject.quote(String.valueOf(real_name))+",\"phone_number\":"
				+JSONObject.quote(String.valueOf(phone_number))+",\"pay_type\":0}";
		
		// 1.创建RequestParams参数集合
		AbRequestParams params = new AbRequestParams();
		// 2.添加参数
		params.put("STYPE", "200027");
		// The request is sent as the two form fields STYPE and DATA.
		params.put("DATA", canshustr);
		// 3.提交请求
		showProgressCircle();
		mAbHttpUtil.post("http://203.0.113.10:8071/NUMYSQL/appKu/write.do?",
				params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						//JSON解析
						try{
							JSONObject jo = new JSONObject(content);
							// getString throws JSONException if a key is missing; the empty catch
							// below swallows it, so no message is shown.
							String code = jo.getString("code").toString();
							String msg = jo.getString("msg").toString();
					
							// Only code "100" counts as success. It shows the server's msg, opens
							// the offline confirmation, and finishes. Any other code shows msg and
							// leaves the user here to try again.
							if(code.equals("100")){
								ShowToast.showLong(AlterpayYuanshigufen.this, msg);
								i = new Intent();
								i.setClass(getApplicationContext(), AlterpayYuanshigufenXianxia.class);
								startActivity(i);
								finish();
							}else{
								dismissProgressCircle();
								showToast(msg);
							}
						}catch(Exception e){
							
						}
						
					}

					@Override
					public void onStart() {
						
					}

					@Override
					public void onFinish() {
						// Dismisses the progress circle whatever the outcome, including after a
						// swallowed parse error.
						dismissProgressCircle();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// On a network failure the screen stays open with its choices intact, so
						// the user can press confirm again.
						AbToastUtil.showToast(AlterpayYuanshigufen.this,
								"网络请求失败！");
					}
				});
	
	}
	
	

	/**
	 * No-op; this screen does not track location.
	 */
	@Override
	public void addLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	public void removeLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

}
