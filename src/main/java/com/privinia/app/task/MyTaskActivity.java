/*
 * Shows the current user's tasks for one state in a pull-to-refresh list. The state comes from the
 * "data" intent extra; it sets the title and the request fields, and each refresh or load-more
 * sends a paged GET to RequestURLUtils.URL.MYTASK. Replies are read through JSON.j(): the server's
 * current and total page overwrite the local paging counters, and a page above the first is
 * appended to the adapter's array while page 1 replaces it. The adapter calls back through
 * IMyMissing, where MyMissing1 opens the payment choice screen.
 */
package com.privinia.app.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.Zubu;
import com.privinia.app.mymission.IMyMissing;
import com.privinia.app.user.activity.ActivityPaySelect;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbAppUtil;
import com.privinia.utils.L;
import com.privinia.utils.T;
import com.privinia.widget.XListView;

import org.json.JSONArray;

public class MyTaskActivity extends Activity implements View.OnClickListener,
		IMyMissing
{
	private final String TAG = "[MyTaskActivity.class]";
	private Context mContext;
	private TextView mymission_title;
	private XListView listView;
	private MyTaskListAdapter adapter_task_list;
	/**
	 * Page last requested or reported by the server; load-more increments it first, and a failed
	 * request rolls it back.
	 */
	private int GET_TASK_LIST_PAGE = 1; // 拉单记录翻页
	/**
	 * Total page count from the last successful reply; load-more stops once the page would go past
	 * it.
	 */
	private int GET_TASK_LIST_PAGE_SUM = 1;

	public static final int CODE = 4692;
	// 为接单记录加载更多设置标志位
	public int model = 1;
	private int taskState;
	private int types;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_my);
		mContext = getApplicationContext();
		taskState = getIntent().getIntExtra("data", 0);
		initView();
		initData();

		// Only state 0 sets types to 1; other states send types as 0, the field's default. Both
		// branches load page 1.
		if (taskState == 0)
		{
			model = 1;
			types = 1;
			getTasklist(1, types, taskState, model);
		} else
		{
			model = 1;
			getTasklist(1, types, taskState, model);
		}
	}

	/**
	 * 初始化布局
	 */
	private void initView()
	{
		findViewById(R.id.mymission_back).setOnClickListener(this);
		mymission_title = (TextView) findViewById(R.id.mymission_title);
		setTitle();
		listView = (XListView) findViewById(R.id.listview_mytask);
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		adapter_task_list = new MyTaskListAdapter(this, new JSONArray(), this,
				taskState);
		listView.setAdapter(adapter_task_list);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(xlListener);
	}

	private XListView.IXListViewListener xlListener = new XListView.IXListViewListener()
	{
		@Override
		public void onRefresh()
		{
			// Pull-down always reloads page 1 with model 1; the reply then resets both page
			// counters.
			getTasklist(1, types, taskState, 1);
		}

		@Override
		public void onLoadMore()
		{
			// 下次联网Url需要用到页数，所以在此参数++
			GET_TASK_LIST_PAGE += 1;
			// Example: with page 2 of 2 loaded, the next load-more makes the counter 3, which is
			// above the total, so no request is sent and the "no more" message is shown.
			if (GET_TASK_LIST_PAGE > GET_TASK_LIST_PAGE_SUM)
			{
				onLoad();
				T.iu(
						getApplicationContext(),
						mContext.getString(
								R.string.nomorelist));
			} else
			{
				getTasklist(GET_TASK_LIST_PAGE, types, taskState, model);
			}
		}
	};

	/**
	 * 停止刷新和加载更多
	 */
	private void onLoad()
	{
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.mymission_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 动态设置title
	 */
	private void setTitle()
	{
		String title = "";
		// States 0 to 4 each map to a title; any other value leaves the title empty.
		switch (taskState)
		{
		case 0:
			title = "抢单中";
			break;
		case 1:
			title = "待付款";
			break;
		case 2:
			title = "待确认";
			break;
		case 3:
			title = "待完成";
			break;
		case 4:
			title = "已完成";
			break;
		default:
			break;
		}
		mymission_title.setText(title);
	}

	private void getTasklist(int currentpage, int types, int block, int model)
	{
		int userId = Zubu.getZubuUserId();
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstanceNew(mContext);
		// 设置请求参数
		AbRequestParams params = new AbRequestParams();
		String data;
		// block is the task state passed in. A non-zero state is sent as block with the given
		// types, while state 0 sends fixed types 1 and block 5 instead; in both forms taskState
		// itself is sent as 0.
		if (block != 0)
		{
			data = "{\"userId\":" + userId + ",\"types\":" + types
					+ ",\"model\":" + model + ",\"block\":" + block
					+ ",\"taskState\":0," + "\"currentPage\":" + currentpage
					+ "}";
			L.e(TAG, data);
		} else
		{
			data = "{\"userId\":" + Zubu.getZubuUserId()
					+ ",\"types\":1,\"model\":" + model
					+ ",\"block\":5,\"taskState\":0," + "\"currentPage\":"
					+ currentpage + "}";
		}
		params.put("DATA", data);
		String url = RequestURLUtils.URL.MYTASK;
		// Lets the callbacks refer to the page this call asked for, since GET_TASK_LIST_PAGE can
		// change before the reply arrives.
		final int requestedPage = currentpage;
		if (!AbAppUtil.isNetworkAvailable(mContext))
		{
			onLoad();
			// Undoes the increment from onLoadMore so the same page is asked for next time; page 1
			// needs no rollback.
			if (requestedPage > 1)
			{
				GET_TASK_LIST_PAGE = requestedPage - 1;
			}
			T.id(mContext, mContext.getString(R.string.neterror));
		} else
		{

			// 获取拉单任务
			abHttpUtil.get(url, params, new AbStringHttpResponseListener()
			{

				@Override
				public void onStart()
				{

				}

				@Override
				public void onFinish()
				{
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error)
				{
					L.e(TAG, error.toString());
					onLoad();
					if (requestedPage > 1)
					{
						GET_TASK_LIST_PAGE = requestedPage - 1;
					}
				}

				@Override
				public void onSuccess(int statusCode, String content)
				{
					onLoad();
					L.i(TAG, content);
					// Both values read as 0 if the reply has no "page" block.
					GET_TASK_LIST_PAGE = JSON.j().getCurrentPage(content);
					GET_TASK_LIST_PAGE_SUM = JSON.j().getTotalPage(content);
					if (JSON.j().isDataEmpty(content))
					{
						// An empty first page clears the list, while an empty later page leaves
						// the rows already shown.
						if (requestedPage == 1)
						{
							adapter_task_list.setArray(new JSONArray());
							adapter_task_list.notifyDataSetChanged();
						}
						return;
					}
					JSONArray array = JSON.j().getTaskJSONArray(content);
					// Chooses between appending and replacing by the page the server reports, not
					// by requestedPage.
					if (GET_TASK_LIST_PAGE > 1)
					{
						adapter_task_list.setArray(JSON.j().joinJSONArray(
								adapter_task_list.getArray(), array));
					} else
					{
						adapter_task_list.setArray(array);
					}
					adapter_task_list.notifyDataSetChanged();
					listView.invalidateViews();
				}
			});

		}
	}

	//接单后选择支付方式回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public boolean MyMissing1(Object obj)
	{// 接单后付款
		// 显示支付方式
		Intent intent = new Intent(this, ActivityPaySelect.class);
		// obj is turned into text by string concatenation, so a null obj is sent as "null".
		intent.putExtra("money", obj + "");
		intent.putExtra("title", "任务付款");
		intent.putExtra("text", "抢单任务付款");
		startActivityForResult(intent, CODE);
		return false;
	}

	@Override
	public boolean MyMissing2(Object obj)
	{
		return false;
	}

	@Override
	public boolean MyMissing3(Object obj)
	{
		return false;
	}

	@Override
	public boolean MyMissing4(Object obj)
	{
		return false;
	}
}
