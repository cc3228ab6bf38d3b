/*
 * Lists the user's points history. onCreate binds the ListView and, when online, getIntegralDetail
 * asks getIntegralController for records, replying through mHandler. handleMessage reads a JSON
 * array whose last element carries a status code and whose other elements are records, copies
 * three fields of each record into a map in list, and sets a MyIntegralDetailListViewAdpter over
 * that list.
 */
package com.privinia.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.privinia.R;
import com.privinia.adapter.MyIntegralDetailListViewAdpter;
import com.privinia.constent.Constent;
import com.privinia.controller.getIntegralController;
import com.privinia.entities.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的——积分——积分明细
 *
 */
public class MyActivityMenuIntegralDetail extends TitleActivity {

	private static final int GET_INTEGRAL_DEETAIL_WHAT = 11164002;

	private ListView ListViewMenuIntegralDetail;
	/**
	 * Rows handed to the adapter; each map holds present_integral, present_date and integral_name
	 * as strings.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity_menu_integral_detail);
		setTitle(getString(R.string.integraldetail));
		initViews();
		if (!hasNetConnected()) {
			showToast(getString(R.string.code_failure_net_exception));
		} else {
			getIntegralDetail();
		}
	}

	public void getIntegralDetail() {
		new getIntegralController().getIntegralDetaile(mHandler,
				GET_INTEGRAL_DEETAIL_WHAT, Constent.Urls.GET_INTEGRAL_DETAIL);
	}

	@Override
	protected void initViews() {
		ListViewMenuIntegralDetail = (ListView) findViewById(R.id.listView_menu_integral_detail);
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

	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			Object res1 = msg.obj;
			if (res1 instanceof Response) {
				Response res = (Response) res1;
				if (res.isSuccessful) {
					JSONArray ja;
					try {
						ja = new JSONArray(res.obj.toString());
						// Code "10000" with more than one element means records exist; an array
						// holding only the status element, or code "10001", shows a no-data toast,
						// and any other code shows a request-failed toast.
						JSONObject jo1 = ja.getJSONObject(ja.length() - 1);
						if (jo1.getString("code").equals("10000")) {
							if (ja.length() > 1) {
								// Stops before the last index, which holds the status element: an
								// array of length 4 yields records 0 to 2.
								for (int i = 0; i < (ja.length() - 1); i++) {
									HashMap<String, Object> map = new HashMap<String, Object>();
									JSONObject jo2 = ja.getJSONObject(i);
									map.put("present_integral", jo2
											.getString("present_integral"));
									map.put("present_date",
											jo2.getString("present_date"));
									map.put("integral_name",
											jo2.getString("integral_name"));
									list.add(map);
								}
							} else {
								showToast("暂无数据");
								return;
							}
							MyIntegralDetailListViewAdpter mAdpter = new MyIntegralDetailListViewAdpter(
									list, MyActivityMenuIntegralDetail.this);
							// A new adapter over list is built and set each time records arrive.
							ListViewMenuIntegralDetail.setAdapter(mAdpter);

						} else if (jo1.getString("code").equals("10001")) {
							showToast("暂无数据");
							return;
						} else {
							showToast("请求失败");
						}
					} catch (JSONException e) {
					}
				}
			}
		}
	};
}
