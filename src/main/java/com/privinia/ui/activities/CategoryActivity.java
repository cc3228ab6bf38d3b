/*
 * Shows a paged list of tasks for one category, passed in by the starting Intent, with a toggle
 * between in-progress and finished tasks. A pull-to-refresh or a tab switch resets the page index
 * to zero, and scrolling to the bottom raises it by one. Either way, getCategoryData asks
 * TaskController for that page, and the reply comes back as a Message to HandlerCallBack.
 * HandlerCallBack closes the refresh or load-more indicator and then replaces or extends the
 * adapter's data. Each toggle exists twice, once in the list header and once in a sticky header,
 * and the code keeps both pairs checked the same way.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privinia.R;
import com.privinia.adapter.CategoryAdapter;
import com.privinia.adapter.ListAdapter;
import com.privinia.constent.Constent;
import com.privinia.controller.BaseController;
import com.privinia.controller.TaskController;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.utils.Handler;
import com.privinia.utils.Log;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Acts as its own listener for adapter item clicks, load-more, pull-to-refresh and the publish
 * button, so every callback shares currentType, currentIndex and category.
 */
public class CategoryActivity extends TitleActivity implements ListAdapter.OnItemClickedListener<Task>, LoadMoreHandler, PtrHandler, View.OnClickListener {


    private static class SaveInstanceKey {
        public static final String VIEW_TYPE_KEY = "view.type.key";
    }

    /**
     * 进行中的
     */
    public static final int TYPE_RECENT = 2;

    /**
     * 已经完结的
     */
    public static final int TYPE_DONE = 4;

    /**
     * handler 处理的key
     */
    public static final int HANDLER_WHAT_GET_TASK = 0x000FF101;

    /**
     * 获取第一页数据的时候
     */
    public static final int FIRST_PAGE_INDEX = 0;

    /**
     * 当前index
     */
    private int currentIndex = 0;

    /**
     * 页面的分类
     */
    private String category;

    private Handler mHandler;

    private TaskController mTaskController;

    /**
     * 当前所处的状态
     */
    private int currentType = TYPE_RECENT;

    private ListView lvTaskList;
    private CheckedTextView cvDone;
    private CheckedTextView cvRecent;
    private View header;

    /**
     * 下拉刷新
     */
    private PtrFrameLayout refreshLayout;

    /**
     * 上拉加载更多
     */
    private LoadMoreListViewContainer loadMoreLayout;

    private ImageView category_banner;

    private CategoryAdapter mCategoryAdapter;

    private LinearLayout start_release;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initViews binds the views that setAdapter and initListener use,
        // and setAdapter creates the adapter that initListener registers on.
        super.onCreate(savedInstanceState);
        // The same extra key is used when starting MyActivityIssue from onClick. category must be
        // non-null, because setAdapter calls equals on it.
        category = getIntent().getStringExtra("to.categroy.activity.categroy.key");
        mHandler = new Handler(this, new HandlerCallBack());
        setContentView(R.layout.activity_category);
        setTitle(category);
        initViews();
        setAdapter();
        initListener();
        initData();
        if (savedInstanceState != null) {
            // Restoring after initListener triggers another autoRefresh through onStateChanged,
            // which fetches the first page for the saved type.
            restoreInstacneState(savedInstanceState);
        }
    }

    /**
     * Copy of the tab toggles kept outside the list, shown by the scroll listener once the banner
     * has scrolled away.
     */
    private LinearLayout llStickHeader;



    private void initRefreshLayout() {
        final StoreHouseHeader header = new StoreHouseHeader(activity);
        header.setTextColor(0xffe50150);
        header.initWithString("YOU PAO");
        // The header is both the refresh view and a UI handler, so it animates while the pull
        // happens.
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // Both values are milliseconds: the spinner stays at least 500 ms, and the header takes
        // 500 ms to close.
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setLoadingMinTime(500);
    }

    private void initLoadMoreRefreshLayout() {
        loadMoreLayout.useDefaultHeader();
        // Load-more fires on its own when the list reaches its end, which calls onLoadMore.
        loadMoreLayout.setAutoLoadMore(true);
    }

    private void setAdapter() {
        // Picks a banner by category text. For "其他" or any unmatched category, the banner keeps
        // whatever the layout gives it.
        if(category.equals("贩卖时间")) {
            category_banner.setImageDrawable(getResources().getDrawable(R.drawable.sale_time_banner));
        }else if(category.equals("我要出行")) {
            category_banner.setImageDrawable(getResources().getDrawable(R.drawable.banner_out));
        }else if(category.equals("生活服务")) {
            category_banner.setImageDrawable(getResources().getDrawable(R.drawable.life_service_banner));
        }else if(category.equals("物品代送")) {
            category_banner.setImageDrawable(getResources().getDrawable(R.drawable.banner_delivery));
        }else if(category.equals("委托办理")) {
            category_banner.setImageDrawable(getResources().getDrawable(R.drawable.banner_entrust));
        }else if(category.equals("其他")) {

        }
        // The adapter starts with no data; the first refresh fills it through onTaskGetted.
        mCategoryAdapter = new CategoryAdapter(null,this);
        lvTaskList.setAdapter(mCategoryAdapter);
    }

    private void restoreInstacneState(final Bundle savedBundle) {
        // Falls back to TYPE_RECENT when nothing was saved under the key.
        currentType = savedBundle.getInt(SaveInstanceKey.VIEW_TYPE_KEY, TYPE_RECENT);
        restoreViewTaskTypeState(true);
    }

    /**
     * 恢复页面的切换状态
     */
    private void restoreViewTaskTypeState(boolean isRefreshTask) {
        // Checks the list-header toggle and its sticky copy together so both show the same tab; a
        // type other than the two constants leaves them unchanged.
        switch (currentType) {
            case TYPE_RECENT:
                cvRecent.setChecked(true);
                cvStickyRecent.setChecked(true);
                cvDone.setChecked(false);
                cvStickyDone.setChecked(false);
                break;
            case TYPE_DONE:
                cvDone.setChecked(true);
                cvStickyDone.setChecked(true);
                cvRecent.setChecked(false);
                cvStickyRecent.setChecked(false);
                break;
        }

        // Only the restore path passes true. initViews passes false, because the first load comes
        // from the delayed autoRefresh in initListener.
        if(isRefreshTask) onStateChanged(currentType);
    }

    @Override
    protected void initViews() {
        lvTaskList = (ListView) findViewById(R.id.lv_activity_category_task_list);
        llStickHeader = (LinearLayout) findViewById(R.id.ll_activity_category_stick_header);
        header = getHeader(lvTaskList);
        cvDone = (CheckedTextView) header.findViewById(R.id.cv_view_category_list_header_done);
        cvRecent = (CheckedTextView) header.findViewById(R.id.cv_view_category_list_header_recent);
        start_release = (LinearLayout) findViewById(R.id.start_release);
        start_release.setOnClickListener(this);
        // The sticky toggles must be bound before restoreViewTaskTypeState below, since it sets
        // their checked state.
        cvStickyRecent = (CheckedTextView) findViewById(R.id.cv_activity_category_stick_header_recent);
        cvStickyDone = (CheckedTextView) findViewById(R.id.cv_activity_category_stick_header_done);


        // Added as a header view, so it scrolls with the rows and sits at adapter position 0. The
        // scroll listener relies on this.
        lvTaskList.addHeaderView(header);
        category_banner = (ImageView) header.findViewById(R.id.category_banner);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.refresh_activity_category_ptr);
        loadMoreLayout = (LoadMoreListViewContainer) findViewById(R.id.load_refresh_activity_category);
        restoreViewTaskTypeState(false);
        initLoadMoreRefreshLayout();
        initRefreshLayout();
    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initListener() {
        mCategoryAdapter.setOnItemClickedListener(this);
        lvTaskList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //计算第一个view 如果能计算，即有view的时候
                if (view.getChildCount() >= 1) {
                    switch (firstVisibleItem) {
                        case 0:
                            // firstVisibleItem 0 means the header is still the top child. The
                            // sticky bar appears once the header's top has moved up by at least
                            // the banner height; for example, with a 300 px banner, a top of -320
                            // shows it and -120 hides it.
                            int headerViewHeight = category_banner.getHeight();

                            View paddingView = view.getChildAt(0); //获取第header

                            int y = paddingView.getTop(); //获取距离顶部的距离 只要没有移除屏幕就行。

                            if (Math.abs(y) >= headerViewHeight) {
                                //高度 大于  headerViewHeight 的时候 显示 stickHearder
                                llStickHeader.setVisibility(View.VISIBLE);
                            } else {
                                //其他状态 第一个item view 没有被move 出屏幕的时候
                                llStickHeader.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            // Any other first visible item means the header is fully off screen,
                            // so the sticky bar stays shown.
                            llStickHeader.setVisibility(View.VISIBLE); //显示quick Header.
                            break;
                    }
                }
            }
        });

        // One listener serves all four toggles; it maps view ids to a type.
        TaskStateBtnClickedListener taskStateBtnClickedListener = new TaskStateBtnClickedListener();

        cvRecent.setOnClickListener(taskStateBtnClickedListener);
        cvStickyRecent.setOnClickListener(taskStateBtnClickedListener);
        cvDone.setOnClickListener(taskStateBtnClickedListener);
        cvStickyDone.setOnClickListener(taskStateBtnClickedListener);

        loadMoreLayout.setLoadMoreHandler(this);
        refreshLayout.setPtrHandler(this);

        // Delayed so the layout is measured before the refresh animation runs; autoRefresh then
        // calls onRefreshBegin, which loads page zero.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 200);
    }

    private CheckedTextView cvStickyRecent;
    private CheckedTextView cvStickyDone;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tab type is saved. Page index and list data are rebuilt by the refresh that the
        // restore triggers.
        outState.putInt(SaveInstanceKey.VIEW_TYPE_KEY, currentType);
    }

    private View getHeader(final ViewGroup parent) {
        // Inflated with the list as parent but not attached, so its layout params fit a ListView
        // header added later.
        return getLayoutInflater().inflate(R.layout.view_category_list_header, parent, false);
    }

    @Override
    protected void initData() {

    }

    /**
     * 获取分类数据
     */
    private void getCategoryData() {
        initTaskControllerIfNeed();
        // The category text is turned into a code for the request. The reply carries the type
        // back, and onTaskGetted uses it to drop stale pages.
        mTaskController.getCategoryTaskData(Constent.KeyWordsSet.getWordsCodeByWord(category), currentType, currentIndex, HANDLER_WHAT_GET_TASK);
    }

    @Override
    public void onLoadMore(final LoadMoreContainer loadMoreContainer) {
        // Moves to the next page before the request; HandlerCallBack subtracts one again if that
        // page fails for a code other than the two it handles.
        currentIndex += 1;
        getCategoryData();
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        // Checks the list instead of the content view, so pulling down only starts a refresh when
        // the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvTaskList, header);
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        currentIndex = 0;
        getCategoryData();
    }

    private void onStateChanged(final int type) {
        currentType = type;
        // A new tab always starts again from page zero. The refresh below, if the layout exists,
        // goes through onRefreshBegin to fetch it.
        currentIndex = 0;

        Log.e(TAG, "switch state current state == " + type);

        if (refreshLayout != null) refreshLayout.autoRefresh(true);
    }

    public void onTaskStateClicked(final View v, final int type) {
        Log.e(TAG, "state changed current type == " + type);
        // All four toggles are CheckedTextViews; anything else is logged and ignored.
        if (!(v instanceof Checkable)) {
            Log.e(TAG, "异常操作");
            return;
        }

        switch (type) {
            case TYPE_RECENT:
                cvDone.setChecked(false);
                cvStickyDone.setChecked(false);
                // Clicking the tab that is already selected returns early, so it causes no reload.
                if (cvRecent.isChecked() && cvStickyRecent.isChecked()) {
                    return;
                } else {
                    cvRecent.setChecked(true);
                    cvStickyRecent.setChecked(true);
                }
                break;
            case TYPE_DONE:
                cvRecent.setChecked(false);
                cvStickyRecent.setChecked(false);
                if (cvDone.isChecked() && cvStickyDone.isChecked()) {
                    return;
                } else {
                    cvDone.setChecked(true);
                    cvStickyDone.setChecked(true);
                }
                break;
            default:
                return;
        }
        onStateChanged(type);
    }

    private void initTaskControllerIfNeed() {
        if (mTaskController == null)
            mTaskController = new TaskController(this, mHandler);
    }

    private void onTaskGetted(final ArrayList<Task> taskList, final int type, final int index) {
        // A reply whose type no longer matches the selected tab comes from a request made before a
        // switch; it is logged and not shown.
        if (type == currentType) {
            if (mCategoryAdapter != null) {
                switch (index) {
                    // Page zero replaces the list; any other index, including -1, appends to the
                    // end.
                    case FIRST_PAGE_INDEX:
                        mCategoryAdapter.setData(taskList);
                        break;
                    default:
                        mCategoryAdapter.addDataToLast(taskList);
                        break;
                }
            }
        } else {
            Log.e(TAG, String.format("类型匹配错误,当前的类型是%d,但是期望的是%d", currentType, type));
        }
    }

    @Override
    public void onClicked(Task curObj) {
        Intent taskDetailsIntent = new Intent(this, TaskDetailsForHomeActivity.class);
        // Task is cast to Serializable for the extra, so Task must implement it or the cast
        // throws.
        taskDetailsIntent.putExtra("to.task.info.activity.task.key", (Serializable) curObj);
        startActivity(taskDetailsIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_release:
                Intent intent = new Intent(this, MyActivityIssue.class);
                intent.putExtra("to.categroy.activity.categroy.key", category);
                startActivity(intent);
                break;
        }
    }

    private class TaskStateBtnClickedListener implements View.OnClickListener {


        @Override
        public void onClick(final View v) {
            // Both the header and sticky ids of a tab lead to the same type; unknown ids do
            // nothing.
            switch (v.getId()) {
                case R.id.cv_view_category_list_header_done:
                case R.id.cv_activity_category_stick_header_done:
                    onTaskStateClicked(v, TYPE_DONE);
                    break;
                case R.id.cv_view_category_list_header_recent:
                case R.id.cv_activity_category_stick_header_recent:
                    onTaskStateClicked(v, TYPE_RECENT);
                    break;
            }
        }
    }

    /**
     * 处理 handler 数据的 回调
     */
    private class HandlerCallBack implements android.os.Handler.Callback {
        @Override
        public boolean handleMessage(final Message msg) {
            // Messages whose obj is not a Response are ignored, but the callback still reports
            // them handled.
            Object res = msg.obj;
            ArrayList<Task> taskList = null;
            int errorCode;
            int curIndex = -1;
            boolean isSuccess;
            Object[] obj;
            if (res instanceof Response) {
                Response response = (Response) res;
                int addtinal = 0;
                errorCode = response.errorCode;
                isSuccess = response.isSuccessful;
                // The Response's addtinal value holds the task type of the request and is later
                // compared with currentType.
                addtinal = response.addtinal;
                switch (msg.what) {
                    case HANDLER_WHAT_GET_TASK:
                        obj = (Object[]) response.obj;
                        // The payload is an array of the task list and the page index it answers.
                        // Without a payload, curIndex stays -1 and the reply is treated like a
                        // first-page reply.
                        if (obj != null) taskList = (ArrayList<Task>) obj[0];
                        if (obj != null) curIndex = (Integer) obj[1];
                        //回应数据
                        if (curIndex == FIRST_PAGE_INDEX || curIndex == -1) {
                            // First-page replies close the pull-to-refresh header and reset
                            // load-more as (emptyResult=true, hasMore=true).
                            if (refreshLayout != null) refreshLayout.refreshComplete();
                            if (loadMoreLayout != null) loadMoreLayout.loadMoreFinish(true, true);
                        } else {
                            // For later pages, error code 10008 finishes as (emptyResult=true,
                            // hasMore=false) and 10000 as (emptyResult=false, hasMore=true).
                            switch (errorCode) {
                                case 10008:
                                    loadMoreLayout.loadMoreFinish(true, false);
                                    break;
                                case 10000:
                                    loadMoreLayout.loadMoreFinish(false, true);
                                    break;
                                default:
                                    // Example: currentIndex 2 becomes 3 in onLoadMore; this
                                    // failure puts it back to 2, so the next load-more asks for
                                    // page 3 again.
                                    currentIndex -= 1; //加载更多失败的时候，并不是 不能获取页数造成的时候。都能加载更多
                                    loadMoreLayout.loadMoreError(errorCode, BaseController.codeToString(activity, errorCode));
                                    break;
                            }
                        }

                        if (isSuccess) {
                            onTaskGetted(taskList, addtinal, curIndex);
                        } else {
                            // A failed first page clears the list. A failed later page keeps the
                            // rows already shown. Either way a toast shows the error text.
                            if (mCategoryAdapter != null && (curIndex == FIRST_PAGE_INDEX || curIndex == -1))
                                mCategoryAdapter.setData(null);
                            showToast(BaseController.codeToString(CategoryActivity.this, errorCode));
                        }
                        break;
                }
            }

            return true;
        }
    }
}
