/*
 * Shows a paged list of nearby tasks with pull-to-refresh, load-more and a search entry that
 * reloads the list with new filters. Every load goes through getTasklist, which builds a JSON
 * query from the current location, user id, filter fields and page number and sends it as the DATA
 * parameter. The reply's current and total page numbers are written back into the paging fields;
 * page 1 replaces the adapter's rows and later pages are appended. Four show methods switch the
 * screen between loading, network error, server error and list states, and getLoading always shows
 * the loading state for two seconds before fetching.
 */
package com.privinia.app.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privinia.R;
import com.privinia.Zubu;
import com.privinia.ZubuBaseFragment;
import com.privinia.amap.Constent;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbAppUtil;
import com.privinia.utils.L;
import com.privinia.utils.NetWorkUtils;
import com.privinia.widget.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskFragment extends ZubuBaseFragment {
	/**
	 * Set to the host activity in initView; used for the network check and as the context for the
	 * adapter and the search Intent.
	 */
	private static Activity mInstance = null;
	/**
	 * Holds the instance most recently created by newInstance.
	 */
	public static TaskFragment f = null;
	private EditText dynamic_searsh;
	private String TAG = "[TaskFragment.class]";
	private Context mContext;

	// 获取的时候判断,
	public int GET_TASK_LIST_TYPE = 0;
	// 获取的时候判断,默认为第一页
	private int GET_TASK_LIST_PAGE = 1;
	// 获取的任务的总页数
	private int GET_TASK_LIST_PAGE_SUM = 2;
	private View mView;

	private XListView listView;
	private AbHttpUtil abHttpUtil = AbHttpUtil.getInstanceNew(getActivity());
	ArrayList<TaskDetailBean> list;
	public TaskListAdapter adapter_task_list;
	private boolean isFirstRequst = true;

	
	private RelativeLayout relative_all_loading;// 等待加载部分
	private ImageView tips_error_net;
	private LinearLayout linear_loading;
	private LinearLayout linear_error_net;
	private LinearLayout tips_error_server;
	/**
	 * Refresh always restarts at page 1. Load more advances the page and, once it passes the known
	 * total, only stops the indicators: with a total of 2 while on page 2, the counter becomes 3
	 * and no request is sent.
	 */
	private XListView.IXListViewListener xlListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			getTasklist(1, 0);
			dynamic_searsh.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadMore() {
			GET_TASK_LIST_PAGE++;
			if (GET_TASK_LIST_PAGE > GET_TASK_LIST_PAGE_SUM) {
				onLoad();
			} else {
				getTasklist(GET_TASK_LIST_PAGE, 0);
			}
		}
	};

	
	private int sex = 2;// 0为女，1为男，2为默认
	private int sort = 0;// 0 综合排序 1 离我最近 2 价格最高
	private int searchtype = 2;// 0 智能排序 1 最近发布 2 地理位置
	private String searchContent = "";

	private void initiLoadingView(View mView) {
		relative_all_loading = (RelativeLayout) mView
				.findViewById(R.id.relative_loading);
		linear_loading = (LinearLayout) mView.findViewById(R.id.linear_loading);
		linear_error_net = (LinearLayout) mView
				.findViewById(R.id.tips_linear_error_net);
		tips_error_net = (ImageView) mView.findViewById(R.id.tips_img_error_net);
		tips_error_server = (LinearLayout) mView
				.findViewById(R.id.linear_error_server);
		mView.findViewById(R.id.btn_reloading).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getLoading();
			}
		});

	}

	/**
	 * Each of the four show methods makes one state visible and hides the list unless it is the
	 * list state; the two error states share the error container and differ only in which icon is
	 * shown.
	 */
	private void showProgress() {
		relative_all_loading.setVisibility(View.VISIBLE);
		linear_loading.setVisibility(View.VISIBLE);
		linear_error_net.setVisibility(View.GONE);
		tips_error_server.setVisibility(View.GONE);
		tips_error_net.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
	}

	private void showNetSad() {
		relative_all_loading.setVisibility(View.VISIBLE);
		linear_loading.setVisibility(View.GONE);
		linear_error_net.setVisibility(View.VISIBLE);
		tips_error_server.setVisibility(View.GONE);
		tips_error_net.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void showServerSad() {
		relative_all_loading.setVisibility(View.VISIBLE);
		linear_loading.setVisibility(View.GONE);
		linear_error_net.setVisibility(View.VISIBLE);
		tips_error_server.setVisibility(View.VISIBLE);
		tips_error_net.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
	}

	private void showListView() {
		relative_all_loading.setVisibility(View.GONE);
		linear_loading.setVisibility(View.GONE);
		linear_error_net.setVisibility(View.GONE);
		tips_error_server.setVisibility(View.GONE);
		tips_error_net.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	private void getLoading() {
		showProgress();
		// The Handler is bound to the calling thread, the UI thread here, so getContent runs there
		// after the 2000 ms delay.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				getContent();
			}
		}, 2000);
	}

	private void getContent() {
		// No network shows the network error state; otherwise the first page is requested.
		if (NetWorkUtils.isNetworkAvailable(mInstance)) {
			getTasklist(1, 0);
		} else {
			showNetSad();
		}
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	public TaskFragment() {
		super();
	}

	public static TaskFragment newInstance() {
		f = new TaskFragment();
		return f;

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void executeDone(boolean hasSavedInstance) {

	}

	@Override
	protected View initView(ViewGroup container) {
		mInstance = activity;
		mView = getLayoutInflater().inflate(R.layout.fragment_task, container,
				false);
		listView = (XListView) mView.findViewById(R.id.task_list);
		list = new ArrayList<TaskDetailBean>();
		adapter_task_list = new TaskListAdapter(mInstance, new JSONArray());
		adapter_task_list.setListView(listView);
		listView.setAdapter(adapter_task_list);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(xlListener);
		// Loading views must be bound before getLoading, because showProgress changes their
		// visibility right away.
		initiLoadingView(mView);

		getLoading();

		dynamic_searsh = (EditText) mView.findViewById(R.id.etSearch);
		dynamic_searsh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mInstance, TaskSearchActivity.class);
				// Request code 6 is matched in onActivityResult to pick up the chosen filters.
				startActivityForResult(intent, 6);
			}
		});
		return mView;
	}

	@Override
	protected void initData(boolean hasRestoreInstance) {

	}

	@Override
	protected void initListener(boolean hasRestoreInstance) {

	}

	@Override
	protected void restoreInstance(Bundle savedInstanceState) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 6:
			// 收到筛选结果
			if (resultCode == 1) {
				// Result code 1 carries the filters; a missing int extra keeps the current value,
				// and the list is then reloaded from page 1.
				sort = data.getIntExtra("sort", sort);
				sex = data.getIntExtra("sex", sex);
				searchtype = data.getIntExtra("searchtype", searchtype);
				searchContent = data.getStringExtra("searchContent");

				clearData();
			}

			break;

		default:
			break;
		}
	}

	private void clearData() {
		
		// Paging returns to page 1 with a provisional total of 2 until the next reply supplies the
		// real one.
		GET_TASK_LIST_PAGE = 1;
		GET_TASK_LIST_PAGE_SUM = 2;
		list.clear();
		getLoading();
		adapter_task_list.notifyDataSetChanged();
		listView.invalidateViews();
	}

	protected LayoutInflater getLayoutInflater() {
		if (activity == null)
			return null;
		return activity.getLayoutInflater();
	}

	/**
	 * 获取任务列表
	 * 
	 * @param page
	 * @param type
	 */
	private void getTasklist(int page, int type) {
		// Builds the query JSON by concatenation. With userId 5, searchtype 2, sex 2, sort 0,
		// GET_TASK_LIST_TYPE 0 and page 1 it reads
		// {"userId":5,"lng":…,"lat":…,"types":2,"sex":2,"sort":0,"taskTypeId":0,"currentPage":1}.
		// A non-empty search adds a content key, escaped by JSONObject.quote.
		double lng = Constent.longitude;
		double lat = Constent.latitude;// 获取地图定位，将参数传给服务器端查出附近的地点
		int userId = Zubu.getZubuUserId();
		AbRequestParams params = new AbRequestParams();
		// Stored first so the query carries the requested page even before the server confirms it.
		GET_TASK_LIST_PAGE = page;
		String data;
		if (!searchContent.isEmpty() && searchContent.length() > 0) {
			data = "{\"userId\":" + userId + ",\"lng\":" + lng + ",\"lat\":"
					+ lat + ",\"types\":" + searchtype + ",\"sex\":" + sex
					+ ",\"sort\":" + sort + ",\"taskTypeId\":"
					+ GET_TASK_LIST_TYPE + ",\"currentPage\":"
					+ GET_TASK_LIST_PAGE + ",\"content\":" + JSONObject.quote(searchContent)
					+ "}";
		} else {
			data = "{\"userId\":" + userId + ",\"lng\":" + lng + ",\"lat\":"
					+ lat + ",\"types\":" + searchtype + ",\"sex\":" + sex
					+ ",\"sort\":" + sort + ",\"taskTypeId\":"
					+ GET_TASK_LIST_TYPE + ",\"currentPage\":"
					+ GET_TASK_LIST_PAGE + "}";
		}

		L.e(TAG, data);
		params.put("DATA", data);

		String url = RequestURLUtils.URL.NEARQUERYTASK;
		// Without network no request is sent and the screen keeps its current state.
		if (AbAppUtil.isNetworkAvailable(getActivity())) {
			abHttpUtil.get(url, params, new AbStringHttpResponseListener() {

				@Override
				public void onStart() {

				}

				@Override
				public void onFinish() {

				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					// Stops both list indicators, then shows the server error state with its
					// reload button.
					onLoad();
					showServerSad();
					L.e(TAG, String.valueOf(error));
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					onLoad();
					showListView();
					L.i(TAG, content);

					// The server's page numbers overwrite local paging, so onLoadMore continues
					// from what the reply reports.
					GET_TASK_LIST_PAGE = JSON.j().getCurrentPage(content);
					GET_TASK_LIST_PAGE_SUM = JSON.j().getTotalPage(content);

					if (!JSON.j().isDataEmpty(content)) {
						JSONArray array = JSON.j().getTaskJSONArray(content);

						// Page 2 or later is joined onto the rows the adapter already holds; page
						// 1 replaces them, as after a refresh or a new search.
						if (GET_TASK_LIST_PAGE > 1) {
							adapter_task_list.setArray(JSON.j().joinJSONArray(
									adapter_task_list.getArray(), array));
						} else {
							adapter_task_list.setArray(array);
						}
						adapter_task_list.notifyDataSetChanged();
						listView.invalidateViews();
					} else {
						// An empty data set is shown as the server error state rather than as an
						// empty list.
						showServerSad();
					}
				}

			});
		}

	}

}
