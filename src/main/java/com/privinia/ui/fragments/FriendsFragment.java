/*
 * Shows the logged-in user's friends in a sticky-header list with a search header and
 * pull-to-refresh, and lets the user open a chat or delete a friend after confirming. A
 * pull-to-refresh or a user change calls getFriendsList, which asks a ConversationController for
 * the list. The reply comes back through FriendHandler, which refills the friends list shared with
 * the adapter and caches it in UserTable. Deletion goes through UserController, and on success the
 * friend's row is removed by user id. initListener uses the adapter that initData creates, so
 * initData must run first.
 */
package com.privinia.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.hunxin.applib.utils.UserTable;
import com.privinia.R;
import com.privinia.adapter.FriendsAdapter;
import com.privinia.adapter.ListAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.controller.ConversationController;
import com.privinia.controller.UserController;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.ui.activities.ChatActivity;
import com.privinia.ui.customviews.LeftScrollMore;
import com.privinia.utils.ConversationTopBarAnimaUtils;
import com.privinia.utils.ShowToast;
import com.privinia.utils.ViewUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

public class FriendsFragment extends BaseFragment implements View.OnClickListener, ZubuApp.OnUserChangedListener, PtrHandler, FriendsAdapter.OnItemOpenCountChangedListener, ListAdapter.OnItemClickedListener<User>, FriendsAdapter.OnDeleteClickedListener {

    private static final String TAG = "FriendsFragment";
    /**
     * Reply code for delete requests. It must differ from HANDLER_GET_FRIENDS_LIST, because
     * FriendHandler tells the two replies apart only by msg.what.
     */
    private static final int HANDLER_WHAT_DELETE_FRIENDS = 65417;
    private View mSearchHeader;
    private TextView tvSearch;
    private PtrFrameLayout refreshLayout;
    private View rootView;
    private StickyListHeadersListView mStickyList;
    /**
     * The same list instance is handed to the adapter, so it is only changed in place and never
     * reassigned while the adapter exists.
     */
    private ArrayList<User> friends = new ArrayList<>();
    private FriendsAdapter mFriendsAdapter;

    /**
     * These are created lazily by initHandlerAndConversationController. The controllers are given
     * mHandler, so their replies land in FriendHandler.
     */
    private FriendHandler mHandler;
    private ConversationController mConversationController;
    private UserController mUserController;

    @Override
    protected void restoreInstance(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected View initView(ViewGroup container) {
        rootView = getLayoutInflater().inflate(R.layout.fragment_friends, container, false);
        mStickyList = (StickyListHeadersListView) rootView.findViewById(R.id.slh_fragment_friends_list);
        refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.refresh_fragment_friends_ptr);

        addSearchHeader();
        initRefreshLayout();

        return rootView;

    }

    private void initRefreshLayout() {
        StoreHouseHeader storeHouseHeader = new StoreHouseHeader(activity);
        // Opaque ARGB colour for the refresh header text.
        storeHouseHeader.setTextColor(0xffe50150);
        storeHouseHeader.setPadding(0, ViewUtils.dp2Pix(15), 0, ViewUtils.dp2Pix(15));

        storeHouseHeader.initWithString(getString(R.string.app_name_words));

        refreshLayout.setHeaderView(storeHouseHeader);

        refreshLayout.addPtrUIHandler(storeHouseHeader);

        // The header closes over 500 ms and loading shows for at least 500 ms, so a fast reply
        // does not make the header flash.
        refreshLayout.setDurationToCloseHeader(500);
        // Stops horizontal swipes, which open a row's delete action, from also starting a
        // pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setLoadingMinTime(500);

    }

    private void addSearchHeader() {
        mSearchHeader = getLayoutInflater().inflate(R.layout.view_conversation_search_header, null);
        tvSearch = (TextView) mSearchHeader.findViewById(R.id.tv_fragment_conversation_search);
        mStickyList.addHeaderView(mSearchHeader);

    }

    @Override
    protected void initListener(boolean hasRestoreInstance) {
        tvSearch.setOnClickListener(this);
        refreshLayout.setPtrHandler(this);
        // Removed again in onDestroyView, so the app's listener registry does not keep calling
        // this fragment after its view is gone.
        ZubuApp.addUserChangedListener(this);
        mStickyList.setOnTouchListener(new ListViewOnTouchListener());
        // Needs mFriendsAdapter, which initData creates.
        mFriendsAdapter.setOnOpenItemChangedListener(this);
        mFriendsAdapter.setOnItemClickedListener(this);
        mFriendsAdapter.setOnDeleteClickedListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ZubuApp.removeUserChangedListener(this);
    }

    @Override
    protected void initData(boolean hasRestoreInstance) {

        // The adapter receives the fragment's own friends list, so notifyDataSetChanged after an
        // in-place update is enough to redraw.
        mFriendsAdapter = new FriendsAdapter(activity, friends);
        mStickyList.setAdapter(mFriendsAdapter);

    }

    /**
     * Each object is built at most once and reused. It is called before every request so the
     * controllers exist no matter which request comes first.
     */
    private void initHandlerAndConversationController() {
        if (mHandler == null) {
            mHandler = new FriendHandler(this);
        }

        if (mConversationController == null) {
            mConversationController = new ConversationController(activity, mHandler);
        }

        if (mUserController == null) {
            mUserController = new UserController(activity, mHandler);
        }
    }

    @Override
    protected void executeDone(boolean hasSavedInstance) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fragment_conversation_search:
                sendHidenTopBarBroadcast();
                break;

            default:
                break;
        }
    }

    private void sendHidenTopBarBroadcast() {
        ConversationTopBarAnimaUtils.sendHidenBroadcast(activity);
    }

    @Override
    public void onUserChanged(User user) {
        // Skips user-change events that arrive before initData has created the adapter.
        if ( mFriendsAdapter != null ) {
            getFriendsList();
        }
    }


    /**
     * Static, holding only a weak reference, so queued replies do not keep the fragment alive.
     * Replies that arrive after the fragment is collected are dropped.
     */
    private static class FriendHandler extends Handler {

        WeakReference<FriendsFragment> fragmentRef;

        public FriendHandler(FriendsFragment fragment) {
            fragmentRef = new WeakReference<FriendsFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FriendsFragment fragment = fragmentRef.get();

            // Messages whose obj is not a Response are ignored, apart from the super call.
            if (fragment != null && msg.obj instanceof Response) {
                Response res = (Response) msg.obj;
                switch (msg.what) {
                    case HANDLER_GET_FRIENDS_LIST:
                        // res.obj is cast unchecked and must be an ArrayList of User.
                        fragment.onUserGeted((ArrayList<User>) res.obj);

                        break;

                    case HANDLER_WHAT_DELETE_FRIENDS:
                        // The progress circle shown in onDelete is dismissed on both success and
                        // failure.
                        fragment.dismissProgressCircle();
                        if (res.isSuccessful) {
                            // res.addtinal is taken as the user id of the deleted friend.
                            fragment.onFriendsDeleted(res.addtinal);
                        } else {
                            ShowToast.showShort(fragment.activity, fragment.activity.getString(R.string.delete_friends_failure));
                        }

                        break;

                }
            }

            super.handleMessage(msg);
        }
    }

    public void onUserGeted(ArrayList<User> obj) {

        // Refresh is ended before the null check, so the header also stops when the reply carries
        // no list.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }

        // A null list leaves the current rows on screen and skips the cache.
        if (obj != null) {
            if (mFriendsAdapter != null) {
                if (friends == null) {
                    friends = new ArrayList<>();
                }

                // Replacing the contents, not the reference, keeps the adapter pointing at the
                // same list.
                friends.clear();
                friends.addAll(obj);
                mFriendsAdapter.notifyDataSetChanged();

            }

            UserTable.getInstance().cacheAsync(obj, activity, null, -1);

        }

    }


    private static final int HANDLER_GET_FRIENDS_LIST = 835875;

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling starts only when mStickyList itself is scrolled to the top; the content argument
        // is not used.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mStickyList, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        getFriendsList();

    }

    private void getFriendsList() {
        // When logged out, no request is sent. The refresh is ended and the adapter is emptied
        // instead.
        if (ZubuApp.isLogind()) {
            initHandlerAndConversationController();
            User user = ZubuApp.getUser_2();
            if ( user != null ) {
                // The reply comes back to FriendHandler under HANDLER_GET_FRIENDS_LIST.
                mConversationController.getFriendList(user.getUserId(), HANDLER_GET_FRIENDS_LIST);

            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }

            mFriendsAdapter.clear();

        }
    }

    @Override
    public void onItemCountChanged(int preCount, int count) {
        Log.e(TAG, "preCount >>> " + preCount + ", current Count>>>> " + count);
        // The menu is enabled only while no row is swiped open. For example, a count of 1 disables
        // it and a count of 0 enables it again.
        enableMenu(count == 0);
    }

    @Override
    public void onClicked(User user) {
        Intent intent = new Intent(activity, ChatActivity.class);
        // The chosen User is passed to ChatActivity under this extra key.
        intent.putExtra("to.chat.activity.user.key", user);
        startActivity(intent);

    }

    @Override
    public void onDelete(final User user) {

        final User currentUser = ZubuApp.getUser_2();
        // The confirm dialog appears only with a friend, a current user and a login state.
        // Otherwise the call is just logged.
        if (user != null && currentUser != null && ZubuApp.isLogind()) {

            new AlertDialog.Builder(activity).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Shown before the request; FriendHandler dismisses it when the delete reply
                    // arrives.
                    showProgressCircle();
                    initHandlerAndConversationController();
                    // Sends the current user's id and the friend's id, tagged so the reply is
                    // routed to onFriendsDeleted or the failure toast.
                    mUserController.deleteFriends(currentUser.getUserId(), user.getUserId(), HANDLER_WHAT_DELETE_FRIENDS);

                }
            }).setTitle(R.string.alert).setMessage(R.string.delete_firends).create().show();

        } else {
            com.privinia.utils.Log.e(TAG, "not,login");
        }

    }

    private void onFriendsDeleted(int friendsUserId) {
        // Only the adapter's row for this id is removed; no reload is made.
        if (mFriendsAdapter != null) {
            mFriendsAdapter.deleteUserById(friendsUserId);
        }
    }


    // While any item is swiped open, a touch closes them and is consumed
    private class ListViewOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int opendCount = mFriendsAdapter.getOpenItemCount();

            Log.e(TAG, "touching>>>>> opendCount ??? " + opendCount);
            switch (opendCount) {
                // Integer.MIN_VALUE falls through to case 0, so it is treated like no open rows
                // and the touch passes on to the list.
                case Integer.MIN_VALUE:

                case 0:
                    return false;
                default:
                    // With any other count, for example 2 open rows, the open rows are closed and
                    // the touch is consumed so it does not also click a row.
                    adjustItemOpenCount();
                    return true;
            }
        }
    }

    private void adjustItemOpenCount() {
        // Walks only the child views the wrapped ListView currently holds. Each child is a
        // WrapperView around the adapter's row view.
        int childCount = mStickyList.getWrappedList().getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = mStickyList.getWrappedList().getChildAt(i);
            if (v instanceof WrapperView) {
                WrapperView view = (WrapperView) v;
                v = view.getItem();
                // Only row views that are LeftScrollMore and currently shown are closed.
                if (v instanceof LeftScrollMore && v.isShown()) {
                    ((LeftScrollMore) v).closeBlack();
                }
            }
        }
    }


}
