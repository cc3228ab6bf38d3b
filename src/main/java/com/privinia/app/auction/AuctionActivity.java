/*
 * Shows the user's auctions in a list, fetched from the server ten at a time and appended to
 * alist, and opens a detail screen for a tapped item. onCreate builds the views and attaches the
 * adapter before calling http, because http reads the adapter's count to choose the page number.
 * Each successful response adds one AuctionBean per entry of data.mapList and then refreshes the
 * adapter.
 */
package com.privinia.app.auction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.tool.NetworkAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 拍卖页,点击页面中的一个ListItem跳转到该拍卖项的详情页
 * 
 */
public class AuctionActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView aListView;
	AbHttpUtil abHttpUtil;
	private LinearLayout backButton;
	private AutoLoadListener autoload;
	AuctionListBaseAdapter adapter;
	/**
	 * Backing list shared with the adapter; http only appends to it, so loaded pages accumulate.
	 */
	List<AuctionBean> alist = new ArrayList<AuctionBean>();
	AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
		@Override
		public void execute(String loadString) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_auction);
		abHttpUtil = AbHttpUtil.getInstance(this);
		initViews();
		loadResource();
	}

	private void initViews() {
		autoload = new AutoLoadListener(callBack, "这里传入服务器请求数据的url地址");
		aListView = (ListView) findViewById(R.id.auction_listview);
		aListView.setOnScrollListener(autoload);
		backButton = (LinearLayout) findViewById(R.id.auction_back);
		backButton.setOnClickListener(this);
		// 从服务器上端请求数据,提醒列表数据
		adapter = new AuctionListBaseAdapter(AuctionActivity.this, alist);
		aListView.setAdapter(adapter);
		aListView.setOnItemClickListener(this);
		http();
	}

	private void loadResource() {

	}

	/**
	 * 实现监听方法
	 * 
	 * @param v
	 *            点击事件的View
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.auction_back:
			finish();
			break;

		default:
			break;
		}

	}

	public void http() {
		AbRequestParams params = new AbRequestParams();

		params.put("userId", new UserData(AuctionActivity.this).getUserId());
		// The page number comes from how many rows are already loaded: with 10 rows it requests
		// page 2, and with 20 rows page 3. Integer division means 15 rows also gives page 2.
		if (adapter.getCount() > 0) {
			params.put("pageNo", (adapter.getCount() / 10 + 1) + "");
		} else {
			params.put("pageNo", "1");
		}

		params.put("pageSize", "10");
		abHttpUtil.post(NetworkAddress.ADDRESS_MY_AUCTION, params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int arg0, String arg1, Throwable arg2) {

					}

					@Override
					public void onSuccess(int arg0, String arg1) {
						try {
							JSONObject object = new JSONObject(arg1);
							JSONObject data = object.getJSONObject("data");
							JSONArray array = data.getJSONArray("mapList");
							System.out.println(array + "11");
							for (int i = 0; i < array.length(); i++) {
								JSONObject mapList = array.getJSONObject(i);
								AuctionBean bean = new AuctionBean();
								// getString throws if aucname is missing, which jumps to the
								// catch. Beans already added stay in alist, but
								// notifyDataSetChanged is skipped for that response.
								bean.auctionTitle = mapList.getString("aucname");
								bean.notiff = mapList.optString("content");
								// The time comes from the device clock at parse time, not from the
								// response, so AuctionBean.compareTo orders rows by when they were
								// parsed.
								bean.notiffTime = System.currentTimeMillis();
								bean.status = mapList.optInt("status");
								bean.aucId = mapList.optString("aucId");
								alist.add(bean);

							}
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 每一条拍卖会信息都是一个ListView的Item项
	 * 
	 * @param parent
	 *            点击的Item项所在的List
	 * @param view
	 *            点击的Item
	 * @param position
	 *            点击的Item项在列表中的位置
	 * @param id
	 *            点击的Item项的行id
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Items whose status is 101 ignore taps; all others open AuctionParticularsActivity with
		// the auction id, the user id and code "1".
		if (alist.get(position).status != 101) {
			Intent intent = new Intent(AuctionActivity.this,
					AuctionParticularsActivity.class);
			intent.putExtra("aucId", alist.get(position).aucId);
			intent.putExtra("userId",
					new UserData(AuctionActivity.this).getUserId());
			intent.putExtra("code", "1");
			startActivity(intent);
		}

	}

}
