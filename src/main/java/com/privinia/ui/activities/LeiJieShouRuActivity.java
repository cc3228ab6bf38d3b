/*
 * Shows a list of money records for the current user. binddata posts a query (STYPE 100014) with
 * the user id. It turns each element of the response's result array into a LeijieshouruModle
 * holding its index, formatted creation time, theme and amount, then attaches a new
 * LeijieShouruAdapter to the XListView. onRefresh reruns the same request. getMenuString is a
 * standalone helper that reads a whole InputStream into a String. WeakCallBack is a Handler that
 * turns failed Response messages for HANDLER_WHAT_GET_LJSR_TASK into toasts while holding the
 * activity only weakly.
 */
package com.privinia.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privinia.R;
import com.privinia.adapter.LeijieShouruAdapter;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.entities.LeijieshouruModle;
import com.privinia.entities.Response;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbToastUtil;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.customviews.XListView;
import com.privinia.utils.TimeFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeiJieShouRuActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
	/**
	 * The message code WeakCallBack reacts to; messages with any other what value are ignored.
	 */
	public final static int HANDLER_WHAT_GET_LJSR_TASK = 0x00010001;
	private RelativeLayout leijieshouru_back_rel;// finish该Activity；
	private AbHttpUtil abHttpUtil = null;
	/**
	 * Rows shown in the list; binddata appends to it on each successful response.
	 */
	private List<LeijieshouruModle> list_Leijieshouru = new ArrayList<LeijieshouruModle>();

	private LeijieShouruAdapter mLeijieShouruAdapter;

	private InputStream inputStream;
	private String taskJsonStr;
	private XListView lv_activity_leijieshouru_with_task;
	private LinearLayout mLinSendtaskisNO;// 暂无数据
	private Handler mHandler;
	private int lastFirstVisibleItem = -1;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_leijieshouru);
		initHttp();
		// initViews must run before binddata's response arrives, because onSuccess sets the
		// adapter on lv_activity_leijieshouru_with_task.
		initViews();
		binddata();
		initListener();
		initData();
	}
	
	private void initHttp() {
		abHttpUtil = AbHttpUtil.getInstance(LeiJieShouRuActivity.this);
		// 设置超时时间
		abHttpUtil.setTimeout(10 * 1000);
	}
	private void binddata() {
		initHttp();
		// The request body is JSON with the key userId, sent as DATA alongside the query type
		// code.
		String canshustr = "{\"userId\":\""+ Zubu.getSelf_UserId() +"\"}";
		
		final AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "100014");
		params.put("DATA",canshustr);
		
		abHttpUtil.post(
						"http://203.0.113.10:8071/NUMYSQL/appKu/query.do?",params,
						new AbStringHttpResponseListener() {
							
							@Override
							public void onStart() {
							}
							
							@Override
							public void onFinish() {
								// Hides any progress circle whether the request succeeded or
								// failed.
								dismissProgressCircle();
							}
							
							@Override
							public void onSuccess(int statusCode, String content) {
								try {
									JSONObject jo = new JSONObject(content);
									String code = jo.getString("code").toString();
									// msg is read but not used; getString still throws if the key
									// is absent, which sends the response to the empty catch.
									jo.getString("msg").toString();
									if(code.equals("100")){
										JSONArray jarray = jo.getJSONArray("result");
										// The loop index is stored in each row as its position.
										for(int i=0;i<jarray.length();i++){
											JSONObject jaitem = jarray.getJSONObject(i);
											String theme = jaitem.getString("theme"); 
											// create_time arrives as a long and is turned into
											// text by TimeFormat.TimeFormatToSecond.
											String create_time = TimeFormat.TimeFormatToSecond(jaitem.getLong("create_time")); 
											// The amount is kept as text; for example, 12.5
											// becomes "12.5".
											String money  = String.valueOf(jaitem.getDouble("money")); 
											
											// Rows are appended without clearing, so a second
											// call, such as one from onRefresh, keeps the earlier
											// rows ahead of the new ones.
											list_Leijieshouru.add(new LeijieshouruModle(i,create_time,theme,money));
										}
										// A new adapter is built over the same list on every
										// success and replaces the previous one.
										mLeijieShouruAdapter = new LeijieShouruAdapter(getApplicationContext(),
												list_Leijieshouru);
										lv_activity_leijieshouru_with_task.setAdapter(mLeijieShouruAdapter);
										mLeijieShouruAdapter.notifyDataSetChanged();
									}else{
										// Any code other than "100" shows a generic server-error
										// toast instead of the server's msg.
										showToast("服务器异常");
									}
								} catch (Exception e) {
								}   
							}
							
							@Override
							public void onFailure(int statusCode, String content,Throwable error) {
								AbToastUtil.showToast(LeiJieShouRuActivity.this, "网络请求失败！");
							}
				});
	}

	/**
	 * 读取输入流的全部内容并转为字符串，读完后关闭输入流
	 */
	public static String getMenuString(InputStream inputStream) {
		// Reads in chunks of up to 409600 bytes; the output stream grows to hold the whole
		// content.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] data = new byte[409600];
		int len = 0;
		try {
			while ((len = inputStream.read(data)) != -1) {
				outputStream.write(data, 0, len);
			}
			inputStream.close();
		} catch (IOException e) {
			// On an IOException, the method returns whatever was read before the error.
			e.printStackTrace();
		}

		byte[] m_byteArray = outputStream.toByteArray();
		// The bytes are decoded with the platform's default charset.
		String str = new String(m_byteArray);
		return str;
	}

	@Override
	protected void initViews() {
		leijieshouru_back_rel = (RelativeLayout) findViewById(R.id.leijieshouru_back_rel);
		leijieshouru_back_rel.setOnClickListener(this);
		lv_activity_leijieshouru_with_task = (XListView) findViewById(R.id.lv_activity_leijieshouru_with_task);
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
		case R.id.leijieshouru_back_rel:
			finish();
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
	public void onRefresh() {
		// Pull-to-refresh simply repeats the initial request.
		binddata();
	}

	@Override
	public void onLoadMore() {
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		ZubuApp.getmInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}
	/** 
	 *  Instances of static inner classes do not hold an implicit 
	 *  reference to their outer class. 
	 */  
	private static class WeakCallBack extends Handler {  
	 
	    /**
	     * A weak reference lets the activity be reclaimed while messages are still queued.
	     */
	    WeakReference<LeiJieShouRuActivity> outerClassRef;  
	 
	    public WeakCallBack(LeiJieShouRuActivity outClassObj) {  
	        outerClassRef = new WeakReference<LeiJieShouRuActivity>(outClassObj);  
	    }  
	 
	    @Override  
	    public void handleMessage(Message msg) {  
	    	LeiJieShouRuActivity outClassObj = outerClassRef.get();  
	
	        // The message is dropped if the activity has already been reclaimed.
	        if (outClassObj != null) {  
	            // Only Response payloads are handled; any other obj is ignored.
	            if (msg.obj instanceof Response) {
		        	Response res = (Response) msg.obj;
		        	switch(msg.what) {
		        		case HANDLER_WHAT_GET_LJSR_TASK:
		        			// Successful responses produce no UI here; only failures show a toast.
		        			if (!res.isSuccessful) {
		        				switch(res.errorCode) {
		        				// Error code 10008 shows the "no data" message; every other
		        				// failure shows the generic failure message.
		        				case 10008:
		        					outClassObj.showToast(outClassObj.getString(R.string.code_failure_not_data));
		        					break;
		        				default:
		        					outClassObj.showToast(outClassObj.getString(R.string.get_failure));
		        					break;
		        				}
		        			}
		        			break;
		        	}
	            } 
	        }  
	    }  
	}  
}
