/*
 * Shows a paged, pull-to-refresh list of news posts for the user id passed in the intent, in a
 * mode chosen by whether that id belongs to the logged-in user. Pull-to-refresh loads page 0 and
 * automatic load-more fetches the next page through NewsController. Every response comes back
 * through HandlerCallBack, which ends the refresh or load-more state according to the page index
 * and then replaces or appends the adapter data. Adapter callbacks open comment, forward, task and
 * picture screens, or send delete and praise requests whose results update the adapter and go out
 * as local broadcasts. A praise tap also plays a pop animation on an image view laid over the
 * window's decor view.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.privinia.R;
import com.privinia.adapter.ListAdapter;
import com.privinia.adapter.MyNewsAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.controller.BaseController;
import com.privinia.controller.NewsController;
import com.privinia.entities.News;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.TaskNews;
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

public class MyNewsActivity extends TitleActivity implements MyNewsAdapter.OnCommentClickedListener,
        MyNewsAdapter.OnDeleteClickedListener,
        LoadMoreHandler,
        PtrHandler,
        MyNewsAdapter.OnForwardClickedListener,
        MyNewsAdapter.OnImgClickedListener,
        MyNewsAdapter.OnAddPraiseClickedListener, ListAdapter.OnItemClickedListener<News> {

    private PtrFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreLayout;
    private ListView mListView;
    private MyNewsAdapter mAdapter;
    /**
     * Created lazily together with mNewsController by initHandlerAndNewsControllerIfNeed; the
     * controller posts its responses to it.
     */
    private Handler mHandler;
    private NewsController mNewsController;
    /**
     * Page index of the latest request: reset to FIRST_PAGE_INDEX on refresh, raised by one for
     * each load-more, and lowered again when a load-more fails.
     */
    private int currentIndex;
    private static final int FIRST_PAGE_INDEX = 0;
    private static final int HANDLER_WHAT_DELETE_NEWS = 96;
    private static final int HANDLER_WHAT_GET_MY_NEWS = 252;
    private static final int HANDLER_WHAT_ADD_PRAISE = 51088;
    /**
     * True when the listed user id equals the logged-in user's id; it picks the title and is
     * passed to the adapter.
     */
    private boolean isViewMyNews;
    /**
     * User whose posts are listed; -1 when the intent has no "myNews" extra.
     */
    private int userId;
    /**
     * Overlay image for the praise animation, attached to the decor view by addAddPraiseView and
     * removed in onDestroy.
     */
    private ImageView praiseAnimView;

    /**
     * Adds the praise image straight to the window's decor view so the animation draws above the
     * activity's layout; it starts invisible and non-clickable so it takes no touches meant for
     * the list.
     */
    private void addAddPraiseView() {
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
        praiseAnimView = new ImageView(this);
        praiseAnimView.setImageResource(R.drawable.icon_add_praise_checked);
        praiseAnimView.setVisibility(View.INVISIBLE);
        praiseAnimView.setClickable(false);
        frameLayout.addView(praiseAnimView);
    }

    private void removeAddPraiseView() {
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
        frameLayout.removeView(praiseAnimView);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        userId = getIntent().getIntExtra("myNews", -1);
        setContentView(R.layout.activity_my_news);
        // Without a login the activity finishes and skips all view, adapter and listener setup.
        if (!ZubuApp.isLogind()) {
            Log.e(TAG, "dont login");
            finish();
        } else {
            isViewMyNews = ZubuApp.getUser_2().getUserId() == userId;
            setTitle(isViewMyNews ? R.string.my_news : R.string.friends_news);
            initViews();
            // setAdapter must come before initListener, which registers this activity on mAdapter.
            setAdapter();
            initListener();
            initData();
        }
    }

    @Override
    protected void initViews() {
        mListView = (ListView) findViewById(R.id.lv_activity_my_news);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.refresh_activity_my_news_ptr);
        loadMoreLayout = (LoadMoreListViewContainer) findViewById(R.id.load_more_activity_my_news);
        initRefreshLayout();
        initLoadMoreRefreshLayout();
        addAddPraiseView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeAddPraiseView();
    }

    private void initLoadMoreRefreshLayout() {
        loadMoreLayout.useDefaultHeader();
        loadMoreLayout.setAutoLoadMore(true);
    }

    private void initRefreshLayout() {
        StoreHouseHeader storeHouseHeader = new StoreHouseHeader(this);
        // The header draws the app_name_words string in this ARGB colour with 15 dp of vertical
        // padding; it is also added as a UI handler so it animates with the pull.
        storeHouseHeader.setTextColor(0xffe50150);
        storeHouseHeader.setPadding(0, ViewUtils.dp2Pix(15), 0, ViewUtils.dp2Pix(15));
        storeHouseHeader.initWithString(getString(R.string.app_name_words));
        refreshLayout.setHeaderView(storeHouseHeader);
        refreshLayout.addPtrUIHandler(storeHouseHeader);
        // The header takes 500 ms to close and loading lasts at least 500 ms, so a very fast
        // response still shows the animation.
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setLoadingMinTime(500);
        // The first refresh is posted 100 ms later rather than started here; it triggers
        // onRefreshBegin, which loads page 0.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 100);
    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initListener() {
        loadMoreLayout.setLoadMoreHandler(this);
        refreshLayout.setPtrHandler(this);
        mAdapter.setOnCommentClickedListener(this);
        mAdapter.setOnDeleteClickedListener(this);
        mAdapter.setOnForawrdClickedListener(this);
        mAdapter.setOnImgClickedListener(this);
        mAdapter.setOnAddPraiseClickedListener(this);
        mAdapter.setOnItemClickedListener(this);
    }

    private void setAdapter() {
        // Starts with no data; the first page arrives through setData.
        mAdapter = new MyNewsAdapter(null, this, isViewMyNews);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCommentClicked(News news) {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("to.comment.activity.news.key", news);
        startActivity(intent);
    }

    @Override
    public void onDelete(News news) {
        // The progress circle shown here is closed in HandlerCallBack when the delete response
        // arrives; without a login the screen closes instead.
        if (ZubuApp.isLogind()) {
            showProgressCircle();
            initHandlerAndNewsControllerIfNeed();
            mNewsController.deleteNews(ZubuApp.getUser_2().getUserId(), news, HANDLER_WHAT_DELETE_NEWS);
        } else {
            ShowToast.showShort(this, getString(R.string.not_login));
            finish();
        }
    }


    @Override
    public void onLoadMore(final in.srain.cube.views.loadmore.LoadMoreContainer loadMoreContainer) {
        // The next page is requested right away; HandlerCallBack undoes the increment if that load
        // fails. Without a login the container is told the load finished so its footer does not
        // stay in the loading state.
        if (ZubuApp.isLogind()) {
            currentIndex += 1;
            getMyNewsData();
        } else {
            loadMoreContainer.loadMoreFinish(true, true);
            Log.e(TAG, "don't login.");
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling is allowed only when mListView is scrolled to its top; the list is checked
        // rather than the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (ZubuApp.isLogind()) {
            // A refresh always restarts paging at page 0, which HandlerCallBack treats as
            // replacing the list.
            this.currentIndex = FIRST_PAGE_INDEX;
            getMyNewsData();
        } else {
            frame.refreshComplete();
            Log.e(TAG, "don't login.");
        }
    }

    private void getMyNewsData() {
        if (ZubuApp.isLogind()) {
            initHandlerAndNewsControllerIfNeed();
            mNewsController.getMyNews(String.valueOf(userId), currentIndex, HANDLER_WHAT_GET_MY_NEWS);
        } else {
            Log.e(TAG, "don't login.");
        }
    }

    /**
     * Creates the handler and controller once, on first use; the controller is built with the
     * handler so its results reach HandlerCallBack. Every request path calls this first.
     */
    private void initHandlerAndNewsControllerIfNeed() {
        if (mHandler == null) {
            mHandler = new Handler(this, new HandlerCallBack());
        }
        if (mNewsController == null) {
            mNewsController = new NewsController(this, mHandler);
        }
    }

    /**
     * Page 0 replaces the adapter's data and any other index appends, e.g. index 2 adds its posts
     * below those of pages 0 and 1.
     */
    private void onMyNewsGetted(int index, ArrayList<News> news) {
        Log.e(TAG, "onMyNewsGetted >>>>>>>> " + news);
        if (mAdapter != null) {
            switch (index) {
                case 0:
                    mAdapter.setData(news);
                    break;
                default:
                    mAdapter.addDataToLast(news);
                    break;
            }
        }
    }

    @Override
    public void onForwardClicked(News news) {
        Intent intent = new Intent(this, ForwardActivity.class);
        intent.putExtra("to.forward.activity.news.key", news);
        startActivity(intent);
    }

    /**
     * Only the image list and the index are used; the address argument is ignored.
     */
    @Override
    public void onImgClicked(ArrayList<String> imgGroup, String address, int index) {
        showPictures(imgGroup, index);
    }

    @Override
    public void onAddPraiseClicked(News news) {
        // The animation plays before the login check, so it shows even when no request is sent.
        playPraiseAnimation();
        initHandlerAndNewsControllerIfNeed();
        if (ZubuApp.isLogind()) {
            this.mNewsController.addPraise(ZubuApp.getUser_2().getUserId(),
                    news, HANDLER_WHAT_ADD_PRAISE);
        } else {
            Log.e(TAG, "don't to login.");
        }
    }

    /**
     * Runs in two 300 ms phases: scale 0 to 0.7 with alpha 0 to 1, then, when that ends, scale 0.7
     * back to 0 with alpha 0.7 to 0, after which the image is hidden again; about 600 ms in all.
     */
    private void playPraiseAnimation() {
        ObjectAnimator scaleXAnimationIn = ObjectAnimator.ofFloat(praiseAnimView, "scaleX", 0.0f, 0.7f);
        ObjectAnimator scaleYAnimationIn = ObjectAnimator.ofFloat(praiseAnimView, "scaleY", 0.0f, 0.7f);
        ObjectAnimator alphaAnimatorIn = ObjectAnimator.ofFloat(praiseAnimView, "alpha", 0.0f, 1.0f);
        AnimatorSet animaSet = new AnimatorSet();
        animaSet.playTogether(scaleXAnimationIn, scaleYAnimationIn, alphaAnimatorIn);
        animaSet.setDuration(300);
        animaSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                praiseAnimView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator scaleXAnimationOut = ObjectAnimator.ofFloat(praiseAnimView, "scaleX", 0.7f, 0.0f);
                ObjectAnimator scaleYAnimationOut = ObjectAnimator.ofFloat(praiseAnimView, "scaleY", 0.7f, 0.0f);
                ObjectAnimator alphaAnimatorOut = ObjectAnimator.ofFloat(praiseAnimView, "alpha", 0.7f, 0.0f);
                AnimatorSet animaSetFadeOut = new AnimatorSet();
                animaSetFadeOut.playTogether(scaleXAnimationOut, scaleYAnimationOut, alphaAnimatorOut);
                animaSetFadeOut.setDuration(300);
                animaSetFadeOut.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        praiseAnimView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
                animaSetFadeOut.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animaSet.start();
    }

    public void onNewsDeleted(News deletedNews) {
        // Sends the deleted post to any local receivers registered for this action, then removes
        // it from this list.
        Intent intent = new Intent("actio.delete.successful.news");
        intent.putExtra("news_key", deletedNews);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (mAdapter != null) {
            mAdapter.delete(deletedNews);
        }
    }

    @Override
    public void onClicked(News news) {
        // Type 2 posts are cast to TaskNews, so any type-2 item must be a TaskNews; they open the
        // task detail screen, and all other types open comments.
        switch (news.getType()) {
            case 2:
                onTaskClicked(((TaskNews) news).getTask());
                break;
            default:
                onCommentClicked(news);
                break;
        }
    }

    private void onTaskClicked(Task task) {
        Intent intent = new Intent(activity, TaskDetailsForHomeActivity.class);
        intent.putExtra("to.task.info.activity.task.key", (Serializable) task);
        startActivity(intent);
    }

    public void onAddPraiseSuccssful(News news) {
        // Marks the returned post as praised before it is broadcast and handed to the adapter, so
        // receivers and the list both see the new state.
        news.setPraise(true);
        Intent intent = new Intent("action.news.praise.state.changed");
        intent.putExtra("news_key", news);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (mAdapter != null) {
            mAdapter.updateNewsAddPraseState(news);
        }
    }

    /**
     * Dispatches controller responses by msg.what. It returns true for every message, including
     * those whose obj is not a Response, which are only logged.
     */
    private class HandlerCallBack implements android.os.Handler.Callback {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj instanceof Response) {
                Response res = (Response) msg.obj;
                switch (msg.what) {
                    case HANDLER_WHAT_DELETE_NEWS:
                        // The progress circle from onDelete is closed whether or not the delete
                        // succeeded.
                        dismissProgressCircle();
                        if (res.isSuccessful) {
                            onNewsDeleted((News) res.obj);
                        } else {
                            showToast(getString(R.string.delete_failure));
                        }
                        break;
                    case HANDLER_WHAT_GET_MY_NEWS:
                        // res.addtinal carries the page index of the request. Page 0 ends the
                        // pull-to-refresh and resets load-more to an empty result with more to
                        // load.
                        int index = res.addtinal;
                        if (refreshLayout != null && index == FIRST_PAGE_INDEX) {
                            refreshLayout.refreshComplete();
                            if (loadMoreLayout != null) {
                                loadMoreLayout.loadMoreFinish(true, true);
                            }
                        }
                        // For later pages the error code sets the load-more state: 10000 gives a
                        // non-empty result with more to load, 10008 an empty result with nothing
                        // more, and any other code reports an error and steps currentIndex back.
                        // For example, a failed page 3 leaves currentIndex at 2, so the next
                        // load-more asks for page 3 again.
                        if (loadMoreLayout != null && res.addtinal != 0) {
                            switch (res.errorCode) {
                                case 10000:
                                    loadMoreLayout.loadMoreFinish(false, true);
                                    break;
                                case 10008:
                                    loadMoreLayout.loadMoreFinish(true, false);
                                    break;
                                default:
                                    currentIndex -= 1;
                                    loadMoreLayout.loadMoreError(res.errorCode, BaseController.codeToString(MyNewsActivity.this, res.errorCode));
                                    break;
                            }
                        }
                        // Data is applied only on success; the load-more state above is set either
                        // way.
                        if (res.isSuccessful) {
                            onMyNewsGetted(index, (ArrayList<News>) res.obj);
                        } else {
                            Log.e(TAG, "无法获取动态 >>>> " + res.errorMsg);
                        }
                        break;
                    case HANDLER_WHAT_ADD_PRAISE:
                        if (res.isSuccessful) {
                            onAddPraiseSuccssful((News) res.obj);
                        } else {
                            Log.e(TAG, "add news praise failure.");
                        }
                    default:
                        break;
                }
            } else {
                Log.e(TAG, "无效的handler数据");
            }
            return true;
        }
    }
}
