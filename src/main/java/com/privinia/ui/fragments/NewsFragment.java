/*
 * Shows a paged, pull-to-refresh list of news items for the logged-in user and sends taps on
 * items, images, avatars, comment, forward and praise buttons to other screens or to the
 * controller. Requests go through NewsController, and replies come back as Messages to
 * HandlerCallBack, which closes the refresh and load-more indicators and passes the list to
 * onNewsGeted. currentIndex is the shared page cursor: refresh resets it, load-more raises it, and
 * a failed load-more lowers it again. A local broadcast receiver keeps the adapter in step with
 * adds, deletes and praise changes made on other screens. initListener dereferences
 * recyclerAdapter, so initSettting must run before it.
 */
package com.privinia.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.adapter.RecyclerHeaderAndFooterViewAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.controller.BaseController;
import com.privinia.controller.NewsController;
import com.privinia.entities.News;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.TaskNews;
import com.privinia.entities.User;
import com.privinia.interfaces.OnUserHeaderClickedListener;
import com.privinia.ui.activities.AboutMeNewsActivity;
import com.privinia.ui.activities.BaseActivity;
import com.privinia.ui.activities.CommentActivity;
import com.privinia.ui.activities.ForwardActivity;
import com.privinia.ui.activities.MyNewsActivity;
import com.privinia.ui.activities.PublishNewsActivity;
import com.privinia.ui.activities.TaskDetailsForHomeActivity;
import com.privinia.ui.customviews.DividerItemDecoration;
import com.privinia.ui.customviews.LoadMoreRecyclerContainer;
import com.privinia.utils.Handler;
import com.privinia.utils.Log;
import com.privinia.utils.ShowToast;
import com.privinia.utils.ViewUtils;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsFragment extends BaseFragment implements View.OnClickListener,
			RecyclerHeaderAndFooterViewAdapter.OnCommentClickedListener,
					RecyclerHeaderAndFooterViewAdapter.OnForwardClickedListener,
							RecyclerHeaderAndFooterViewAdapter.OnPraiseClickedListener,
                       RecyclerHeaderAndFooterViewAdapter.OnImgClickedListener,
							PtrHandler, LoadMoreHandler, ZubuApp.OnUserChangedListener,
							OnUserHeaderClickedListener, RecyclerHeaderAndFooterViewAdapter.OnItemClickedListener{

	private static final String TAG = "NewsFragment";

	/**
	 * Message what codes that tell HandlerCallBack which request a reply belongs to; the two
	 * values only need to differ from each other.
	 */
	private static final int HANDLER_WHAT_GET_NEWS = 0x00ff00cc;
	private static final int ADD_NEWS_PRAISE = 0x000000dd;

    /**
     * A reply for this page index replaces the whole list, and a reply for any other index is
     * appended.
     */
    private static final int FIRST_PAGE_INDEX = 0; // 这个界面第一页的index 为 0
    /**
     * Page cursor shared by initData, refresh, load-more and HandlerCallBack. For example, after
     * two load-mores it is 2, and if that second request fails it drops back to 1, so the next
     * load-more asks for page 2 again.
     */
    private int currentIndex = FIRST_PAGE_INDEX;

	//////////////////////////////////////////////////////////
	//                  fragment_news.xml                   //
	//////////////////////////////////////////////////////////
	private View rootView;
	private FrameLayout flContainTitleTitleBar; // 包含Title的顶部
	 	private ImageView ivPublishNews; // 发表动态按钮
		 private ImageView ivHeader; // 表示点击可以出现Menu
	/**
	 * Calls onLoadMore on this fragment, because auto load-more is switched on in
	 * initLoadMoreRefreshLayout.
	 */
	private LoadMoreRecyclerContainer loadMoreLayout;
	private PtrFrameLayout refreshLayout;
	private RecyclerView recycleView;
	private LinearLayoutManager llm; // 内部使用的
	//////////////////////////////////////////////////////////
	//                  view_news_header.xml                //
	//////////////////////////////////////////////////////////
	private View newsHeader; // 顶部的View
	 private ImageView ivHeaderImg; // 顶部的一张图片.
	 private TextView tvMyNews; // 点击可以跳转至我的动态
 	 private TextView tvAboutMeNews; // 点击可以跳转至与我相关的动态

	private ImageView praiseAnimView; // 点赞的View

	////////////////////////////////////////////////////////////
	//              other viriable used to work                //
	//////////////////////////////////////////////////////////
	private NewsChangedReceiver newsChangeReceiver; // 动态发生改变Receiver
	/* 负责获取动态等一系列请求 */ private NewsController mNewsController;
	/* 用于负责处理handleMessage回调函数 */ private Handler mHandler;
	/* 用于展示Item的adapter */ private RecyclerHeaderAndFooterViewAdapter<News> recyclerAdapter;
	private ImageView ivUserHeader; // 用户头像按钮


	@Override
	protected void restoreInstance(Bundle savedInstanceState) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	@NonNull
	protected View initView(ViewGroup container) {
		// Inflated without attaching to container; the caller receives the root view.
		rootView = getLayoutInflater().inflate(R.layout.fragment_news, container, false);
		flContainTitleTitleBar = (FrameLayout) rootView.findViewById(R.id.fl_fragment_news_contain_title_title_bar);
		ivPublishNews = (ImageView) rootView.findViewById(R.id.iv_fragment_news_publish_news);
		ivHeader = (ImageView) rootView.findViewById(R.id.iv_fragment_news_user_header);
		loadMoreLayout = (LoadMoreRecyclerContainer) rootView.findViewById(R.id.load_more_fragment_news);
		refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.refresh_fragment_news_ptr);
		recycleView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

		recycleView.addItemDecoration(new DividerItemDecoration(activity, 1));
		llm = new LinearLayoutManager(activity);
		// The load-more container and the RecyclerView are given the same LinearLayoutManager
		// instance.
		loadMoreLayout.setLayoutManager(llm);
		recycleView.setLayoutManager(llm);
		llm.setOrientation(LinearLayoutManager.VERTICAL);

		// Both handlers point back at this fragment, which implements PtrHandler and
		// LoadMoreHandler.
		initRefreshLayout();
		initLoadMoreRefreshLayout();

		return rootView;
	}

	private void initLoadMoreRefreshLayout() {
		loadMoreLayout.setLoadMoreHandler(this);
		loadMoreLayout.setAutoLoadMore(true);
	}

	private void initRefreshLayout() {
		// The header draws the app_name_words string as its pull animation, and it is added as a
		// PtrUIHandler so it receives the pull-progress callbacks.
		final StoreHouseHeader storeHouseHeader = new StoreHouseHeader(activity);
		storeHouseHeader.setTextColor(0xffe50150);
		storeHouseHeader.setPadding(0, ViewUtils.dp2Pix(15), 0, ViewUtils.dp2Pix(15));
		storeHouseHeader.initWithString(getString(R.string.app_name_words));
		refreshLayout.setHeaderView(storeHouseHeader);
		refreshLayout.addPtrUIHandler(storeHouseHeader);
		// The header closes over 500 ms, and the loading state lasts at least 500 ms even when the
		// reply arrives sooner.
		refreshLayout.setDurationToCloseHeader(500);
		refreshLayout.setLoadingMinTime(500);
		refreshLayout.setPtrHandler(this);
	}

	/**
	 * Builds the header row shown above the news items. container is used only for layout
	 * parameters, and initSettting passes recycleView.
	 */
	private View getHeaderView(ViewGroup container) {
		newsHeader = getLayoutInflater().inflate(R.layout.view_news_header, container, false);
		ivHeaderImg = (ImageView) newsHeader.findViewById(R.id.iv_view_news_header_img);
		tvMyNews = (TextView) newsHeader.findViewById(R.id.tv_view_news_header_my_news);
		tvAboutMeNews = (TextView) newsHeader.findViewById(R.id.tv_view_news_header_about_me_news);
		ivUserHeader = (ImageView) newsHeader.findViewById(R.id.iv_fragment_news_user_header);
		return newsHeader;
	}

	@Override
	protected void initListener(boolean hasRestoreInstance) {
		// ivHeader comes from the fragment layout, not from the list header.
		tvAboutMeNews.setOnClickListener(this);
		tvMyNews.setOnClickListener(this);
		ivHeader.setOnClickListener(this);
		recyclerAdapter.setOnCommentClikedListener(this);
		recyclerAdapter.setOnForwardClickedListener(this);
		recyclerAdapter.setOnPraiseClcikedListener(this);
		ivPublishNews.setOnClickListener(this);
        recyclerAdapter.setOnImgGroupClickedListener(this);
		recyclerAdapter.setOnHeaderClickedListener(this);
		recyclerAdapter.setOnItemClickedListener(this);

		// Paired with removeUserChangedListener in onDestroyView, so onUserChanged runs only while
		// the view exists.
		addUserChangedListener(this);
	}

	@Override
	public void onDestroyView() {
        super.onDestroy();
		// Both listeners are removed here because they are registered against this view's
		// lifetime.
		removeUserChangedListener(this); // 取消addUserChangedListener(this);
		unregisterNewsChangeReceiver(); // 取消注册BroadCastReceiver
	}

	@Override
	protected void initData(boolean hasRestoreInstance) {
		// Creates the Handler and controller lazily; every request path calls this first, so the
		// first caller builds them.
		initNewsContrllerAndHandlerIfNeed();
		// When nobody is logged in, nothing is requested and the list stays empty until
		// onUserChanged triggers a refresh.
		if(ZubuApp.isLogind()) {
            mNewsController.getNews(ZubuApp.getUser_2().getUserId(), currentIndex, HANDLER_WHAT_GET_NEWS);
		} else {
			Log.e(TAG, "呵呵,你没登录!");
		}
	}

    @Override
    protected void executeDone(boolean hasSavedInstance) {
		registerNewsChangeBroadCastReceiver(); // 注册BroadCastReceiver
    }

	/**
	 * Page 0 replaces all adapter data through setData, and any other page appends through
	 * addDataToLast. onUserChanged passes null here to clear the list.
	 */
	public void onNewsGeted(int index, ArrayList<News> news) {
		Log.e(TAG, "onMessageGetted >>> index === " + index);
		// Replies that arrive before initSettting has built the adapter are dropped.
		if(recyclerAdapter != null) {
            switch (index) {
                case FIRST_PAGE_INDEX:
					recyclerAdapter.setData(news);
                    break;
                default:
                    recyclerAdapter.addDataToLast(news);
                    break;
            }
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only ivHeader in the title bar is registered with this id, and it calls toggleMenu.
			case R.id.iv_fragment_news_user_header: // 点击了ImageView 表示想要显示Menu
				toggleMenu();
				break;

			case R.id.iv_fragment_news_publish_news:
				Intent intent = new Intent(activity, PublishNewsActivity.class);
				startActivity(intent);
				break;

			case R.id.tv_view_news_header_my_news: // 跳转到我的动态
				// When the user is not logged in, a toast is shown and the user is sent back to
				// login instead of opening the screen.
				if(ZubuApp.isLogind()){
					Intent myNewsIntent = new Intent(activity, MyNewsActivity.class);
					myNewsIntent.putExtra("myNews", ZubuApp.getUser_2().getUserId());
					startActivity(myNewsIntent);
				} else {
					ShowToast.showShort(activity, activity.getString(R.string.not_login));
					ZubuApp.returnToLogin(activity, null, false, true);
				}

				break;
			case R.id.tv_view_news_header_about_me_news: // 跳转到与我相关的动态
				if(ZubuApp.isLogind()){
					Intent messageIntent = new Intent(activity, AboutMeNewsActivity.class);
					startActivity(messageIntent);
				} else {
					ShowToast.showShort(activity, activity.getString(R.string.not_login));
					ZubuApp.returnToLogin(activity, null, false, true);
				}
				break;
		}
	}

	@Override
	protected void initSettting(boolean hasRestoreInstance) {
		super.initSettting(hasRestoreInstance);
        // Starts with null data; the list is filled later by onNewsGeted.
        recyclerAdapter = new RecyclerHeaderAndFooterViewAdapter<News>(null, activity);
        recyclerAdapter.setHeaderView(getHeaderView(recycleView));
        recycleView.setAdapter(recyclerAdapter);
        // The load-more container is given the same adapter as the RecyclerView.
        loadMoreLayout.setAdapter(recyclerAdapter);
		loadMoreLayout.useDefaultHeader();
	}

	@Override
	public void onPraiseClicked(int position, News news) {
		// A null item is only logged; no request is sent.
		if(news == null) {
			Log.e(TAG, "动态 无效");
		} else if(ZubuApp.isLogind()) {
			// 这里异步执行
			initNewsContrllerAndHandlerIfNeed();
			// The result comes back to HandlerCallBack under ADD_NEWS_PRAISE, which calls
			// onAddPraiseSuccessful on success or shows a toast on failure.
			mNewsController.addPraise(ZubuApp.getUser_2().getUserId(), news, ADD_NEWS_PRAISE);
		} else {
			Log.e(TAG, "没有登录");
		}
	}

	@Override
	public void onForwardClciked(int position, News news) {
		Intent intent = new Intent(getActivity(), ForwardActivity.class);
		intent.putExtra("to.forward.activity.news.key", news);
		startActivity(intent);
	}

	@Override
	public void onCommentClicked(int position, News news) {
		Intent intent = new Intent(getActivity(), CommentActivity.class);
		intent.putExtra("to.comment.activity.news.key", news);
		startActivity(intent);
	}

	private void initNewsContrllerAndHandlerIfNeed() {
		if(mHandler == null) {
			mHandler = new com.privinia.utils.Handler(activity, new HandlerCallBack());
		}
		if(mNewsController == null) {
			mNewsController = new NewsController(activity, mHandler);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onUserHeadClicked(User user) { // 点击了某个用户的头像
		activity.onUserHeaderClicked(user);
	}

	@Override
	public void onItemClicked(int position) { // 点击了Item
		// Items of type 2 are cast to TaskNews and open task details; every other type opens the
		// comment screen, the same as the comment button.
		News news = recyclerAdapter.getItem(position);
		switch (news.getType()) {
			case 2: // 任务类型的动态
				onTaskClicked(((TaskNews)news).getTask());
				break;
			default: // 普通的评论就够了
				onCommentClicked(position, news);
				break;
		}
	}

	private void onTaskClicked(Task task) {
		Intent intent = new Intent(activity, TaskDetailsForHomeActivity.class);
		// The cast selects the Serializable overload of putExtra.
		intent.putExtra("to.task.info.activity.task.key", (Serializable) task);
		startActivity(intent);
	}

	@Override
    public void onImgClicked(ArrayList<String> groupImg, String currentClickedImg, int index) { // 点击了PicBox中的某张图片
        // The picture viewer opens only when the host is a BaseActivity; otherwise the tap is
        // ignored. index is the position of the tapped image within groupImg.
        if(getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.showPictures(groupImg, index);
        }
    }

	/**
	 * The News is marked as praised before the adapter is asked to refresh that row.
	 */
	public void onAddPraiseSuccessful(News news) {
		Log.e(TAG, "news >>>>>>>>>> " + news);
		if(recyclerAdapter != null) {
			news.setPraise(true);
			recyclerAdapter.updateNewsAddPraseState(news);
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// The check uses recycleView rather than the content argument, so a pull starts only when
		// the list itself cannot scroll further up.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleView, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		Log.e(TAG, "onRefrsh");
        // A refresh always restarts from page 0, so the reply replaces the list.
        currentIndex = FIRST_PAGE_INDEX;
		initNewsContrllerAndHandlerIfNeed();
		if(ZubuApp.isLogind()) {
			mNewsController.getNews(ZubuApp.getUser_2().getUserId(), currentIndex, HANDLER_WHAT_GET_NEWS);
		} else {
			Log.e(TAG, "not login >>> ");
			// No request is sent, so the header is closed here instead of in HandlerCallBack.
			refreshLayout.refreshComplete();
		}
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		Log.e(TAG, "onLoadMore");
        // The cursor is raised before the request is sent; HandlerCallBack lowers it again when
        // the reply carries an unlisted error code.
        currentIndex++;
		initNewsContrllerAndHandlerIfNeed();
		if(ZubuApp.isLogind()) {
			mNewsController.getNews(ZubuApp.getUser_2().getUserId(), currentIndex, HANDLER_WHAT_GET_NEWS);
		} else {
			Log.e(TAG, "not login >>> ");
			// Reports the failure to the container with code -1 and the not-logged-in text.
			loadMoreContainer.loadMoreError(-1, getString(R.string.not_login));
		}
	}

	@Override
	public void onUserChanged(User user) { // 用户改变后, 重新获取动态
		if(ZubuApp.isLogind()) {
			// autoRefresh leads to onRefreshBegin, which loads page 0 for the new user.
			refreshLayout.autoRefresh(true);

		} else { // 用户已退出登录
			// Passing null to setData through page 0 clears the list after logout.
			onNewsGeted(FIRST_PAGE_INDEX, null); // 移除Adapter中所有的Item
		}
	}

	private void registerNewsChangeBroadCastReceiver() { // 注册BroadcastReceiver, 监听动态发生改变
		// A new receiver is created on each call and stored in newsChangeReceiver for
		// unregistering.
		newsChangeReceiver = new NewsChangedReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.add.news.successful.news"); // 用于发布动态完成后
		filter.addAction("actio.delete.successful.news"); // 用于删除某条动态
		filter.addAction("action.news.praise.state.changed"); // 添加点赞 或者 取消点赞
		// A local broadcast reaches only receivers inside this app process, and each action string
		// must match the sender's exactly.
		LocalBroadcastManager.getInstance(activity).registerReceiver(newsChangeReceiver, filter);
	}

	private void unregisterNewsChangeReceiver() {
		if(newsChangeReceiver != null)
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(newsChangeReceiver);
	}

	/**
	 * All three actions carry the affected News under "news_key"; each branch skips the update
	 * when the adapter is not built yet.
	 */
	private class NewsChangedReceiver extends BroadcastReceiver { // 在添加 或者删除了动态后，广播会在这里处理

		@Override
		public void onReceive(Context context, Intent intent) {

			if("actio.delete.successful.news".equals(intent.getAction())) { // 删除一条动态
				News news = (News) intent.getSerializableExtra("news_key");
				if(recyclerAdapter != null)
					recyclerAdapter.delete(news);

			} else if("action.add.news.successful.news".equals(intent.getAction())) { // 添加一条动态
				News news = (News) intent.getSerializableExtra("news_key");
				if(recyclerAdapter != null)
					recyclerAdapter.add(news);

			} else if("action.news.praise.state.changed".equals(intent.getAction())) { // 添加点赞 或者 取消点赞，这两个操作都会修改
				News news = (News) intent.getSerializableExtra("news_key");
				if(recyclerAdapter != null)
					recyclerAdapter.updateNewsAddPraseState(news);
			}
		}
	}

	/** 实现Handler中的handleMsg回调 */
	private class HandlerCallBack implements android.os.Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			// Messages whose obj is not a Response are ignored but still reported as handled.
			if(msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {
					case HANDLER_WHAT_GET_NEWS:
						// 这里无论成功还是失败都通知调用refreshComplete, loadMoreFinish
						if(refreshLayout != null){
							// res.addtinal holds the page index of the request. For a page-0
							// reply, the refresh header closes and load-more is reset with
							// loadMoreFinish(true, true), whether the request succeeded or failed.
							if(res.addtinal == FIRST_PAGE_INDEX){
								refreshLayout.refreshComplete();
								if(loadMoreLayout != null){
									loadMoreLayout.loadMoreFinish(true, true);
								}
							}
						}
						if(loadMoreLayout != null){
							// For a later page, code 10000 calls loadMoreFinish(false, true), and
							// 10008 calls loadMoreFinish(true, false) to end load-more. Any other
							// code shows an error. For example, a page-3 reply with an unlisted
							// code moves currentIndex from 3 to 2 and shows codeToString's text.
							if(res.addtinal != FIRST_PAGE_INDEX){
								switch (res.errorCode) {
									case 10000:
										loadMoreLayout.loadMoreFinish(false, true);
										break;
									case 10008: // 已经没有更多
										loadMoreLayout.loadMoreFinish(true, false);
										break;
									default: // 加载错误了
                                        // This lowers the current cursor value rather than
                                        // res.addtinal.
                                        currentIndex--;
											loadMoreLayout.loadMoreError(res.errorCode, BaseController.codeToString(activity, res.errorCode));
										break;
								}
							}
						}
						// The list changes only on success, while the indicators above are settled
						// either way.
						if(res.isSuccessful) {
							// res.obj is cast unchecked to the list of News for this page.
							onNewsGeted(res.addtinal, (ArrayList<News>) res.obj);
						} else {
							Log.e(TAG, "获取动态数据失败" + res.errorCode);
						}
						break;
					case ADD_NEWS_PRAISE: // 点赞完成后, 这里处理
						if(res.isSuccessful) {
							// On success, res.obj is the praised News.
							onAddPraiseSuccessful((News)res.obj);
						} else {
							ShowToast.showLong(activity, getString(R.string.add_paraise_failure));
							Log.e(TAG, getString(R.string.add_paraise_failure));
						}
						break;
				}
			}
			// Returning true tells the Handler that no further handling is needed.
			return true;
		}
	}
}
