/*
 * Shows a paged list of system messages fetched from a server and opens a detail screen for a
 * tapped message. onCreate builds the views and requests page 1. Pull-to-refresh resets to page 1,
 * and pull-up increments currentPage and requests it unless it passes pageCounts. A page-1
 * response replaces the adapter's sysMsgArray and a later page is appended to it; the item-click
 * handler reads that same array back by position. currentPage and pageCounts are shared by the
 * list callbacks and the response handler, and onLoad stops the list's indicators when a request
 * finishes.
 */
package com.privinia.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.adapter.SysMsgadapter;
import com.privinia.app.ZubuApp;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.ui.customviews.XListView;
import com.privinia.utils.MyJsonTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SysMessageActivity extends Activity{
	private XListView sys_msg_listView;
	private ImageView iv_sysmessage_back;
	private SysMsgadapter sysMsgadaper;
	private AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
	/**
	 * Last page requested; the load-more handler increments it before checking it against
	 * pageCounts.
	 */
	private int  currentPage = 1;
	/**
	 * Starts at 1 and is replaced only by a page-1 response, so before that arrives load-more
	 * stops after the first page.
	 */
	private int pageCounts = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sysmessage);
		initViews();
		getAllSysMsg(currentPage);
	}
	
	//初始化所有的视图元素
	private void initViews(){
		sysMsgadaper = new SysMsgadapter(this);
		iv_sysmessage_back = (ImageView)findViewById(R.id.iv_sysmessage_back);
		sys_msg_listView = (XListView)findViewById(R.id.sys_msg_listView);
		sys_msg_listView.setAdapter(sysMsgadaper);
		iv_sysmessage_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		sys_msg_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Log.e("点击了一条系统消息", "点击的是第"+arg2+"条系统消息");
				try {
					// The list position is shifted down by one, so position 1 reads entry 0 of
					// sysMsgArray; a position of 0 gives index -1, getJSONObject throws, and the
					// catch below only prints the trace.
					String content = sysMsgadaper.sysMsgArray.getJSONObject(arg2-1).getString("content");
					Long pushTime = sysMsgadaper.sysMsgArray.getJSONObject(arg2-1).getLong("pushTime");
					Log.e("点击的系统消息的内容",content+"，"+pushTime);
					Intent intent = new Intent(getApplicationContext(), DetailedSysMessageActivity.class);//系统消息详情
					intent.putExtra("content", content);
					intent.putExtra("pushTime", pushTime);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		sys_msg_listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				currentPage = 1;
				getAllSysMsg(currentPage);
			}
			@Override
			public void onLoadMore() {
				// The footer indicator is stopped before the page check, so it also stops when no
				// request is sent.
				onLoad();
				currentPage++;
				// Example: with pageCounts 3 and currentPage 3, the increment gives 4 > 3, so only
				// the toast shows; each further pull keeps incrementing until a refresh resets the
				// page to 1.
				if(currentPage > pageCounts){
					toast("没有更多的系统消息", 1000);
				}else{
					getAllSysMsg(currentPage);
				}
			}
		});
		sys_msg_listView.setPullLoadEnable(true);//上拉加载
	}
	
	private void getAllSysMsg(final int page){
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "100032");
		// The body is built from the field currentPage, not from page; every call here passes
		// currentPage, so the two hold the same number.
		params.put("DATA", "{\"currentPage\":"+currentPage+"}");
		Log.e("获取所有系统消息的接口", "http://203.0.113.10:8071/NUMYSQL/appKu/query.do?"+params);
		httpUtil.post("http://203.0.113.10:8071/NUMYSQL/appKu/query.do?", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e("SysMessageActivity[getAllSysMsg()]获取所有的系统消息", "content="+content);
				JSONObject jObject;
				try {
					jObject = (new JSONObject(content)).getJSONObject("datalist");
					JSONArray array = jObject.getJSONArray("data");
					Log.e("SysMessageActivity[getAllSysMsg()]", "array=="+array);
					// Only the first page resets paging state and replaces the data; other pages
					// are appended after what is already shown.
					if(page == 1){
						Log.e("+++++++++", "++++++++++");
						currentPage = 1;
						// If the response has no page/pagecount, pageCounts keeps its previous
						// value and the first page is still shown.
						try {
							pageCounts = jObject.getJSONObject("page").getInt("pagecount");
						} catch (Exception e) {
							Log.e("pageCounts获取异常", e.toString());
						}
						Log.e("pageCounts", "pageCounts="+pageCounts);
						
						sysMsgadaper.sysMsgArray =  array;//获取第一屏的系统消息
					}else{
						// Appends the new page to the current array through
						// MyJsonTool.joinJSONArray.
						sysMsgadaper.sysMsgArray = MyJsonTool.joinJSONArray(sysMsgadaper.sysMsgArray, array);//追加数组
					}
					sysMsgadaper.notifyDataSetChanged();
					sys_msg_listView.invalidateViews();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onStart() {
			}
			@Override
			public void onFinish() {
				// Stops the refresh and load-more indicators once the request completes.
				onLoad();
			}
			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
			}
		});
	}

	private void onLoad() {
		sys_msg_listView.stopRefresh();
		sys_msg_listView.stopLoadMore();
		sys_msg_listView.setRefreshTime("刚刚");
	}
	
	/**
	 * One Toast is kept in a static field and reused, so a new message replaces the text of the
	 * last one.
	 */
	private static Toast toast;
	/**
	 * time is used as the duration only when the Toast is first made; a negative time cancels the
	 * toast right after show().
	 */
	private static void toast(String string , int time){
		try {
			if(toast == null){
				toast =  Toast.makeText(ZubuApp.getmInstance(), string, time);
			}else{
				toast.setText(string);
				// A reused Toast is set to duration 0, which is Toast.LENGTH_SHORT, whatever time
				// was passed.
				toast.setDuration(0);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if(time < 0){
				toast.cancel();
			}
		} catch (Exception e) {
			Log.e("", "[toast][错误]"+e);
		}
	}
}
