/*
 * Shows a paged list of fans for the signed-in user or another user, treating ten rows as one page
 * and loading each page on a background thread. onCreate picks the user id, binds the list view to
 * an adapter over fansBeans and starts the first load. Pull-to-refresh clears the list and reloads
 * from page one, and load-more starts another load. http() works out the page from the adapter's
 * row count, then requests and parses it, and hands the rows to the main thread through the
 * handler.
 */
package com.privinia.app.data.fans_edits;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.app.dynamic.adapter.Dynamic_Fans_Adapter;
import com.privinia.app.dynamic.bean.Dynamic_FansBean;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.tool.NetworkAddress;
import com.privinia.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Dynamic_Fans extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener,Dynamic_Fans_Adapter.DataUpdata
{
	/**
	 * Message code the handler treats as no more pages; http() sends it when the next page would
	 * pass totalPage.
	 */
	public static final int MAX = 1379;
	Button back;
	private XListView xListView;
	UserData userData;
	private Dynamic_Fans_Adapter adapters;
	private 	List<Dynamic_FansBean> fansBeans;
	String userId;
	AbHttpUtil abHttpUtil;
	/**
	 * Page number sent as currentPage, starting at 1; http() recomputes it from the adapter's row
	 * count once more than nine rows are shown.
	 */
	int ye=1;
	/**
	 * Bound to the thread that creates the activity, so the callback and posted Runnables run
	 * there, where views may be touched.
	 */
	Handler handler= new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MAX:
				Toast.makeText(Activity_Dynamic_Fans.this, "没有更多数据!", 0).show();
				xListView.stopLoadMore();
				break;
			// Code 12345 redraws the list with rows already merged in and ends the load-more
			// spinner.
			case 12345:
				adapters.notifyDataSetChanged();
				xListView.stopLoadMore();
				break;

			default:
				break;
			}
			return true;
		}

	});
	public String tag_else;
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_dynamic_fans);
		abHttpUtil=AbHttpUtil.getInstance(this);
		userData=new UserData(this);
		
		// An "else" extra switches the list to another user's fans and sets tag_else as a marker.
		if (getIntent()!=null && getIntent().hasExtra("else")) {
			tag_else="123";
			userId=new UserData(this).getElseUserId();

		}else {
			userId=new UserData(this).getUserId();
		}
		
		
		xListView=(XListView) findViewById(R.id.dynamic_fans_listview);
		fansBeans=new ArrayList<Dynamic_FansBean>();
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		adapters=new Dynamic_Fans_Adapter(fansBeans, Activity_Dynamic_Fans.this);
		xListView.setAdapter(adapters);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			
				updata();
				// Stops the refresh indicator at once, without waiting for the reload started by
				// updata().
				xListView.stopRefresh();
				
				
				
			}
			@Override
			public void onLoadMore() {
				new MyThread().start();
			}
		});
		new MyThread().start();

	
	}
	
	
	/**
	 * Empties the list and resets to page 1 before reloading, so refreshed rows are not appended
	 * after old ones.
	 */
	public void  updata(){
		fansBeans.clear();
		adapters.notifyDataSetChanged();
		ye=1;
	
		new MyThread().start();
	}
	
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	class MyThread extends Thread{
		public void run() {
			http();
		}	
	}
	/**
	 * Page count reported by the server; it stays 0 until the first response, but the check in
	 * http() only runs after more than nine rows are shown.
	 */
	int totalPage=0;
	public void http() 
	{
		
		if (adapters.getCount()>9) {
			// Example: 25 rows gives 25/10+1 = page 3, and with totalPage 2 the MAX message ends
			// loading instead of sending a request.
			ye=adapters.getCount()/10+1;
			if (ye>totalPage) {
				handler.sendEmptyMessage(MAX);
				return;
			}
		}
		
		
		String result="";
		String json="";
		String url=NetworkAddress.ADDRESS_USER_fans;
		// Appends the request JSON to the URL; userId 42 on page 2 gives
		// {"userId":"42","currentPage":2}.
		json=new StringBuilder().append("{\"userId\":\"").append(userId).append("\",\"currentPage\":").append(ye).append("}").toString();
		url=url+json;
		List<String> key=new ArrayList<String>();
		List<Object> value=new ArrayList<Object>();
	
		NetworkAddress add=new NetworkAddress();
		result=add.request(url, key, value);//得到返回的json数据
	
		System.out.println(result);
			// 解析到页内的列表, 在主线程里并入适配器的列表
			final List<Dynamic_FansBean> page=new ArrayList<Dynamic_FansBean>();
			// If a JSONException is thrown, rows parsed before it are still posted below.
			try {
				JSONObject json2=new JSONObject(result);
				totalPage=json2.optInt("totalPage");
				JSONArray jsonarray=json2.getJSONArray("data");
				for (int i = 0; i< jsonarray.length(); i++) {
					JSONObject json_temp=jsonarray.getJSONObject(i);
					String icon=json_temp.optString("headPortrait");
					String ages=json_temp.optString("age");
					String nickname=json_temp.optString("userName");
					int sexs=json_temp.optInt("sex");
					String isCare=json_temp.optString("isCare");
					String fansid=json_temp.optString("fansId");
					
					Dynamic_FansBean fansBean=new Dynamic_FansBean();
						fansBean.icons=icon;
						fansBean.ages=ages;
						fansBean.nicknames=nickname;
						fansBean.sexs=sexs;
						fansBean.isCare=isCare;
						fansBean.fansId=fansid;
						page.add(fansBean);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The list behind the adapter is changed on the handler's thread, not on this worker
			// thread.
			handler.post(new Runnable() {
				public void run() {
					fansBeans.addAll(page);
				}
			});
			NetworkAddress.getValue(result, handler);
	
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
		
	}


	@Override
	public void setData(int i) {
		// Adapter callback; it only prints the value.
		System.out.println(i+"这是多少");
		
	}


}
