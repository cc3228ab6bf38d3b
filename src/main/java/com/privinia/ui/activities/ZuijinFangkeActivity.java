/*
 * Shows the current user's recent visitors in a pull-to-refresh list that is filled page by page
 * from a server query. onCreate sets up the HTTP client, views, first request and listeners, in
 * that order. Each request posts the user id and currentPage. A successful reply is parsed into
 * Zuijinfangke entries in listfk, and a new adapter is bound to the list. Pull-to-refresh restarts
 * at page 1, and load-more works out the next page from how many entries are already held. Tapping
 * a row opens MyActivityPersonaldata for that visitor's id.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.adapter.ZuijinFangkeadapter;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.app.ZubuLog;
import com.privinia.entities.Zuijinfangke;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbToastUtil;
import com.privinia.interfaces.ListenLocation.OnLocationChangedmListener;
import com.privinia.ui.customviews.XListView;
import com.privinia.ui.customviews.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近访客
 */
public class ZuijinFangkeActivity extends BaseActivity implements OnClickListener ,IXListViewListener{
	private ZuijinFangkeadapter zjfkadapter;
	/** 返回 **/
	private ImageView Img_Vzuijinfangke_back;
	private XListView lv_wodefangke_list;
	private TextView TV_fangkeshuliang;
	/**
	 * Backing list shared by the response parser, which fills and trims it, the adapter, and the
	 * item click handler, which reads it with a one-row header offset.
	 */
	List<Zuijinfangke> listfk = new ArrayList<Zuijinfangke>();
	/** 实现http请求 **/
	private AbHttpUtil abHttpUtil = null;
	/**最近访客数量**/
	private int count ;
	/** 访客注册时间**/
	private long createTime ;
	/** 访客头像*/
	private String head_portrait ;
	/** 访客ID */
	private int  user_id ;
	/**访客名字*/
	private String user_name ;
	/*** 当前页码 ***/
	int currentPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_zuijinfangke);
		// initHttp must run before initData, because initData posts through abHttpUtil; initViews
		// must run before initListener, which attaches listeners to the list view it finds.
		initHttp();
		initViews();
		initData();
		initListener();
	}

	/**初始化http请求*/
	private void initHttp() {
		abHttpUtil = AbHttpUtil.getInstance(this);
		// Request timeout in milliseconds (10 seconds).
		abHttpUtil.setTimeout(10000);
	}
	
	@Override
	protected void initViews() {
		Img_Vzuijinfangke_back = (ImageView) findViewById(R.id.Img_Vzuijinfangke_back);
		Img_Vzuijinfangke_back.setOnClickListener(this);
		lv_wodefangke_list = (XListView) findViewById(R.id.lv_wodefangke_list);
		TV_fangkeshuliang = (TextView) findViewById(R.id.TV_fangkeshuliang);

	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {
		lv_wodefangke_list.setXListViewListener(this);
		lv_wodefangke_list.setPullRefreshEnable(true);
		lv_wodefangke_list.setPullLoadEnable(true);
		lv_wodefangke_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表首行是下拉刷新头
				int index = position -1;
				// Position 0 is the pull-down header, so index 0 is the first visitor and a
				// negative index (the header itself) is ignored.
				if (index >= 0) {
					try{
						Zuijinfangke zuijinfangke = ( Zuijinfangke) listfk.get(index);
						int User_id = zuijinfangke.getUser_id();
						Log.e(TAG, "[我的粉丝 index]" + position +zuijinfangke.getUser_id());
						// Only ids of 1 or more open the profile screen; the id is passed as a
						// String extra under "user_id".
						if (User_id >= 1) {
							Intent intent = new Intent(ZuijinFangkeActivity.this,MyActivityPersonaldata.class);
							intent.putExtra("user_id", ""+User_id);
							ZuijinFangkeActivity.this.startActivity(intent);
						}
					}catch(Exception e){
						ZubuLog.e(TAG, "[我的访客表点击][错误]"+e);
					}
					
				}
				
			}
		});
		

	}

	@Override
	protected void initData() {

		// Clamps the page number so the request never asks for a page below 1.
		if (currentPage<=1) {
			currentPage=1;
		}
		// The DATA parameter is JSON built by string concatenation, so for page 2 it reads
		// {"userid":"<id>","currentPage":2}, with the page as an unquoted number.
		String canshustr = "{\"userid\":\"" + Zubu.getSelf_UserId() + "\""
				+ ",\"currentPage\":" + currentPage +""+ "}";
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "100024");
		params.put("DATA", canshustr);
		showProgressCircle();
		abHttpUtil.post("http://203.0.113.10:8071/NUMYSQL/appKu/query.do?",params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						try{
							JSONObject jo = new JSONObject(content);
							String code = jo.getString("code").toString();
							String msg = jo.getString("msg").toString();
							// Only code "100" counts as success; any other code just shows the
							// server's msg.
							if (code.equals("100")) {
								JSONObject object = jo.getJSONObject("datalist");
								JSONArray data = object.getJSONArray("data");
								// 第一页时重新填充列表
								if (currentPage == 1) {
									listfk.clear();
								} else {
									// Later pages keep only the entries of earlier pages, at 15
									// per page, before appending; for currentPage 3 the list is
									// cut back to 30 entries, so a page that is requested again
									// replaces its rows instead of duplicating them.
									while (listfk.size() > (currentPage - 1) * 15) {
										listfk.remove(listfk.size() - 1);
									}
								}
								for (int i = 0; i <data.length(); i++) {
									JSONObject jsonObject1 = data.getJSONObject(i);
									// Every row carries fknum, so the label ends up showing the
									// value from the last row; an empty data array leaves the
									// label unchanged.
									count = jsonObject1.getInt("fknum");
									TV_fangkeshuliang.setText(count+"个访客");
									createTime = jsonObject1.getLong("createTime");
									head_portrait = jsonObject1.getString("head_portrait");
									user_id = jsonObject1.getInt("user_id");
									user_name = jsonObject1.getString("user_name");
									listfk.add(new Zuijinfangke(count,createTime,head_portrait,user_id,user_name));
									
									
								} 
								// A new adapter is created and set on every successful response
								// rather than reusing the old one.
								zjfkadapter = new ZuijinFangkeadapter(ZuijinFangkeActivity.this,listfk);
								lv_wodefangke_list.setAdapter(zjfkadapter);
								zjfkadapter.notifyDataSetChanged();
								showToast(msg);
							} else {
								dismissProgressCircle();
								showToast(msg);
							}
						} catch (JSONException e) {
							// Parse errors are only logged; the progress circle and list
							// animations are stopped in onFinish.
							Log.e(TAG, "[设置访客列表][错误]:"+e);
						}catch (Exception e) {
							Log.e(TAG, "[设置访客列表][错误]:"+e);
						}

					}

					@Override
					public void onStart() {
						Log.e(TAG, "[获取访客列表][onStart]" + "http://203.0.113.10:8071/NUMYSQL/appKu/query.do?"+ params);
					}

					@Override
					public void onFinish() {
						dismissProgressCircle();
						onLoadEnd();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// On failure only a toast is shown and listfk is left as it was.
						AbToastUtil.showToast(ZuijinFangkeActivity.this, "网络请求失败！"+ "没获取到访客信息.");
					}
				});
	
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Img_Vzuijinfangke_back:
			this.finish();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Ends both the refresh and load-more animations, whichever one started the request.
	 */
	private void onLoadEnd() {
		lv_wodefangke_list.stopRefresh();
		lv_wodefangke_list.stopLoadMore();
		lv_wodefangke_list.setRefreshTime("刚刚");
	}
	
	@Override
	public void onRefresh() {
		currentPage = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		// Works out the next page from the entry count: 30 entries give page 3, and 32 entries
		// also give page 3 (32 / 15 = 2, plus 1). A partly filled last page is therefore requested
		// again and replaced through the trimming in onSuccess.
		currentPage = listfk.size() / 15 + 1;
		initData();
	}
	
	@Override
	public void addLocationChangedListener(
			OnLocationChangedmListener locationChangedListener) {
		
	}

	@Override
	public void removeLocationChangedListener(
			OnLocationChangedmListener locationChangedListener) {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registers with the app's activity stack on every resume; onStop removes it again, so the
		// two calls stay paired across visibility changes.
		ZubuApp.getmInstance().pushActivity(ZuijinFangkeActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(ZuijinFangkeActivity.this);
	}
}
