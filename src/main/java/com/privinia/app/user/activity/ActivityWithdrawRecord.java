/*
 * Lists the user's withdrawal history page by page in an XListView. MyThread derives the page
 * number from the adapter's row count, stores the raw response in the shared field str and hands
 * it to NetworkAddress.getValue with the handler. On code 12345 the handler parses str's data
 * array into Withdraw rows appended to list, then refreshes the adapter and stops both spinners.
 * Pull-to-refresh clears the list so the next request fetches page 1, while load-more appends the
 * following page.
 */
package com.privinia.app.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.ZubuActivityBase;
import com.privinia.app.user.adapter.AdapterWithdraw;
import com.privinia.tool.NetworkAddress;
import com.privinia.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录
 */
public class ActivityWithdrawRecord extends ZubuActivityBase implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	public static final int OK = 1344;

	XListView listView;
	Button back, more;

	List<AdapterWithdraw.Withdraw> list = new ArrayList<AdapterWithdraw.Withdraw>();
	AdapterWithdraw adapter;

	String[] money = new String[100];

	/**
	 * str is written by the worker thread and read by the handler on the main thread.
	 */
	String time, str;

	int ye = 1;

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1234 only redraws the list; MyThread posts it after getValue.
			case 1234:
				adapter.notifyDataSetChanged();
				break;
			case 12345:
				try {
					JSONObject result = new JSONObject(str);
					System.out.println(str + "22222222222222222222222222");
					JSONArray data = result.getJSONArray("data");
					// An empty page shows a no-more-data toast, but the spinners are still stopped
					// below.
					if (data.length() == 0)
						Toast.makeText(ActivityWithdrawRecord.this, "没有更多数据",
								Toast.LENGTH_SHORT).show();

					System.out.println(data.length() + "fdfdsfdsddff");
					for (int i = 0; i < data.length(); i++) {

						JSONObject item = data.getJSONObject(i);
						AdapterWithdraw.Withdraw withdraw = new AdapterWithdraw.Withdraw();
						// Amounts are shown with a minus sign, for example "50" becomes "-50".
						withdraw.money = "-" + item.optString("moneys");
						// optLong gives 0 when payTime is missing.
						withdraw.time = item.optLong("payTime");
						withdraw.state = item.optString("state");
						list.add(withdraw);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even after a JSONException, so the refresh and load-more indicators always
				// stop.
				adapter.notifyDataSetChanged();
				listView.stopLoadMore();
				listView.stopRefresh();
				break;

			case 12352:
				Toast.makeText(ActivityWithdrawRecord.this, "网络连接失败",
						Toast.LENGTH_SHORT).show();
				listView.stopLoadMore();
				listView.stopRefresh();
				break;

			default:
				break;
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_record);

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.listview);
		adapter = new AdapterWithdraw(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		new MyThread().start();

		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Clearing the rows makes the adapter count 0, so MyThread computes page 1.
				ActivityWithdrawRecord.this.list.clear();
				ye = 1;
				new MyThread().start();
				// The label gets the time saved at the previous refresh, then time is updated for
				// the next one.
				listView.setRefreshTime(time);
				time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(new Date());
			}

			@Override
			public void onLoadMore() {
				// For example, 20 rows gives 20/10 + 1 = 3.
				ye = adapter.getCount() / 10 + 1;
				new MyThread().start();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	class MyThread extends Thread {
		@Override
		public void run() {

			// Integer division on the row count: 0 rows gives page 1, 10 gives 2 and 15 gives 2,
			// assuming pages of ten rows.
			int ye = adapter.getCount() / 10 + 1;
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("userId");
			value.add(new UserData(ActivityWithdrawRecord.this).getUserId());
			key.add("currentPage");
			value.add(Integer.valueOf(ye));
			NetworkAddress address = new NetworkAddress();
			str = address.request(
					NetworkAddress.ADDRESS_USER_Withdraw_INCOME, key, value);
			if (str.equals(""))
				handler.sendEmptyMessage(12352);
			else {
				NetworkAddress.getValue(str, handler);
				handler.sendEmptyMessage(1234);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
