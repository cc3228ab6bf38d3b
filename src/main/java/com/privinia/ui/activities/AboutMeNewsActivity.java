/*
 * Shows a paged list of news related to the logged-in user, with pull-to-refresh and automatic
 * load-more. A refresh resets the page index to 0 and a load-more raises it; both ask
 * NewsController for that page. Replies come back as Response messages tagged GET_ABOUT_ME_NEWS.
 * The handler callback ends the refresh or load-more indicator and rolls the index back when a
 * later page fails. It replaces the adapter's data for page 0 and appends the data for any other
 * page. Taps in the list open the picture viewer or the comment screen, or are passed on to
 * onUserHeaderClicked.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.privinia.R;
import com.privinia.adapter.AboutMeNewsAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.controller.BaseController;
import com.privinia.controller.NewsController;
import com.privinia.entities.AboutMeNews;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.interfaces.OnUserHeaderClickedListener;
import com.privinia.utils.Handler;
import com.privinia.utils.Log;
import com.privinia.utils.ViewUtils;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.ArrayList;

public class AboutMeNewsActivity extends TitleActivity implements
		LoadMoreHandler, PtrHandler,
		AboutMeNewsAdapter.OnImgClickedListener,
		AboutMeNewsAdapter.OnReplyClickedListener ,OnUserHeaderClickedListener{
	/**
	 * Passed as the request's message code and matched in HandlerCallBack to pick out the replies.
	 */
	private static final int GET_ABOUT_ME_NEWS = 0xCC;
	public static final int FIRST_PAGE_INDEX = 0;
	/**
	 * Page being requested: 0 on refresh, one higher for each load-more, and one lower again when
	 * a load-more reply fails.
	 */
	private int currentIndex;
	private NewsController mNewsController;
	private AboutMeNewsAdapter mAboutMeNewsAdapter;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_about_me_news);
		setTitle(R.string.about_me_news);
		initViews();
		// Order matters: initViews must set mListView before setAdapter runs, and setAdapter must
		// create the adapter before initListener registers callbacks on it.
		setAdapter();
		initListener();
		initData();
	}

	private void setAdapter() {
		// Starts with null data; the first page arrives through onAboutMeNewsGetted.
		mAboutMeNewsAdapter = new AboutMeNewsAdapter(null, this);
		mListView.setAdapter(mAboutMeNewsAdapter);
	}


	/* Views */
	private ListView mListView;
	private PtrFrameLayout refreshLayout;
	private LoadMoreContainerBase loadMoreLayout;

	@Override
	protected void initViews() {
		mListView = (ListView) findViewById(R.id.lv_activity_about_me_news_list);
		refreshLayout = (PtrFrameLayout) findViewById(R.id.pull_refresh_activity_me_news_ptr);
		loadMoreLayout = (LoadMoreContainerBase) findViewById(R.id.load_more_activity_me_news);
		initRefreshLayout();
		initLoadMoreRefreshLayout();
	}


	/**
	 * 初始化下拉刷新样式
	 */
	private void initRefreshLayout() {
		final StoreHouseHeader storeHouseHeader = new StoreHouseHeader(this);
		storeHouseHeader.setTextColor(0xFFE50150);
		storeHouseHeader.setPadding(0, ViewUtils.dp2Pix((float) 15),
				0, ViewUtils.dp2Pix((float) 15));
		storeHouseHeader.initWithString(getString(R.string.app_name_words));
		refreshLayout.setHeaderView(storeHouseHeader);
		refreshLayout.addPtrUIHandler(storeHouseHeader);
		refreshLayout.setDurationToCloseHeader(500);
		refreshLayout.setLoadingMinTime(500);
		// 延迟刷新以展示刷新头部
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.autoRefresh(true);
			}
		}, 100);
	}

	private void initLoadMoreRefreshLayout() {
		loadMoreLayout.useDefaultHeader();
		loadMoreLayout.setLoadMoreHandler(this);
		// Load-more fires on its own when the list reaches the bottom, which calls onLoadMore.
		loadMoreLayout.setAutoLoadMore(true);
	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {
		refreshLayout.setPtrHandler(this);
		mAboutMeNewsAdapter.setOnImgClickedListener(this);
		mAboutMeNewsAdapter.setOnReplyClickedListener(this);
		mAboutMeNewsAdapter.setOnUserHeaderClickedListener(this);
	}

	@Override
	protected void initData() {
		// started after refreshLayout has beed started
	}

	/**
	 * 加载更多的事件回调
	 */
	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		Log.e(TAG, "LoadmMore");
		if (ZubuApp.isLogind()) {
			// Raised before the request; the reply's addtinal field is treated as this page index,
			// and a failed reply lowers it again in HandlerCallBack.
			currentIndex++;
			getAboutMeNews();
		} else {
			Log.e(TAG, "you don't login");
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// Checks mListView rather than the content view passed in, so a pull starts a refresh only
		// when the list is scrolled to its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView,
				header);
	}


	private void getAboutMeNews() {
		initHandlerAndNewsControllerIfNeed();
		// Both callers check ZubuApp.isLogind() before reaching here.
		mNewsController.getAboutMeNews(ZubuApp.getUser_2().getUserId(), currentIndex,
				GET_ABOUT_ME_NEWS);
	}

	private void initHandlerAndNewsControllerIfNeed() {
		// Created lazily on the first request; the controller gets this activity's Handler,
		// through which its Response messages reach HandlerCallBack.
		if (mHandler == null)
			mHandler = new Handler(this, new HandlerCallBack());
		if (mNewsController == null)
			mNewsController = new NewsController(this, mHandler);
	}

	private void onAboutMeNewsGetted(int index, ArrayList<AboutMeNews> news) {
		if (mAboutMeNewsAdapter != null) {
			// Page 0 replaces the whole list after a refresh; any other page, for example 2, is
			// appended to the end.
			switch (index) {
			case FIRST_PAGE_INDEX: {
				mAboutMeNewsAdapter.setData(news);
				break;
			}
			default:
				mAboutMeNewsAdapter.addDataToLast(news);
				break;
			}
		} else {
			Log.e(TAG, "data getted,but the list data adapter is null. ");
		}
	}

	/**
	 * 重刷新回调
	 */
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		if (ZubuApp.isLogind()) {
			currentIndex = 0;
			getAboutMeNews();
		} else {
			Log.e(TAG, "the action is invalidate,because you don't login. ");
			// Closes the refresh indicator before finishing the activity, since no request will
			// complete it.
			refreshLayout.refreshComplete();
			finish();
		}
	}

	private class HandlerCallBack implements android.os.Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {

			// A message whose obj is not a Response is skipped, but the method still returns true
			// as handled.
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {
				case GET_ABOUT_ME_NEWS: {
					// A page-0 reply ends pull-to-refresh and resets load-more with
					// loadMoreFinish(true, true), whatever its error code.
					if (refreshLayout != null && res.addtinal == FIRST_PAGE_INDEX) {
						refreshLayout.refreshComplete();
						if (loadMoreLayout != null)
							loadMoreLayout.loadMoreFinish(true, true);
					}

					// For later pages the error code picks the load-more state; any code other
					// than 10000 or 10008 lowers currentIndex, so the next load-more asks for the
					// same page again.
					if (loadMoreLayout != null && res.addtinal != FIRST_PAGE_INDEX) {
						switch (res.errorCode) {
						// 获取成功，可继续获取
						case 10000: {
							loadMoreLayout.loadMoreFinish(false, true);
							break;
						}
						// 获取成功，已无更多可取
						case 10008: {
							loadMoreLayout.loadMoreFinish(true, false);
							break;
						}
						// 获取中途发生错误，回显错误信息
						default:
							currentIndex--;
							loadMoreLayout.loadMoreError(res.errorCode, BaseController.codeToString(AboutMeNewsActivity.this, res.errorCode));
							break;
						}
					}
					// 无论页码，成功时更新列表数据
					if (res.isSuccessful) {
						// The raw cast assumes res.obj holds AboutMeNews items; the list is
						// updated only when isSuccessful is set.
						onAboutMeNewsGetted(res.addtinal, (ArrayList) res.obj);
					}
					// 获取失败
					else Log.e(TAG, "unable to get about me news data.");
					break;
				}

				default:
					break;
				}
			}
			return true;
		}
	}



	@Override
	public void onImgClicked(ArrayList<String> address,
			String clickedImgAdress, int index) {
		// Opens the picture viewer at the tapped index; the tapped address itself is not used.
		showPictures(address, index);
	}

	@Override
	public void onReplyClicked(AboutMeNews aboutMeNews) {
		Intent intent = new Intent(AboutMeNewsActivity.this,
				CommentActivity.class);
		// Sends the parent news rather than the about-me item itself.
		intent.putExtra("to.comment.activity.news.key",
				aboutMeNews.getParentNews());
		startActivity(intent);
	}

	@Override
	public void onUserHeadClicked(User data) {
		onUserHeaderClicked(data);
	}
}
