/*
 * Shows the current user's posts in a pull-to-refresh list and loads them page by page from a
 * query endpoint. Each visible start and each pull-down reloads page 1. That page replaces the
 * adapter's array and records the server's page count. Each pull-up requests the next page and
 * appends it, or shows a toast once the count is passed. Every request outcome calls onLoad to
 * stop the list's refresh and load-more indicators.
 */
package com.privinia.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.adapter.MyDongtaiAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.customviews.XListView;
import com.privinia.utils.MyActivityManager;
import com.privinia.utils.MyJsonTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的动态
 */
public class WodongtaiActivity extends BaseActivity implements View.OnClickListener {

	private ImageView Img_Vwodedongtai_back;
	private XListView xListWodedongtai;

	private MyDongtaiAdapter dongtaiAdapter;
	/**
	 * Poster's user id, taken from the "user_id" intent extra or -1 when the extra is absent; it
	 * is sent in every list request.
	 */
	private int uid;
	// http
	private AbHttpUtil httpUtil = AbHttpUtil.getInstance(activity);
	/**
	 * Last page requested; reset to 1 on start and refresh, and advanced by one per load-more
	 * pull.
	 */
	private int GET_DONGTAI_LIST_PAGE = 1;// 动态加载页使用
	/**
	 * Starts at 1, so a load-more pull before any page 1 reply goes to page 2 and only shows the
	 * "no more" toast.
	 */
	private int GET_DONGTAI_LIST_PAGE_NUM = 1;// 总共页数

	MyActivityManager mam = MyActivityManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_wodedongtai);
		mam.pushOneActivity(this);
		uid = getIntent().getIntExtra("user_id", -1);
		initViews();
		dongtaiAdapter = new MyDongtaiAdapter(activity);
		xListWodedongtai.setAdapter(dongtaiAdapter);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloading from page 1 here means coming back to the screen replaces the list with fresh
		// data instead of keeping appended pages.
		GET_DONGTAI_LIST_PAGE = 1;// 加载页数初始化
		getDongtaiList(GET_DONGTAI_LIST_PAGE);
	}

	// 获取动态列表
	private void getDongtaiList(final int page) {
		final AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "100004");

		// DATA is built as raw JSON text; for example, uid 7 and page 2 give
		// {"userid":7,"currentPage":2}.
		params.put("DATA", "{\"userid\":" + uid + "," + "\"currentPage\":"
				+ page + "}");
		Log.e("", "坐标定位===" + Constent.latitude + "," + Constent.longitude);
		Log.e("我的动态HTTP请求",
				"HTTP请求:" + "http://203.0.113.10:8071/NUMYSQL/appKu/query.do?"
						+ params.toString());
		httpUtil.post("http://203.0.113.10:8071/NUMYSQL/appKu/query.do?",
				params, new AbStringHttpResponseListener() {

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						Log.e("出错", "```````````````````````````" + error);
						onLoad();
					}

					@Override
					public void onStart() {
						Log.e("", "[http请求][srtart]"
								+ "http://203.0.113.10:8071/NUMYSQL/appKu/query.do?" + params);

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						onLoad();
						JSONObject jObject;
						try {
							Log.e("", content);
							jObject = new JSONObject(content);
							jObject = jObject.getJSONObject("datalist");
							JSONArray array = jObject.getJSONArray("data");
							// Page 1 replaces the adapter's array and takes the total from
							// datalist.page.pagecount; later pages are concatenated onto the
							// existing array.
							if (page == 1) {
								// 首次获取
								GET_DONGTAI_LIST_PAGE = 1;// 取重新加载的页数
								GET_DONGTAI_LIST_PAGE_NUM = jObject.getJSONObject("page").getInt("pagecount");
								dongtaiAdapter.dongtaiArray = array;
							} else {
								// 后续分页请求
								dongtaiAdapter.dongtaiArray = MyJsonTool
										.joinJSONArray(
												dongtaiAdapter.dongtaiArray,
												array);
							}
							dongtaiAdapter.notifyDataSetChanged();
							xListWodedongtai.invalidateViews();

						} catch (JSONException e) {
							Log.e(TAG, "[我的动态][错误]:" + e);
						}

					}

					@Override
					public void onFinish() {
						onLoad();
					}
				});
	}

	private void onLoad() {
		xListWodedongtai.stopRefresh();
		xListWodedongtai.stopLoadMore();
		xListWodedongtai.setRefreshTime("刚刚");
	}

	@Override
	protected void initViews() {
		Img_Vwodedongtai_back = (ImageView) findViewById(R.id.Img_Vwodedongtai_back);
		Img_Vwodedongtai_back.setOnClickListener(this);
		xListWodedongtai = (XListView) findViewById(R.id.xListWodedongtai);
		xListWodedongtai.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				GET_DONGTAI_LIST_PAGE = 1;// 加载页数初始化
				getDongtaiList(GET_DONGTAI_LIST_PAGE);

			}

			@Override
			public void onLoadMore() {
				// The indicators are stopped before the check because the "no more" branch sends
				// no request and would otherwise never reach onLoad.
				onLoad();
				GET_DONGTAI_LIST_PAGE += 1;// 加载页数+1
				// With a page count of 3, pulls request pages 2 and 3. The next pull makes the
				// counter 4, which exceeds 3 and only toasts. The counter is not rolled back, so
				// later pulls also toast until a refresh resets it.
				if (GET_DONGTAI_LIST_PAGE > GET_DONGTAI_LIST_PAGE_NUM) {
					toast("没有更多的动态", 1000);
				} else {
					getDongtaiList(GET_DONGTAI_LIST_PAGE);
				}
			}
		});
		xListWodedongtai.setPullLoadEnable(true);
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
		// 返回
		case R.id.Img_Vwodedongtai_back:
			finish();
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
		ZubuApp.getmInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}

	private static Toast toast;

	/**
	 * One static Toast is reused: the first call creates it with the given time, and later calls
	 * only swap the text and set the short duration. A negative time cancels it right after show.
	 */
	private static void toast(String string, int time) {
		try {
			if (toast == null) {
				toast = Toast.makeText(ZubuApp.getmInstance(), string, time);
			} else {
				toast.setText(string);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if (time < 0) {
				toast.cancel();
			}
		} catch (Exception e) {
			Log.e(TAG, "[toast][错误]" + e);
		}
	}
}
