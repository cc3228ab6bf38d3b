/*
 * Shows a paged list of nearby tasks that can be pulled to refresh and loads more pages on its
 * own. onRefreshBegin resets currentIndex to 0 and onLoadMore adds one. Both go through
 * getNearbyTask, which creates the handler and NearbyController if needed and asks for that page.
 * HandlerCallBack reads the page from res.addtinal, closes the header or footer, and then replaces
 * the adapter's tasks for page 0 or appends them. Tapping a row opens task details with that task,
 * and setup and user changes start a refresh.
 */
package com.privinia.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privinia.R;
import com.privinia.adapter.TaskListAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.controller.NearbyController;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.User;
import com.privinia.ui.activities.TaskDetailsForHomeActivity;
import com.privinia.utils.Handler;
import com.privinia.utils.Log;
import com.privinia.utils.ShowToast;
import com.privinia.utils.ViewUtils;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PtrHandler, ZubuApp.OnUserChangedListener, LoadMoreHandler {
	public static final String TAG = null;
	private static final int FIRST_PAGE_INDEX = 0;
	/**
	 * Message code for nearby-task replies; it is sent with each request and matched in
	 * HandlerCallBack.
	 */
	private static final int HANDLER_WHAT_GET_NEARBY_TASK = 0x0000ffdc;
	private ListView lv;
	/**
	 * 任务的全部列表
	 */
	private TaskListAdapter mTaskAdapter ;
	private View rootView;
	private PtrFrameLayout refreshLayout;
	private LoadMoreListViewContainer loadMoreLayout;
	private NearbyController mNearByController;
	private Handler mHandler;
	/**
	 * Page last requested: reset to FIRST_PAGE_INDEX on refresh and raised by one on each
	 * load-more. It is not reduced when a page fails.
	 */
	private int currentIndex;

	@Override
	protected void restoreInstance(Bundle savedInstanceState) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	@NonNull
	protected View initView(ViewGroup container) {
		rootView = getLayoutInflater().inflate(R.layout.fragment_nearyby_task_list, container, false);
		lv = (ListView) rootView.findViewById(R.id.lv_fragment_task_list);
		refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.refresh_fragment_task_list_ptr);
		loadMoreLayout = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_fragment_task_list);
		initRefreshLayout();
		initLoadMoreRefreshLayout();
		return rootView;
	}

	
	private void initLoadMoreRefreshLayout() {
		loadMoreLayout.useDefaultHeader();
		loadMoreLayout.setLoadMoreHandler(this);
		loadMoreLayout.setAutoLoadMore(true);
	}

	private void initRefreshLayout() {
		
		// header
		StoreHouseHeader storeHouseHeader = new StoreHouseHeader(activity);
		storeHouseHeader.setTextColor(-1769136);
		storeHouseHeader.setPadding(0, ViewUtils.dp2Pix(15), 0, ViewUtils.dp2Pix(15));
		storeHouseHeader.initWithString(getString(R.string.app_name_words));

		refreshLayout.setHeaderView(storeHouseHeader);
		refreshLayout.addPtrUIHandler(storeHouseHeader);
		refreshLayout.setDurationToCloseHeader(500);
		refreshLayout.setLoadingMinTime(500);
		// Starts the first load 200 ms after setup, going through onRefreshBegin like a manual
		// pull.
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				 refreshLayout.autoRefresh(true);
			}
		}, 200);
	}

	@Override
	protected void initListener(boolean hasRestoreInstance) {
		// Row taps come from the ListView itself and are looked up by position in mTaskAdapter.
		lv.setOnItemClickListener(this);
		refreshLayout.setPtrHandler(this);
		ZubuApp.addUserChangedListener(this);
	}

	@Override
	protected void initData(boolean hasRestoreInstance) {

		// The adapter starts with the current user and no tasks; the first refresh reply fills it.
		mTaskAdapter = new TaskListAdapter(ZubuApp.getUser_2(), null, getActivity());
		lv.setAdapter(mTaskAdapter);
	}

	@Override
	protected void executeDone(boolean hasSavedInstance) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(),TaskDetailsForHomeActivity.class);
		// The adapter's item is cast to Serializable for the extra, so a task that does not
		// implement it would throw ClassCastException here.
		intent.putExtra("to.task.info.activity.task.key", (Serializable)mTaskAdapter.getItem(position));
		startActivity(intent);
	}
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// A pull-down may start only when the ListView is at its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// The index is reset before the login check, so a refresh while logged out also leaves it
		// at page 0; that refresh closes the header and sends no request.
		currentIndex = FIRST_PAGE_INDEX;
		if (!ZubuApp.isLogind()) {
			Log.e(TAG,"尚未登录");
			frame.refreshComplete();
			return;
		}else{
			getNearbyTask();
		}
		
		 
	}
	private void getNearbyTask() {
		initNearByControllerAndHandlerIfNeed();
		// The page comes from currentIndex, so callers must set it before calling.
		mNearByController.getNearyByTasks(ZubuApp.getUser_2().getUserId(), currentIndex, HANDLER_WHAT_GET_NEARBY_TASK);
	}


	private void initNearByControllerAndHandlerIfNeed() {
		if (mHandler == null) {
			mHandler = new Handler(activity, new HandlerCallBack());
		}
		if (mNearByController == null) {
			mNearByController = new NearbyController(activity, mHandler);
		}
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		if (!ZubuApp.isLogind()) {
			Log.e(TAG,"尚未登录");
			loadMoreContainer.loadMoreFinish(true, true);
		}else{
			// Raises the index before asking, so the request is for the page after the last one.
			currentIndex += 1;
			getNearbyTask();
		}
	}

	/**
	 * Page 0 replaces the adapter's tasks and any other page appends; nothing happens while the
	 * adapter is null.
	 */
	public void onNearbyTaskGetted(int page, ArrayList<Task> tasks) {
		if (mTaskAdapter != null)
			switch (page) {
			case FIRST_PAGE_INDEX:
				mTaskAdapter.setData(tasks);
				break;

			default:
				mTaskAdapter.addDataToLast(tasks);
				break;
			}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ZubuApp.removeUserChangedListener(this);
	}


	/**
	 * 用户信息改变
	 */
	@Override
	public void onUserChanged(User user) {
		// The user is passed on even if it is null, and the list then reloads from page 0 through
		// autoRefresh.
		if (mTaskAdapter != null)
			mTaskAdapter.setUser(user);;
		if (refreshLayout != null)
			refreshLayout.autoRefresh(true);
	}

	private class HandlerCallBack implements android.os.Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {
				case HANDLER_WHAT_GET_NEARBY_TASK:
					// First-page reply: the footer is reset with (true, true) and the header
					// closed, both only when refreshLayout is set.
					if (res.addtinal == FIRST_PAGE_INDEX) {
						if (refreshLayout != null) {
							loadMoreLayout.loadMoreFinish(true, true);
							refreshLayout.refreshComplete();
						}
					} else {
						if (loadMoreLayout != null) {
							// Later pages use the same code mapping as the user list: 10000
							// finishes with (false, true), 10008 with (true, false), and any other
							// code shows the reply's own errorMsg.
							switch (res.errorCode) {
							case 10000:
								loadMoreLayout.loadMoreFinish(false, true);
								break;
							case 10008:
								loadMoreLayout.loadMoreFinish(true, false);
								break;
							default:
								loadMoreLayout.loadMoreError(res.errorCode, res.errorMsg);
								break;
							}
						}
					}
					// Data is applied for any page after the header or footer is updated; a
					// failure with code 10008 also shows a toast, and every failure is logged.
					if (res.isSuccessful)
						onNearbyTaskGetted(res.addtinal, (ArrayList<Task>) res.obj);
					else {
						switch (res.errorCode) {
						case 10008:
							ShowToast.showShort(activity, getString(R.string.code_failure_not_data));
							break;
						default:
							break;
						}
						Log.e(TAG, "获取失败");
					}
					break;
				}
			}
			return true;
		}

	}

}
