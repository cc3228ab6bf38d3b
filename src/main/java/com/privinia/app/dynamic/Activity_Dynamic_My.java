/*
 * Shows a list of four identical placeholder entries built locally, with no network or database
 * source. Tapping any row opens Activity_Dynamic_My_Comment. The back button closes the screen,
 * and the XListView's refresh and load-more callbacks just stop their spinners.
 */
package com.privinia.app.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.privinia.R;
import com.privinia.app.dynamic.adapter.Dynamic_MyAdapters;
import com.privinia.app.dynamic.bean.Dynamic_MyBeans;
import com.privinia.widget.XListView;

import java.util.ArrayList;

public class Activity_Dynamic_My extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	private XListView dynamic_Mylv;
	private Button my_main_back_btn;
	private ArrayList<Dynamic_MyBeans> dynamic_MyBeans;
	private Dynamic_MyAdapters dynamic_MyAdapters;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_dynamic_my_main_com);

		dynamic_Mylv = (XListView) findViewById(R.id.dynamic_my_main_listview);
		my_main_back_btn = (Button) findViewById(R.id.dynamic_my_main_back_btn);
		my_main_back_btn.setOnClickListener(this);

		// Must run before the adapter is created, because the adapter is given dynamic_MyBeans and
		// would otherwise receive null.
		initDatas();
		
		dynamic_MyAdapters = new Dynamic_MyAdapters(dynamic_MyBeans,this);
		
		dynamic_Mylv.setAdapter(dynamic_MyAdapters);
		dynamic_Mylv.setOnItemClickListener(this);
		
		// No data source backs these callbacks, so each one only ends its spinner and leaves the
		// list unchanged.
		XListView.IXListViewListener xListener = new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {	
				dynamic_Mylv.stopRefresh();
			}
			@Override
			public void onLoadMore() {
				dynamic_Mylv.stopLoadMore();
			}
		};
		dynamic_Mylv.setXListViewListener(xListener);
		
	}

	private void initDatas() {
		dynamic_MyBeans = new ArrayList<Dynamic_MyBeans>();
		dynamic_MyBeans.clear();
		
		// Adds four entries with the same icon, text and time, so every row looks the same.
		for (int i = 0; i < 4; i++) {
			Dynamic_MyBeans beans = new Dynamic_MyBeans(R.drawable.unchecked_grey_66px,"xxx昵称赞了你的动态","12:56", "动态消息内容...");
			dynamic_MyBeans.add(beans);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		// The intent carries no extras and ignores position, so every row opens the same comment
		// screen.
		Intent intent = new Intent(Activity_Dynamic_My.this, Activity_Dynamic_My_Comment.class);
		startActivity(intent);
		
	}

	@Override
	public void onClick(View v) {

		finish();
		
	}
	
}
