/*
 * Shows one conversation's messages as a paged list; the conversation comes from the launching
 * intent. Pull-to-refresh asks ConversationController for page 0 and replaces the list. Load-more
 * raises currentIndex and appends the next page. Each result comes back to WeakHandler as a
 * Response tagged with HANDLER_WHAT_GET_DETAILS_LIST, and its addtinal field is read as the page
 * index it answers. Tapping agree on a friend request goes through the same controller and handler
 * under a second what value, and the returned message updates the adapter row.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.privinia.R;
import com.privinia.adapter.ConversationDetailsListAdapter;
import com.privinia.adapter.ListAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.controller.BaseController;
import com.privinia.controller.ConversationController;
import com.privinia.entities.Conversation;
import com.privinia.entities.FriendsMessage;
import com.privinia.entities.LocalConversationMessage;
import com.privinia.entities.Response;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ConversationDetailsActivity extends TitleActivity implements
		PtrHandler, LoadMoreHandler,ListAdapter.OnItemClickedListener<LocalConversationMessage>,ConversationDetailsListAdapter.OnFriendsAgreeClickedListener {

	/**
	 * from top to bottom to get the conversation details list ,so first page index
	 * value is 0
	 */
	public static final int FIRST_PAGE_INDEX = 0;

	/**
	 * Read from the intent in onCreate; every later method relies on it being non-null, because
	 * onCreate finishes the activity otherwise.
	 */
	private Conversation conversation;

	/**
	 * Created lazily by initHandlerAndController and shared by page requests and friend-request
	 * handling, so both kinds of reply reach the same mHandler.
	 */
	private ConversationController mConversationController;

	private ConversationDetailsActivity.WeakHandler mHandler;

	/**
	 * -1 means the conversation type is not supported, no request will be sent
	 */
	private int queryCode = -1;

	/**
	 * Must differ from HANDLER_WHAT_HANDLE_FRIENDS_REQUEST, because handleMessage routes replies
	 * only by this value.
	 */
	private static final int HANDLER_WHAT_GET_DETAILS_LIST = 209;

	/**
	 * Handle the friends request http handler's what
	 */
	private static final int HANDLER_WHAT_HANDLE_FRIENDS_REQUEST = 49453;
	
	/**
	 * Page being requested: refresh resets it to FIRST_PAGE_INDEX, load-more increments it before
	 * sending, and a failed load-more decrements it again so the same page is retried.
	 */
	private int currentIndex;

	private PtrFrameLayout refreshLayout;
	private LoadMoreListViewContainer loadMoreLayout;
	private ListView mListView;
	private ConversationDetailsListAdapter mConversationDetailsListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		conversation = getIntent().getParcelableExtra(
				"to.conversation.details.conversation.key");
		// queryCode is assigned inside the condition, so a conversation type of 169 stores 2 and
		// continues, while any unmapped type stores -1 and falls through to finish().
		if(conversation != null && (queryCode = getQueryTypeByConversationType(conversation.getConversationType())) != -1){
			setContentView(R.layout.activity_conversation_details);
			// Display name type 10 carries a String and type 11 an Integer passed to the int
			// setTitle overload; any other type leaves the title unset.
			switch(conversation.getDisplayNameType()){
			case 10:
				setTitle((String)conversation.getDisplayName());
				break;
			case 11:
				setTitle((Integer)conversation.getDisplayName());
				break;
			}
			// initViews must run before initSetting, which attaches the adapter to the mListView
			// found there; initData is empty, so the first load comes from the delayed autoRefresh
			// in initRefreshLayout.
			initViews();
			initListener();
			initSetting();
			initData();
		}else{
			Log.e(TAG, "conversation can be not null.");
			finish();
		}
	}

	@Override
	protected void initViews() {
		refreshLayout = (PtrFrameLayout) findViewById(R.id.refresh_activity_conversation_details);
		mListView = (ListView) findViewById(R.id.lv_activity_conversation_list);
		loadMoreLayout = (LoadMoreListViewContainer) findViewById(R.id.load_more_activity_conversation_details);
		initRefreshLayout();
		initLoadMoreRefreshLayout();
	}

	@Override
	protected void initSetting() {
		// Starts with no data; the first page arrives through setData.
		mConversationDetailsListAdapter = new ConversationDetailsListAdapter(null, this);
		mListView.setAdapter(mConversationDetailsListAdapter);
		mConversationDetailsListAdapter.setOnItemClickedListener(this);
		mConversationDetailsListAdapter.setOnFriendsAgreeClickedListener(this);
	}

	/**
	 * send a request to the server to get data
	 */
	private void getData() {
		// getUser_2 is dereferenced without a check, so callers reach this only after
		// ZubuApp.isLogind() succeeds.
		initHandlerAndController();
		int userId = ZubuApp.getUser_2().getUserId();
		mConversationController.getConversationDetailsList(conversation.getDetailsListURL(), userId,
				queryCode, currentIndex, HANDLER_WHAT_GET_DETAILS_LIST);
	}
	
	/**
	 * Idempotent: onAgreeClicked may be the first caller, before any refresh has built the
	 * handler.
	 */
	private void initHandlerAndController(){
		if(mHandler == null){
			mHandler = new WeakHandler(this);
		}
		if(mConversationController == null){
			mConversationController = new ConversationController(this, mHandler);
		}
	}

	private void initLoadMoreRefreshLayout() {
		loadMoreLayout.useDefaultHeader();
		loadMoreLayout.setLoadMoreHandler(this);
		// With auto load-more on, reaching the list end calls onLoadMore without a tap.
		loadMoreLayout.setAutoLoadMore(true);
	}

	private void initRefreshLayout() {
		final StoreHouseHeader storeHouseHeader = new StoreHouseHeader(
				activity);
		storeHouseHeader.setTextColor(0xffe50150);
		storeHouseHeader.setPadding(0, ViewUtils.dp2Pix(15), 0,
				ViewUtils.dp2Pix(15));
		storeHouseHeader.initWithString("YOU PAO");

		refreshLayout.setHeaderView(storeHouseHeader);
		refreshLayout.addPtrUIHandler(storeHouseHeader);
		refreshLayout.setDurationToCloseHeader(1500);
		refreshLayout.setLoadingMinTime(1500);
		// The runnable fires after 100 ms on the UI thread and starts a refresh, which calls
		// onRefreshBegin and loads page 0.
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.autoRefresh(true);
			}
		}, 100);

	}

	@Override
	protected void initListener() {
		refreshLayout.setPtrHandler(this);
	}

	@Override
	protected void initData() {

	}
	
	/**
	 * This method will be called after a request to get the details list has been successful
	 * @param list: a details list
	 * @param index:used to judge if refresh or load more action
	 */
	private void onConversationDetailsListObtained(ArrayList<LocalConversationMessage> list,int index){
		// A null list changes nothing; index 0 replaces the adapter data and any other index
		// appends to it.
		if(mConversationDetailsListAdapter != null && list != null){
			switch(index){
			case FIRST_PAGE_INDEX:
				mConversationDetailsListAdapter.setData(list);
				break;
			default:
				mConversationDetailsListAdapter.addDataToLast(list);
				break;
			}
		}
	}
	
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// Checks mListView rather than the passed content view, so a pull starts only when the
		// list is scrolled to its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView,
				header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// If no one is logged in, the refresh is completed at once so the header does not stay
		// open.
		if(ZubuApp.isLogind()){
			currentIndex = FIRST_PAGE_INDEX;
			getData();
		}else{
			frame.refreshComplete();
			Log.e(TAG, "don't login");
		}
	}

	/**
	 * Maps conversation types 12, 121, 169 and 201 to query types 4, 3, 2 and 1; any other type
	 * gives -1, which makes onCreate finish.
	 */
	private int getQueryTypeByConversationType(int type){
		int queryType;
		switch(type){
		case 12:
			queryType = 4;
			break;
		case 121:
			queryType = 3;
			break;
		case 169:
			queryType = 2;
			break;
		case 201:
			queryType = 1;
			break;
		default:
			queryType = -1;
			break;
		}
		return queryType;
	}
	
	/**
	 * currentIndex is raised before the request; the handler lowers it again if that page fails
	 * with an unlisted code.
	 */
	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		if(ZubuApp.isLogind()){
			currentIndex ++;
			getData();
		}else{
			loadMoreContainer.loadMoreFinish(true, true);
			Log.e(TAG, "don't login");
		}
	}
	
	/**
	 * Static and holding only a weak reference, so a reply that arrives after the activity is
	 * collected is dropped instead of touching it.
	 */
	private static final class WeakHandler extends Handler{
		
		// weak reference so the handler does not keep the activity alive
		WeakReference<ConversationDetailsActivity> outClassRef;

		public WeakHandler(ConversationDetailsActivity outClassObj) {
			this.outClassRef = new WeakReference<ConversationDetailsActivity>(
					outClassObj);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			ConversationDetailsActivity outClassObj = this.outClassRef.get();
			// Messages whose obj is not a Response are ignored for both what values.
			if(outClassObj != null && msg.obj instanceof Response){
				Response res = (Response) msg.obj;
				switch(msg.what){
				case HANDLER_WHAT_GET_DETAILS_LIST:
					// For page 0, the refresh header closes and load-more is reset. Success
					// replaces the list; error 10008 replaces it with an empty list; any other
					// error keeps the old rows.
					int index = res.addtinal;
					if(outClassObj.refreshLayout != null && index == FIRST_PAGE_INDEX){
						outClassObj.refreshLayout.refreshComplete();
						if(outClassObj.loadMoreLayout != null){
							outClassObj.loadMoreLayout.loadMoreFinish(true, true);
						}
						if(res.isSuccessful){
							outClassObj.onConversationDetailsListObtained((ArrayList<LocalConversationMessage>)res.obj, index);
						}else{
							/** judge if current error is that there are no more data in next page*/
								if(res.errorCode == 10008){
									outClassObj.onConversationDetailsListObtained(new ArrayList<LocalConversationMessage>(), index);
								}
						}
					}
					// For later pages, code 10000 finishes load-more with hasMore true and code
					// 10008 with hasMore false. Any other code undoes the index increment and
					// shows the text BaseController.codeToString gives for that code; only a
					// successful reply is appended.
					if(outClassObj.loadMoreLayout != null && res.addtinal != FIRST_PAGE_INDEX){
						/** handle load more value*/
						switch (res.errorCode) {
						case 10000:
							outClassObj.loadMoreLayout.loadMoreFinish(false, true);
							break;
						case 10008:
							outClassObj.loadMoreLayout.loadMoreFinish(true, false);
							break;
						default:
							outClassObj.currentIndex--;
							outClassObj.loadMoreLayout.loadMoreError(res.errorCode, BaseController.codeToString(outClassObj.activity, res.errorCode));
							break;
						}
						if(res.isSuccessful){
							outClassObj.onConversationDetailsListObtained((ArrayList<LocalConversationMessage>)res.obj, index);
						}
					}
					break;
				// The progress circle shown by onAgreeClicked is dismissed first; failure only
				// shows a toast and leaves the row as it was.
				case HANDLER_WHAT_HANDLE_FRIENDS_REQUEST:
					/** friends request handle result*/
					outClassObj.dismissProgressCircle();
					if(res.isSuccessful){
						outClassObj.onFriendsRequestHandled((FriendsMessage)res.obj);
					}else{
						ShowToast.showShort(outClassObj, outClassObj
								.getString(R.string.handle_failure));
					}
					break;
				}
			}
		}
		
	}
	
	/**
	 * Only FriendsMessage rows react to a click, opening FriendsRequestProcessActivity with the
	 * message; other message kinds do nothing.
	 */
	@Override
	public void onClicked(LocalConversationMessage message) {
		if(message instanceof FriendsMessage){
			Intent intent = new Intent(this,FriendsRequestProcessActivity.class);
			intent.putExtra("to.friends.request.process.message.key", (FriendsMessage)message);
			startActivity(intent);
		}
		
	}
	
	/**
	 * true is passed as the agree flag; the progress circle stays until the
	 * HANDLER_WHAT_HANDLE_FRIENDS_REQUEST reply arrives.
	 */
	@Override
	public void onAgreeClicked(FriendsMessage msg) {
		showProgressCircle();
		initHandlerAndController();
		mConversationController.handleFriendsRequest(true,msg, HANDLER_WHAT_HANDLE_FRIENDS_REQUEST);
	}
	
	private void onFriendsRequestHandled(FriendsMessage message){
		dismissProgressCircle();
		Log.e(TAG, "" + message);
		// The adapter receives the message object returned by the server, not the one that was
		// clicked.
		mConversationDetailsListAdapter.updateFriendsMessageState(message);
	}
}
