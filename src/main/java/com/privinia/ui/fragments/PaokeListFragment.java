/*
 * Shows a paged list of nearby users that can be pulled to refresh and loads more pages on its own
 * as the user scrolls. A refresh starts from a manual pull or from autoRefresh, which runs after
 * setup, on a user change and when the fragment is shown again. It resets currentIndex to page 0
 * and asks NearbyController for users; load-more raises currentIndex and asks for the next page.
 * Replies come back as Response messages to HandlerCallBack, which reads the page from
 * res.addtinal, closes either the refresh header or the load-more footer, and replaces or extends
 * the adapter's data. The handler and controller are created on the first request, and the
 * adapter's click listeners are attached in executeDone.
 */
package com.privinia.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.adapter.ListAdapter;
import com.privinia.adapter.PaokeListAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.controller.BaseController;
import com.privinia.controller.NearbyController;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.ui.activities.MyActivityAddFriendPersonadata;
import com.privinia.ui.activities.SendFriendsRequestActivity;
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

import java.util.ArrayList;

public class PaokeListFragment extends BaseFragment implements PtrHandler, ZubuApp.OnUserChangedListener, PaokeListAdapter.OnAddFollowClickedListener, ListAdapter.OnItemClickedListener<User>, LoadMoreHandler {

	public static final String TAG = "PaokeListFragment";
	/**
	 * The first page number; the handler compares res.addtinal with it to tell a refresh reply
	 * from a load-more reply.
	 */
	private static final int FIRST_PAGE_INDEX = 0;
	private TextView tvReport;
	private View rootView;
	private ListView lv;
	private PtrFrameLayout refreshLayout;
	private LoadMoreListViewContainer loadMoreLayout;
	/**
	 * 附近的人请求
	 */
	public static final int HANDLER_WHAT_GET_NEARY_BY_USER = 1047553;
	/**
	 * Message code whose replies HandlerCallBack reports only with a toast.
	 */
	private static final int HANDLER_WHAT_ADD_FRIEND_REQUEST = 838658;
	public static final int SEX_MAN = 1;
	/**
	 * Evaluates to abs(1 + 1) = 2, the women value in the sex field's comment, while SEX_ALL_MAN
	 * (-1) equals the field's default, so the list starts unfiltered.
	 */
	public static final int SEX_WOMAN = Math.abs(SEX_MAN + 1);
	public static final int SEX_ALL_MAN = -1;
	

	/**
	 * 附近的人管理类
	 */
	private NearbyController mNearbyController;
	/**
	 * Created together with mNearbyController in initControllerAndHandlerIfNeed; the handler comes
	 * first because the controller is built with it.
	 */
	private Handler mHandler;
	private PaokeListAdapter mPaokeListAdapter;
	/**
	 * Page last requested: a refresh sets it to FIRST_PAGE_INDEX, each load-more adds one, and a
	 * failed load-more takes one back so the same page is asked for again.
	 */
	private int currentIndex;
	/**
	 * 人员性别：男：1，女：2，全部：-1
	 */
	private int sex = -1;

	@Override
	protected void initSettting(boolean hasRestoreInstance) {
	}

	@Override
	protected void restoreInstance(Bundle savedInstanceState) {
	}

	@Override
	@NonNull
	protected View initView(ViewGroup container) {
		rootView = getLayoutInflater().inflate(R.layout.fragment_paoke_list, container, false);
		lv = (ListView) rootView.findViewById(R.id.lv_fragment_paoke_list);
		refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.refresh_fragment_paoke_list_ptr);
		loadMoreLayout = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_fragment_paoke_list);
		// Both containers must already be found, because these two setup methods dereference
		// refreshLayout and loadMoreLayout.
		initRefreshLayout();
		initLoadMoreRefreshLayout();
		return rootView;
	}

	@Override
	protected void initListener(boolean hasRestoreInstance) {
		refreshLayout.setPtrHandler(this);
		ZubuApp.addUserChangedListener(this);
	}

	private void initRefreshLayout() {
		
		// header
		StoreHouseHeader storeHouseHeader = new StoreHouseHeader(activity);
		storeHouseHeader.setTextColor(-1769136);
		storeHouseHeader.setPadding(0, ViewUtils.dp2Pix(15), 0, ViewUtils.dp2Pix(15));
		storeHouseHeader.initWithString(getString(R.string.app_name_words));

		refreshLayout.setHeaderView(storeHouseHeader);
		// Registering the header as a UI handler lets it animate with the pull progress as well as
		// act as the header view.
		refreshLayout.addPtrUIHandler(storeHouseHeader);
		refreshLayout.setDurationToCloseHeader(500);
		refreshLayout.setLoadingMinTime(500);
		
		// Starts the first load 200 ms after setup; it goes through onRefreshBegin just like a
		// manual pull.
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				 refreshLayout.autoRefresh(true);
			}
		}, 200);
	}

	/**
	 * Page 0 replaces the adapter's list and any other page is appended; for example, page 2 adds
	 * its users after those of pages 0 and 1. Nothing happens while initData has not yet created
	 * the adapter.
	 */
	private void onNearbyUsersGetted(int page, ArrayList<User> users) {
		if (mPaokeListAdapter != null){
			switch (page) {
			case FIRST_PAGE_INDEX:
				mPaokeListAdapter.setData(users);
				break;

			default:
				mPaokeListAdapter.addDataToLast(users);
				break;
			}
		}
	}

	/**
	 * Handles the replies that NearbyController posts to mHandler. Every message counts as handled
	 * (it returns true), and a message whose obj is not a Response is only logged.
	 */
	private class HandlerCallBack implements android.os.Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {
				case HANDLER_WHAT_GET_NEARY_BY_USER:
					// The page is taken from the reply, so a late reply is sorted by the page it
					// was for, not by the current value of currentIndex.
					int page = res.addtinal;
					
						// First-page reply: closes the header and resets the footer with
						// loadMoreFinish(true, true) so loading more can start again on the new
						// list. Data is shown on success and also when the error code is 10008.
						if (refreshLayout != null && page == FIRST_PAGE_INDEX) {
							refreshLayout.refreshComplete();
							if (loadMoreLayout != null)
								loadMoreLayout.loadMoreFinish(true, true);
							if (res.isSuccessful) {
								onNearbyUsersGetted(page, (ArrayList<User>) res.obj);
							} else {
								switch (res.errorCode) {
								case 10008:
									onNearbyUsersGetted(page, (ArrayList<User>) res.obj);
									break;

								default:
									break;
								}

							}
						}
					
					// Later-page reply: code 10000 finishes with (false, true) and 10008 with
					// (true, false). Any other code moves currentIndex back one and shows
					// BaseController's text for the code. For example, if page 3 fails,
					// currentIndex drops to 2 and the next scroll asks for page 3 again.
					if (loadMoreLayout != null && res.addtinal != FIRST_PAGE_INDEX) {
						switch (res.errorCode) {
						case 10000:
							loadMoreLayout.loadMoreFinish(false, true);
							break;
						case 10008:
							loadMoreLayout.loadMoreFinish(true, false);
							break;
						default:
							currentIndex--;
							loadMoreLayout.loadMoreError(res.errorCode, BaseController.codeToString(activity, res.errorCode));
							break;
						}
						// Only successful replies append, so a later page that ends with 10008
						// adds nothing.
						if (res.isSuccessful) {
							onNearbyUsersGetted(page, (ArrayList<User>) res.obj);
						}
					}
					break;
				case HANDLER_WHAT_ADD_FRIEND_REQUEST:
					if (res.isSuccessful) {
						ShowToast.showShort(activity, getString(R.string.successful_of_send_add_friend_request));
					} else if (res.errorCode == 1002) {
						ShowToast.showShort(activity, getString(R.string.failure_of_send_add_friend_request_repeat));
					} else {
						ShowToast.showShort(activity, getString(R.string.failure_of_send_add_friend_request));
					}
					break;
				}
			}else{
				Log.e(TAG, "不规范的响应!");
			}
			return true;
		}

	}

	@Override
	public void onAddFollowClicked(int position, User user) {
		// A null current user means no one is logged in, so the user is sent to login instead of
		// to the request screen.
		User currentUser = ZubuApp.getUser_2();
		if (currentUser == null) {
			// 未登录
			ShowToast.showShort(activity, getString(R.string.not_login));
			ZubuApp.returnToLogin(activity, null, false, true);
		} else {
			Intent intent = new Intent(activity,SendFriendsRequestActivity.class);
			// The target User is passed as an extra, which putExtra accepts only for Serializable
			// or Parcelable values.
			intent.putExtra("to.send.friends.request.user.key", user);
			startActivity(intent);
			
		}
	}

	@Override
	protected void initData(boolean hasRestoreInstance) {
		// The adapter starts with the current user, which may be null, and with no data; the first
		// refresh reply fills it.
		mPaokeListAdapter = new PaokeListAdapter(ZubuApp.getUser_2(), null, activity);
		lv.setAdapter(mPaokeListAdapter);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A pull-down may start only when the ListView is scrolled to its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// A refresh while logged out closes the header at once so it does not stay spinning, and
		// sends no request.
		if (!ZubuApp.isLogind()) {
			frame.refreshComplete();
			Log.e(TAG, "没有登陆");
		} else {
			// The index is reset before the request so the reply replaces the list instead of
			// appending to it.
			currentIndex = FIRST_PAGE_INDEX;
			initControllerAndHandlerIfNeed();
			mNearbyController.getNearbyUsers(ZubuApp.getUser_2().getUserId(), currentIndex, sex, HANDLER_WHAT_GET_NEARY_BY_USER);
		}

	}

	private void initControllerAndHandlerIfNeed() {
		if (mHandler == null) {
			mHandler = new Handler(activity, new HandlerCallBack());
		}
		if (mNearbyController == null) {
			mNearbyController = new NearbyController(activity,mHandler);
		}
	}

	@Override
	public void onUserChanged(User user) {
		// A null user leaves the adapter's earlier user in place, but the list still reloads.
		if (user != null && mPaokeListAdapter != null){
			mPaokeListAdapter.setUser(user);
		}
		if (refreshLayout != null)
			refreshLayout.autoRefresh(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the listener added in initListener so user changes no longer reach this fragment
		// after its views are gone.
		ZubuApp.removeUserChangedListener(this);
	}

	@Override
	public void onClicked(User item) {
		if (item != null){
			Intent intent = new Intent(activity, MyActivityAddFriendPersonadata.class);
			intent.putExtra("to.user.details.activity.user.id.key", item.getUserId());
			intent.putExtra("isfriends", item.isFriend());
			startActivity(intent);
		}
	}

	private void initLoadMoreRefreshLayout() {
		loadMoreLayout.useDefaultHeader();
		loadMoreLayout.setLoadMoreHandler(this);
		// With auto load on, onLoadMore runs when the list reaches its end, without a tap on the
		// footer.
		loadMoreLayout.setAutoLoadMore(true);
	}

	/**
	 * Takes one of the SEX_ values. It goes back to page 0, closes any running header, resets the
	 * footer, then calls onRefreshBegin directly instead of through autoRefresh.
	 */
	public void setSex(int sex) {
		this.sex = sex;
		this.currentIndex = FIRST_PAGE_INDEX;
		if (refreshLayout != null)
			refreshLayout.refreshComplete();
		if (loadMoreLayout != null)
			loadMoreLayout.loadMoreFinish(true, true);
		this.onRefreshBegin(refreshLayout);
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		// The footer is finished right away so it does not stay in the loading state while logged
		// out.
		if (!ZubuApp.isLogind()) {
			loadMoreContainer.loadMoreFinish(true, true);
			Log.e(TAG, "没有登陆");
		} else {
			initControllerAndHandlerIfNeed();
			// The index moves ahead before the call; HandlerCallBack moves it back if the page
			// fails.
			currentIndex += 1;
			mNearbyController.getNearbyUsers(ZubuApp.getUser_2().getUserId(), currentIndex, sex, HANDLER_WHAT_GET_NEARY_BY_USER);
		}
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The list is reloaded from page 0 each time the fragment becomes visible again.
		if (!hidden) {
			if(refreshLayout != null){
				refreshLayout.autoRefresh(true);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void executeDone(boolean hasSavedInstance) {
		// The adapter must already exist from initData; if it does not, no click listeners are
		// attached.
		if (mPaokeListAdapter != null) {
			mPaokeListAdapter.setOnFollowClickedListener(this);
			mPaokeListAdapter.setOnItemClickedListener(this);
		}
	}

}
