/*
 * Shows the membership plans fetched from the server and sends the chosen plan to the payment
 * screen. initData posts a query with the current user id. onSuccess fills kthylist and the price
 * labels for each plan type, then sets the action button's text from the state of the last entry.
 * The radio group's listener writes the selected plan type into the shared static
 * Constent.HUIYUAN_Way_Id. onClick uses that value to pick the matching entry from kthylist and
 * passes its fields in a Bundle to ActivityPaySelect.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.entities.Kaitonghuiyuan;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbToastUtil;
import com.privinia.interfaces.ListenLocation;
import com.privinia.utils.Log;
import com.privinia.utils.MyActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JoinVIPActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Discount (zk), current price (jg) and original price (yj) labels for each plan: meinian is
	 * the yearly plan, jiedu the three-month plan and yue the monthly plan.
	 */
	private TextView zk_meinian_TV,zk_jiedu_TV,zk_yue_TV;
	private TextView jg_meinian_TV,jg_jiedu_TV,jg_yue_TV;
	private TextView yj_meinian_TV,yj_jiedu_TV;
	private RadioGroup kaitonghuiyuan_RG;
	private Button buttn_kaitonghuiyuan_next;
	private RadioButton meinian_rb,sanyue_rb,meiyue_rb;

	private AbHttpUtil abHttpUtil = null;
	
	
	/**
	 * Scratch copies of one plan's fields, overwritten by each parsed datalist item and again by
	 * the plan picked in onClick.
	 */
	private int dateType=-1;
	private double jg;
	private int vId;
	private double yj;
	private double zk;
	private Intent intent;
	
	/**
	 * Status taken from the last datalist item; 0, 1 and 2 each select a different label for the
	 * action button.
	 */
	private int state;
	/**
	 * One entry per plan from the latest successful response, cleared before each refill; while it
	 * is empty onClick finds no plan and only shows a toast.
	 */
	private List<Kaitonghuiyuan> kthylist =new ArrayList<Kaitonghuiyuan>();  
	
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_join_vip);
		// Registers this screen with the MyActivityManager singleton before any view or request
		// setup.
		MyActivityManager mm = MyActivityManager.getInstance();
		mm.pushOneActivity(JoinVIPActivity.this);
		// initHttp must run before initData, because initData posts through abHttpUtil; initViews
		// must also run before any response arrives, because onSuccess writes to the views.
		initHttp();
		initViews();
		initData();
		initSetting();
	}
	
	private void initHttp() {
		abHttpUtil = AbHttpUtil.getInstance(JoinVIPActivity.this);
		// 设置超时时间
		abHttpUtil.setTimeout(10 * 1000);
	}
	
	@Override
	protected void initViews() {
		zk_meinian_TV=(TextView) findViewById(R.id.zk_meinian_TV);
		zk_jiedu_TV=(TextView) findViewById(R.id.zk_jiedu_TV);
		zk_yue_TV=(TextView) findViewById(R.id.zk_yue_TV);
		jg_meinian_TV=(TextView) findViewById(R.id.jg_meinian_TV);
		jg_jiedu_TV=(TextView) findViewById(R.id.jg_jiedu_TV);
		jg_yue_TV=(TextView) findViewById(R.id.jg_yue_TV);
		yj_meinian_TV=(TextView) findViewById(R.id.yj_meinian_TV);
		yj_jiedu_TV=(TextView) findViewById(R.id.yj_jiedu_TV);
	   

        //加中划线
        //给原价加一个删除线
        yj_meinian_TV.getPaint().setFlags(-65519);
        yj_jiedu_TV.getPaint().setFlags(-65519);
		
	    
	    //finish 返回按钮
		findViewById(R.id.Img_Vtx_back).setOnClickListener(this);
		
		buttn_kaitonghuiyuan_next=(Button) findViewById(R.id.buttn_kaitonghuiyuan_next);
		buttn_kaitonghuiyuan_next.setOnClickListener(this);
		
		kaitonghuiyuan_RG=(RadioGroup) findViewById(R.id.kaitonghuiyuan_RG);
		meinian_rb=(RadioButton) findViewById(R.id.meinian_rg);
		sanyue_rb=(RadioButton) findViewById(R.id.sanyue_rg);
		meiyue_rb=(RadioButton) findViewById(R.id.meiyue_rg);
	}
	
	@Override
	protected void initSetting()
	{
		// The code written here is the dateType that onClick later matches against kthylist, so
		// each radio button must map to the code the server uses for that plan.
		kaitonghuiyuan_RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	    
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
                 // 会员方式：0 每年，1 每月，2 三个月
                 if(checkedId == meinian_rb.getId()) {
                Constent.HUIYUAN_Way_Id=0;
                kaitonghuiyuan_RG.check(R.id.meinian_rg);
                } else if(checkedId == sanyue_rb.getId()) {
                	Constent.HUIYUAN_Way_Id=2;
                     kaitonghuiyuan_RG.check(R.id.sanyue_rg);
                } else if(checkedId == meiyue_rb.getId()) {
                	Constent.HUIYUAN_Way_Id=1;
                     kaitonghuiyuan_RG.check(R.id.meiyue_rg);}
          }
       });
		
	}

	@Override
	protected void initListener() {
	}
	
	@Override
	protected void initData() {
		// The request body is a JSON string holding the current user id, sent as DATA together
		// with the query type code STYPE 100011.
		String canshustr = "{\"userid\" : \""+ Zubu.getSelf_UserId() +"\"}";
		
		final AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "100011");
		params.put("DATA",canshustr);
		
		// The circle is hidden again in onFinish, or in the non-"100" branch.
		showProgressCircle();
		abHttpUtil.post("http://203.0.113.10:8071/NUMYSQL/appKu/query.do?",params,new AbStringHttpResponseListener() {
							
							@Override
							public void onFinish() {
								dismissProgressCircle();
							}
							
							@Override
							public void onSuccess(int statusCode, String content) {
								Log.e(TAG,"[http onSuccess ][开通会员]"+"http://203.0.113.10:8071/NUMYSQL/appKu/query.do?"+params+content);
								try {
									JSONObject jo = new JSONObject(content);
									String code = jo.getString("code").toString();
									String msg = jo.getString("msg").toString();
									// Only code "100" is treated as success; any other code just
									// shows the server's msg.
									if(code.equals("100")){
										//获取数据
								     		
										JSONArray array2 = jo.getJSONArray("datalist");
										// Clearing first keeps a repeated request from adding
										// duplicate plans.
										kthylist.clear();
											for(int i=0;i<array2.length();i++){
												JSONObject item2 =array2.getJSONObject(i);
												dateType = item2.getInt("dateType");
												jg = item2.getDouble("jg");
												vId = item2.getInt("vId");
												yj= item2.getDouble("yj");
												zk= item2.getDouble("zk");
												
												kthylist.add(new Kaitonghuiyuan(dateType, jg, vId, yj, zk));
												// dateType 0 fills the yearly labels, 2 the
												// three-month labels and 1 only the monthly price;
												// the label suffixes are per year, per three months
												// and per month.
												if(dateType==0){
												    zk_meinian_TV.setText(String.valueOf(zk)+"折");
													jg_meinian_TV.setText(String.valueOf(jg)+"元/年");
													yj_meinian_TV.setText("原价"+yj+"元");
												}else if (dateType==2){
													zk_jiedu_TV.setText(String.valueOf(zk)+"折");
													jg_jiedu_TV.setText(String.valueOf(jg)+"元/三个月");
												    yj_jiedu_TV.setText("原价  "+yj+"元");
												}else if (dateType==1){
												    jg_yue_TV.setText(String.valueOf(jg)+"元/月");
												}
												
												// This runs on every iteration, so after the loop
												// the yearly button is checked and HUIYUAN_Way_Id is
												// 0. For example, with three plans the yearly plan
												// ends up preselected.
												Constent.HUIYUAN_Way_Id=0;
												kaitonghuiyuan_RG.check(R.id.meinian_rg);
								
											}	
											
											// The status comes from the last element only. If
											// datalist is empty, getJSONObject(-1) throws; the
											// catch below logs it and the button keeps its layout
											// text.
											JSONObject item3 =array2.getJSONObject(array2.length()-1);
											state = item3.getInt("state");
											// 0 gives an "add time" label, 1 an "open membership"
											// label, and 2 shows an "expired" toast plus a "renew"
											// label. Any other value leaves the text unchanged.
											if(state==0){
												buttn_kaitonghuiyuan_next.setText("追加时间");
												buttn_kaitonghuiyuan_next.setClickable(true);
											}else if(state==1){
												buttn_kaitonghuiyuan_next.setText("开通会员");
												buttn_kaitonghuiyuan_next.setClickable(true);
											}else if(state==2){
												showToast("已过期");
												buttn_kaitonghuiyuan_next.setText("去续费");
												buttn_kaitonghuiyuan_next.setClickable(true);
											}
								
										showToast(msg);
									}else{
										dismissProgressCircle();
										showToast(msg);
									}
								} catch (Exception e) {
									Log.e(TAG, "[]" + e);
								}
							}
							
							@Override
							public void onStart() {
							}
							
							@Override
							public void onFailure(int statusCode, String content,Throwable error) {
								AbToastUtil.showToast(JoinVIPActivity.this, "网络请求失败！");
							}
				});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Img_Vtx_back:
			finish();
			break;
			case R.id.buttn_kaitonghuiyuan_next:
				Kaitonghuiyuan  kaitonghuiyuan = null;
				// The first entry whose dateType equals the selected code wins. For example, with
				// HUIYUAN_Way_Id 2 the three-month plan is chosen.
				for(int i=0;i<kthylist.size();i++){
					if(kthylist.get(i).getDateType()==Constent.HUIYUAN_Way_Id){
						kaitonghuiyuan =kthylist.get(i);
						break;
					}
				}
				
				if(kaitonghuiyuan != null){
					dateType =kaitonghuiyuan.getDateType();
					jg =kaitonghuiyuan.getJg();
					vId =kaitonghuiyuan.getvId();
					yj =kaitonghuiyuan.getYj();
					zk =kaitonghuiyuan.getZk();
					
					intent = new Intent();
					Bundle bundle = new Bundle();
					// The Pay_Acitivty entry tells the payment screen which activity started it.
					bundle.putString("Pay_Acitivty","JoinVIPActivity");
					bundle.putInt("dateType", dateType);
					bundle.putDouble("jg", jg);
					// The price is also sent as text; for example, jg 199.0 becomes "199.0".
					bundle.putString("money", "" + jg);
					bundle.putInt("vId", vId);
					bundle.putDouble("yj", yj);
					bundle.putDouble("zk", zk);
					intent.putExtras(bundle);
					intent.setClass(JoinVIPActivity.this, com.privinia.app.user.activity.ActivityPaySelect.class);
					startActivity(intent);
				}else{
					// This is reached when the list is still empty or no plan has the selected
					// type.
					showToast("不能开通会员");
				}
				break;
		default:
			break;
		}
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
		// Pushed to ZubuApp on resume and popped in onStop, so the two calls stay paired across
		// each visible period.
		ZubuApp.getmInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}


}
