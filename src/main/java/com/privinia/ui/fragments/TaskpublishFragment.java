/*
 * Lists tasks for the current user in an XListView fed by a JSON-array adapter, with search,
 * pull-to-refresh and load-more paging. initView builds the views and itself calls initData and
 * initListener, and onStart calls initData again, so each start reloads the first page. Every
 * request goes through getTasklist, whose callback checks the reply's code and shows its msg. It
 * then replaces or extends the adapter's TaskArray and stores the server's current and total page
 * numbers. onLoadMore reads those numbers, together with the saved query key, to decide whether to
 * fetch another page.
 */
package com.privinia.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.adapter.TaskListmypublishAdapter;
import com.privinia.app.Zubu;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.ui.activities.BaseActivity;
import com.privinia.ui.customviews.XListView;
import com.privinia.utils.MyJsonTool;
import com.privinia.utils.ShowToast;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskpublishFragment extends BaseFragment implements
View.OnClickListener, XListView.IXListViewListener{
	private static String TAG = "[HometaskFragment.class]";
	/**
	 * Static and shared across instances; initView sets it, and the static toast method needs it
	 * for a context.
	 */
	private static BaseActivity mInstance = null;
	private AbHttpUtil httpUtil;
	/**
	 * One Toast reused for every message, so each call updates this toast rather than making a new
	 * one.
	 */
	private static Toast toast;
	public final static int HANDLER_WHAT_GET_HOME_DATA = 15;

	private static final View TextView = null;
	private View rootView;
	private FrameLayout myFrameLayout_search;
	private Button view_serch_btn_sumbit;

	private XListView listView_taskList;
	private TaskListmypublishAdapter mTaskListmypublishAdapter;
	private int GET_TASK_LIST_TYPE = 0;
	private int GET_TASK_LIST_PAGE = 0;//请求的页码
	private int GET_TASK_LIST_PAGE_NUM = 1;//请求的页码的总数量 
	private String GET_TASK_LIST_KEY = "";//当前列表的搜索内容
	
	@Override
	protected void executeDone(boolean hasSavedInstance) {
	}


	@Override
	protected void restoreInstance(Bundle savedInstanceState) {
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}


	@Override
	protected View initView(ViewGroup container) {
		Log.e(TAG, "[initView][HometaskFragment初始化页面]");
		mInstance = activity;
		httpUtil = AbHttpUtil.getInstance(activity);
		rootView = getLayoutInflater().inflate(R.layout.fragment_mypublish_task, container, false);
		
		//搜索栏
		myFrameLayout_search = (FrameLayout) rootView.findViewById(R.id.myFrameLayout_search);
		view_serch_btn_sumbit = (Button) rootView.findViewById(R.id.view_serch_btn_sumbit);
		view_serch_btn_sumbit.setOnClickListener(this);
		
		
		listView_taskList = (XListView) rootView.findViewById(R.id.lv_fragment_home_task_list);
		// Starts empty; getTasklist later swaps in the fetched array.
		mTaskListmypublishAdapter = new TaskListmypublishAdapter(new JSONArray(), mInstance);
		listView_taskList.setAdapter(mTaskListmypublishAdapter);
		listView_taskList.setPullLoadEnable(true);//设置可以加载更多
		// Sends the first request while the view is being built; onStart sends another one when
		// the fragment starts.
		initData(true);
		initListener(true);
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Any exception thrown while reloading is swallowed, so a failed reload leaves the list as
		// it was and onStart still completes.
		try {
			initData(true);
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void initListener(boolean hasRestoreInstance) {
		// initView calls this method, so the refresh, load-more and scroll listeners are in place
		// before the view is returned.
		listView_taskList.setXListViewListener(this);
		listView_taskList.setPullLoadEnable(true);
		listView_taskList.setOnScrollListener(mOnScrollListener);
	}

	@Override
	protected void initData(boolean hasRestoreInstance) {
		GET_TASK_LIST_TYPE = 0;
		// Page 0 with no query text; the callback replaces the list, because 0 is not above 1.
		getTasklist(0, GET_TASK_LIST_TYPE, "");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_serch_btn_sumbit:
				try {
					EditText view_serchmypublish_edit = (EditText) rootView.findViewById(R.id.view_serchmypublish_edit);
					String serch_key = view_serchmypublish_edit.getText().toString();
					// An empty box only shows a prompt; a non-empty key restarts at page 0, so its
					// results replace the list.
					if(serch_key.length() > 0){
						getTasklist(0, GET_TASK_LIST_TYPE, serch_key);
					}else{
						toast("[请输入搜索内容]", 1000);
					}
				} catch (Exception e) {
					toast("[搜索]"+e, 1000);
				}
			break;

		default:
			break;
		}
	}
	
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView v, int arg1) {
		}
		@Override
		public void onScroll(AbsListView v, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Runs on every scroll callback, so the search bar is shown again whenever the list
			// moves.
			myFrameLayout_search.setVisibility(View.VISIBLE);
		}
	};
	/**
	 * Called from both the success and the failure callbacks, so the spinners stop whatever the
	 * outcome.
	 */
	private void onLoad() {
		listView_taskList.stopRefresh();
		listView_taskList.stopLoadMore();
		listView_taskList.setRefreshTime("刚刚");
	}
	
	/**
	 * 拉取任务列表，page 大于 1 时追加到现有列表
	 * @param page
	 * @param type
	 * @param key
	 */
    private void getTasklist(final int page ,int type, String key) {
    	int userid = Zubu.getSelf_UserId();
    	// Stored before the request is sent, so a later load-more reuses this key even if this
    	// request fails.
    	GET_TASK_LIST_KEY = key;
    	final AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "100005");//接口号
		// type goes into types as a quoted string, for example 0 gives "types":"0";
		// JSONObject.quote escapes the key and adds its quotes, so any text stays valid JSON.
		String data = "{\"userid\":\""+userid+"\",\"types\":\""+type+"\",\"content\":"+JSONObject.quote(key)+",\"currentPage\":"+page+"}";
		params.put("DATA", data);
		
		String url = "http://203.0.113.1:8071/NUMYSQL/appKu/query.do?";
		httpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// Spinners stop first, before any parsing that might throw.
				onLoad();
				if(statusCode == 0){
					toast("", 1000);
				}
				try {
					JSONObject ja =new JSONObject(content);
					int code=ja.getInt("code");
					String msg=ja.getString("msg");
					// Only code 100 updates the list and the paging fields; any other code just
					// shows msg. A reply without code or msg ends in the catch.
					if(code==100){//请求成功
						// msg is shown on success as well as on failure.
						ShowToast.showShort(getActivity(), msg);
						JSONObject jObject = new JSONObject(content).getJSONObject("datalist");//封装了所有数据list
						JSONArray array = jObject.getJSONArray("data");//数据
						// These values overwrite the paging state, so the server's reply decides
						// where the next load-more starts.
						GET_TASK_LIST_PAGE = jObject.getJSONObject("page").getInt("currentPage");//接口返回的当前页面号
						GET_TASK_LIST_PAGE_NUM = jObject.getJSONObject("page").getInt("totalPage");//接口返回的总页面号
						if(array.length() >=0){
							// Example: initData sends 0 and onRefresh sends 1, and both replace
							// the list; a load-more after page 1 sends 2, and its rows are
							// appended.
							if(page > 1){//如果当前列表类型为下拉更多
								mTaskListmypublishAdapter.TaskArray = MyJsonTool.joinJSONArray(mTaskListmypublishAdapter.TaskArray, array);
								mTaskListmypublishAdapter.notifyDataSetChanged();
								listView_taskList.invalidateViews(); //重新加载itemview
							}else{//直接绑定数据
								mTaskListmypublishAdapter.TaskArray = array;
								mTaskListmypublishAdapter.notifyDataSetChanged();
							}
						}else{
							toast("[任务数据][空数据]", 1000);
						}
					}else{
						ShowToast.showShort(getActivity(), msg);
					}
					
				} catch (Exception e) {							
					// Parse errors are only logged, so the user sees no message and the list keeps
					// its rows.
					Log.e(TAG, "[getTasklist()json转换][错误]:"+content);
				}
			}
			@Override
			public void onStart() {
				Log.e(TAG, "[http请求][onStart]:"+params);
			}
			@Override
			public void onFinish() {
				Log.e(TAG, "[http请求][onFinish]:");
			}
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// Failures only stop the spinners; no message is shown.
				onLoad();
			}
		});
    }

	@Override
	public void onRefresh() {
		Log.e(TAG,"[==上拉刷新==]");
		// Page 1 is not above 1, so the refreshed page replaces the list; the search key is
		// cleared.
		getTasklist(1, GET_TASK_LIST_TYPE, "");
		
	}

	@Override
	public void onLoadMore() {
		Log.e(TAG,"[==下拉更多==]");
		// Example: after a reply with currentPage 2 and totalPage 3, this becomes 3 and page 3 is
		// requested; one more load-more makes it 4, which is above 3, so it shows the no-more
		// message instead.
		GET_TASK_LIST_PAGE ++;
		if(GET_TASK_LIST_PAGE > GET_TASK_LIST_PAGE_NUM){
			toast("没有更多了!", 1000);
			onLoad();
		}else{
			getTasklist(GET_TASK_LIST_PAGE, GET_TASK_LIST_TYPE, GET_TASK_LIST_KEY);
		}
		
	}
	//吐司显示
	private static void toast(String string,int time){
		try {
			if(toast == null){
				// The first call creates the toast with time as its duration; later calls change
				// only the text and set the short duration.
				toast = Toast.makeText(mInstance.getApplicationContext(), string, time);  
	        }else{
	        	toast.setText(string);
	        	toast.setDuration(Toast.LENGTH_SHORT);
	        }
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// A negative time cancels the toast right after showing it.
			if(time < 0){
				toast.cancel();
			}
		} catch (Exception e) {
			// This also catches a call made before initView has set mInstance.
			Log.e(TAG, "[toast][错误]"+e);
		}
		
	}
}
