/*
 * Shows a paged list of tasks for the user whose id arrives in the launching intent, together with
 * the model and state values from the same intent. onCreate binds the back button and the
 * XListView, attaches an adapter that starts with an empty array, and requests page 1.
 * Pull-to-refresh asks for page 1 again and load-more asks for the next page, both through
 * getTasklist. Its asynchronous callbacks stop the list indicators, store the page numbers
 * reported by the server, and either replace or extend the adapter's array.
 */
package com.privinia.app.task;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.privinia.R;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbAppUtil;
import com.privinia.utils.L;
import com.privinia.utils.T;
import com.privinia.widget.XListView;

import org.json.JSONArray;

public class OtherUserTaskActivity1 extends Activity implements
        View.OnClickListener {
    private final String TAG = "[MyTaskActivity.class]";

    private Context mContext;

    /**
     * Read from the intent's "model" extra (default 0) and sent unchanged in every request body.
     */
    private int model;

    /**
     * 接单状态
     */
    private int taskState = 0;
    /**
     * 任务类型
     */
    private int types = 0;

    private XListView listView;

    private OtherTaskAdapter adapter_task_list;

    /**
     * Page last asked for or reported by the server. Load-more raises it before requesting, a
     * failed request for a later page lowers it back, and a successful response overwrites it with
     * the server's current page.
     */
    private int GET_TASK_LIST_PAGE = 1;

    /**
     * Total pages from the last successful response. Starting at 1 means a load-more before any
     * response raises the page to 2, finds 2 > 1, and shows the no-more toast without sending a
     * request.
     */
    private int GET_TASK_LIST_PAGE_SUM = 1;

    private int userId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_my);

        model = getIntent().getIntExtra("model", 0);
        userId = getIntent().getIntExtra("userId", 0);
        // The application context is used for the HTTP helper, the network check and the toasts.
        mContext = getApplicationContext();
        taskState = getIntent().getIntExtra("data", 0);
        initView();
        initData();

        getTasklist(1, types, taskState);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 绑定按钮
        findViewById(R.id.mymission_back).setOnClickListener(this);
        listView = (XListView) findViewById(R.id.listview_mytask);
    }

    /**
     * 设置初始加载数据
     */
    private void initData() {
        adapter_task_list = new OtherTaskAdapter(OtherUserTaskActivity1.this, new JSONArray());
        listView.setAdapter(adapter_task_list);

        listView.setPullLoadEnable(true);
        listView.setXListViewListener(xlListener);
    }

    /**
     * 停止加载,刷新
     */
    private void onLoad() {
        // Both indicators are stopped because this is reached from the refresh, load-more, offline
        // and response paths alike.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    /**
     * 设置监听器
     */
    private XListView.IXListViewListener xlListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            getTasklist(1, types, taskState);
        }

        @Override
        public void onLoadMore() {
            // Example: with the page at 2 of 3, the page becomes 3 and is requested. The next call
            // makes it 4, which exceeds 3, so only the indicators stop and the toast shows.
            GET_TASK_LIST_PAGE++;
            if (GET_TASK_LIST_PAGE > GET_TASK_LIST_PAGE_SUM) {
                onLoad();
                T.iu(getApplicationContext(), mContext.getString(R.string.nomorelist));
            } else {
                getTasklist(GET_TASK_LIST_PAGE, types, taskState);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mymission_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 获取指定用户的任务列表
     */
    private void getTasklist(final int page, int types, int taskState) {

        AbHttpUtil abHttpUtil = AbHttpUtil.getInstanceNew(mContext);

        AbRequestParams params = new AbRequestParams();

        // Only userId, model and the requested page vary in this body; types, block and taskState
        // are written as fixed values.
        String data = "{\"userId\":" + userId + ",\"types\":1"
                + ",\"model\":" + model + ",\"block\":0" + ",\"taskState\":0" + ",\"currentPage\":" + page + "}";
        L.e(TAG, data);
        params.put("DATA", data);
        String url = RequestURLUtils.URL.MYTASK;

        // Offline, no request is sent, so the indicators are stopped here because no callback will
        // stop them.
        if (!AbAppUtil.isNetworkAvailable(mContext)) {
            onLoad();
            T.id(mContext, mContext.getString(R.string.neterror));
        } else {
            abHttpUtil.get(url, params, new AbStringHttpResponseListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    onLoad();
                    // Undo the load-more increment so the same page is asked for next time; page 1
                    // needs no undo.
                    if (page > 1) {
                        GET_TASK_LIST_PAGE = page - 1;
                    }
                    L.e(TAG, error.toString());
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    onLoad();
                    L.i(TAG, content);

                    GET_TASK_LIST_PAGE = JSON.j().getCurrentPage(content);
                    GET_TASK_LIST_PAGE_SUM = JSON.j().getTotalPage(content);

                    if (!JSON.j().isDataEmpty(content)) {
                        JSONArray array = JSON.j().getTaskJSONArray(content);
                        // The counter was just set from the response, so a later page is appended
                        // to the rows already shown while page 1 replaces them.
                        if (GET_TASK_LIST_PAGE > 1) {
                            adapter_task_list.setArray(JSON.j().joinJSONArray(adapter_task_list.getArray(), array));
                        } else {

                            // 设置adapter
                            adapter_task_list.setArray(array);
                        }
                        adapter_task_list.notifyDataSetChanged();
                        listView.invalidateViews();
                    } else if (page == 1) {
                        adapter_task_list.setArray(new JSONArray());
                        adapter_task_list.notifyDataSetChanged();
                    }
                }
            });

        }

    }
}
