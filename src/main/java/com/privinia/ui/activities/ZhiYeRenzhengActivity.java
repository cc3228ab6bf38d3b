/*
 * Shows the user's occupation certification status in two grids. One grid holds the rows the
 * server returns for types "0", which the code labels not yet certified, and the other holds the
 * rows for types "1". onCreate binds the views, gives each grid an adapter over an empty JSON
 * array, then posts one query per grid. Each response listener replaces its adapter's data and
 * redraws the grid. The rows of the type-0 reply are also copied into listwrenzhen, so a tap on
 * that grid can pass the row's task_typeId to the next screen; a text link opens identity
 * certification and the back image closes the screen.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.adapter.WeiRenZhengGridAdapter;
import com.privinia.adapter.ZhiYeRenZhenMyGridViewAdpter;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.entities.WeiZhiyerenzheng;
import com.privinia.entities.Zhiyerenzheng;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbDialogUtil;
import com.privinia.frame.util.AbToastUtil;
import com.privinia.interfaces.ListenLocation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhiYeRenzhengActivity extends BaseActivity implements View.OnClickListener {
	//声明组件
	private GridView putongrenzhen_gridview;
	private GridView weirenzheng_mygridview;
	private ImageView imgv_zhiyerenzheng_back;
	private ZhiYeRenZhenMyGridViewAdpter zyrzgridadapter;
	private WeiRenZhengGridAdapter wzyrzgridadapter;
	Intent intent;
	private TextView shengfenrenzzheng_TV;
	// 声明http变量
	private AbHttpUtil abHttpUtil = null;
	private String mIdentiry;
	private List<Zhiyerenzheng> listrenzhen = new ArrayList<Zhiyerenzheng>();
	/**
	 * Filled only from the type-0 reply, in the same order as that grid's JSON rows, so a grid
	 * position doubles as an index here; the shown code appends to it and never clears it.
	 */
	private List<WeiZhiyerenzheng> listwrenzhen = new ArrayList<WeiZhiyerenzheng>();

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_zhiyerenzheng);
		listrenzhen = new ArrayList<Zhiyerenzheng>();
		
		// HTTP and views must be ready before PUTRZ, which sets adapters on the grids and posts
		// through abHttpUtil; the item listener likewise needs the grid that initViews finds.
		initHttp();
		initViews();
		PUTRZ();
		initListener();
	}
	//职业认证
	private void PUTRZ() {
		try{
			//未认证
			wzyrzgridadapter = new WeiRenZhengGridAdapter(new JSONArray(),ZhiYeRenzhengActivity.this);	
			weirenzheng_mygridview.setAdapter(wzyrzgridadapter);
			queryZhiyerzWei(0);
			wzyrzgridadapter.notifyDataSetChanged();
		}catch(Exception e){
			
		}
		
		//职业认证
		zyrzgridadapter = new ZhiYeRenZhenMyGridViewAdpter(new JSONArray(),ZhiYeRenzhengActivity.this);	
		putongrenzhen_gridview.setAdapter(zyrzgridadapter);
		try{
			queryZhiyerzPuTong(1);//查询当前用户普通认证信息
			zyrzgridadapter.notifyDataSetChanged();
		}catch(Exception e){
			
		}	
	}
	//初始化网络请求
	private void initHttp() {
		abHttpUtil = AbHttpUtil.getInstance(this);
		abHttpUtil.setTimeout(10000);//设置网络请求超时时间
	}
	//查询当前用户普通认证信息
	private void queryZhiyerzPuTong(final int type){
		//获取认证审核通信息
		String canshustr = "{ \"types\" : \""+1+"\","+
                "  \"userId\" : \""+Zubu.getSelf_UserId()+"\" }";
		// DATA carries a JSON text built by string concatenation, for user 42: { "types" : "1",
		// "userId" : "42" }, where the literal 1 picks the certified rows.
		AbRequestParams params = new AbRequestParams();
		// Both grids use this same STYPE and differ only in the types value inside DATA.
		params.put("STYPE", "100013");
		params.put("DATA", canshustr);
		abHttpUtil.post("http://203.0.113.10:8071/NUMYSQL/appKu/query.do?", params, new AbStringHttpResponseListener() {
			private String job_type;
			private String task_typeId;
			private String typeName;
			@Override
			public void onSuccess(int statusCode, String content) {
				try{
					final JSONObject jo = new JSONObject(content);
					String code = jo.getString("code").toString();
					String msg = jo.getString("msg").toString();
					// Only code "100" counts as data; any other code leaves the grid as it was and
					// only closes the progress circle, while a parse error is swallowed without
					// feedback.
					if(code.equals("100")){
						final JSONArray array2 = jo.getJSONArray("result");
						// Replacing the adapter's array, then notifying and invalidating, redraws
						// every cell from the new rows.
						zyrzgridadapter.setMdatas(array2);
						zyrzgridadapter.notifyDataSetChanged();
						putongrenzhen_gridview.invalidateViews();
					}else{
						dismissProgressCircle();//注销动画的dialog
					}
				}catch(Exception e){
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
				// Runs after both success and failure, so the dialog is removed whatever the
				// outcome.
				AbDialogUtil.removeDialog(ZhiYeRenzhengActivity.this);

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(ZhiYeRenzhengActivity.this, "网络请求失败！");
			}
		});
	}
	private void queryZhiyerzWei(final int type){
		//获取认证审核通信息
		String canshustr = "{ \"types\" : \""+0+"\","+
                "  \"userId\" : \""+Zubu.getSelf_UserId()+"\" }";
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "100013");
		params.put("DATA", canshustr);
		abHttpUtil.post("http://203.0.113.10:8071/NUMYSQL/appKu/query.do?", params, new AbStringHttpResponseListener() {
			private String job_type;
			private String task_typeId;
			private String typeName;
			@Override
			public void onSuccess(int statusCode, String content) {
				try{
					final Zhiyerenzheng zhiyerenzheng = new Zhiyerenzheng();
					final JSONObject jo = new JSONObject(content);
					String code = jo.getString("code").toString();
					String msg = jo.getString("msg").toString();
					if(code.equals("100")){
						final JSONArray array2 = jo.getJSONArray("result");
						wzyrzgridadapter.setMdatas(array2);
						wzyrzgridadapter.notifyDataSetChanged();
						weirenzheng_mygridview.invalidateViews();
						
						   // Each row must carry job_type, task_typeId and typeName; a row missing
						   // one throws, which stops the loop and leaves listwrenzhen shorter than
						   // the grid, so taps on later cells fall back to "-1".
						   for(int j=0;j<array2.length();j++){  
						         final JSONObject item2 = array2.getJSONObject(j);  
						         job_type = item2.getString("job_type");
						         task_typeId = item2.getString("task_typeId");
						         typeName = item2.getString("typeName");
						         listwrenzhen.add(new WeiZhiyerenzheng(job_type,task_typeId,typeName));
						     }  
					}else{
					}
				}catch(Exception e){
				}
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFinish() {
				// Unlike the type-1 query, this one closes the progress circle after every
				// outcome, not only on a non-100 code.
				dismissProgressCircle();//注销动画的dialog
				AbDialogUtil.removeDialog(ZhiYeRenzhengActivity.this);
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(ZhiYeRenzhengActivity.this, "网络请求失败！");
			}
		});
	}
	@Override
	protected void initViews() {
		putongrenzhen_gridview = (GridView) findViewById(R.id.putongrenzhen_gridview);
		weirenzheng_mygridview = (GridView) findViewById(R.id.weirenzheng_mygridview);
		imgv_zhiyerenzheng_back = (ImageView) findViewById(R.id.imgv_zhiyerenzheng_back);
		imgv_zhiyerenzheng_back.setOnClickListener(this);
		shengfenrenzzheng_TV = (TextView) findViewById(R.id.shengfenrenzzheng_TV);
		shengfenrenzzheng_TV.setOnClickListener(this);
	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {
		weirenzheng_mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@SuppressWarnings("unused")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Sent when listwrenzhen has no entry at the tapped position, for example when the
				// reply has not arrived yet or a row failed to parse; with three rows loaded,
				// tapping position 2 sends the third row's task_typeId.
				String task_typeId ="-1";//默认值
				try{
					task_typeId = listwrenzhen.get(arg2).getTask_typeId().toString();
				}catch(Exception e){
				}
				
				intent = new Intent();
				intent.setClass(ZhiYeRenzhengActivity.this,MyActivityCertificationWork.class);
				//点击事件传递到下一个activity
				Bundle b = new Bundle();
				b.putString("task_typeId", task_typeId);
				// "0" marks the type as not yet applied for, matching this grid's rows.
				b.putString("job", "0");// 未申请
				intent.putExtras(b);
				startActivity(intent);
				// Closes this screen, so going back from the certification form does not land
				// here.
				finish();
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		  case R.id.imgv_zhiyerenzheng_back:
			  finish();
			  break;
		  case R.id.shengfenrenzzheng_TV:
			  intent = new Intent();
			  intent.setClass(getApplicationContext(), MyActivityCertificationIdentiry.class);
			  startActivity(intent);
			  break;
		}
	}
	// 定位用到的接口方法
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
		// Adds this activity to the app-wide instance on every resume, and onStop removes it, so
		// the pairing follows visibility rather than creation.
		ZubuApp.getmInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}
}
