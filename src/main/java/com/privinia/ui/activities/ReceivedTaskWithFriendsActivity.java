/*
 * Lists the tasks received by a friend whose user id comes as an int intent extra, after checking
 * that someone is logged in. The screen builds a ListView backed by
 * ReceivedTaskWithFriendsAdapter, adds a "cancel" label to the title bar in code, and uses a
 * bottom bar holding delete and select-all controls. Edit mode is entered through onEditClicked
 * and left through cancel or back. While in edit mode, item clicks toggle checks, and the adapter
 * reports whether every item is checked so the select-all toggle can update its label.
 * WeakCallBack applies Response messages to the adapter: received lists replace the data and
 * delete results remove rows. A local broadcast receiver, registered in onCreate and unregistered
 * in onDestroy, removes tasks deleted on another screen.
 */
package com.privinia.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.adapter.ListAdapter;
import com.privinia.adapter.PublishedTaskWithMeAdapter;
import com.privinia.adapter.ReceivedTaskWithFriendsAdapter;
import com.privinia.adapter.ReceivedTaskWithMeAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.interfaces.ListenLocation;
import com.privinia.utils.Log;
import com.privinia.utils.ShowToast;
import com.privinia.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 好友收到的任务界面
 *
 * @see ListAdapter
 * @see PublishedTaskWithMeAdapter.OnCheckChangedListener
 * @see ReceivedTaskWithMeAdapter.OnCheckChangedListener
 * @see ReceivedTaskWithFriendsAdapter.OnCheckChangedListener
 */
public class ReceivedTaskWithFriendsActivity extends  TitleActivity implements
        View.OnClickListener,
        ListAdapter.OnItemClickedListener<Task>, PublishedTaskWithMeAdapter.OnCheckChangedListener,
        ReceivedTaskWithMeAdapter.OnCheckChangedListener, ReceivedTaskWithFriendsAdapter.OnCheckChangedListener{
    /**
     * 获取收到的任务
     */
    public static final int HANDLER_WHAT_GET_RECEIVED_TASK = 0x10001;
    /**
     * Created in initTitleLeftText rather than in the layout, with CANCEL_CANCEL_ID as its id so
     * onClick can route it.
     */
    private TextView tvCancel;
    private static final int CANCEL_CANCEL_ID = 0xff00344;
    private ListView mListViewPublishedTask;


    private TextView tvDelete;
    private CheckedTextView tvSelectAllOrCancelAll;
    private ViewGroup vgBottomBar;

    /**
     * Message codes handled by WeakCallBack; a delete reply carries the removed tasks as an
     * ArrayList<Task>.
     */
    private static final int HANDLER_WHAT_DELETE_TASK = 0x0000ff98;
    /**
     * Used as a view id in onClick, where it leads to onEditClicked.
     */
    private static final int HANDLER_EDIT_MODE_ID = 0x00ff0034;
    private Handler mHandler;


    /**
     * Created with null data in setAdapter and filled when a received-task reply arrives.
     */
    private ReceivedTaskWithFriendsAdapter receivedTaskWithMeAdapter;
    private TaskChangedReceiver mTaskChangedReceiver;
    /**
     * -1 is the default when the extra is missing, so any negative value closes the screen.
     */
    private int mFriendUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check comes first, so no views, receiver or adapter exist for a logged-out
        // user.
        if (!ZubuApp.isLogind()) {
            ShowToast.showShort(this, getString(R.string.not_login));
            finish();
        } else {
            mFriendUserId = getIntent().getIntExtra("to.friends.received.or.published.activity.user.id.key",
                  -1);
            if (mFriendUserId < 0) {
                finish();
            } else {//进入界面
                // Order matters: initTitleLeftText must create tvCancel and setAdapter must create
                // the adapter before initListener attaches listeners to both.
                setContentView(R.layout.activity_received_task_with_me);
                setTitle(R.string.activity_received_task_with_friends);
                registerTaskChangedListener();
                initViews();
                initTitleLeftText();
                setAdapter();
                initListener();
                initData();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case HANDLER_EDIT_MODE_ID:
                onEditClicked();
                break;
            case CANCEL_CANCEL_ID:
                onCancelClicked();
                break;

            case R.id.tv_activity_received_task_delete:
                onDeleteClicked();
                break;
            case R.id.tv_activity_received_task_choice_all_or_cancel_all:
                onCancelOrSelectAll();
                break;

        }

    }

    /**
     * 删除点击事件
     */
    private void onDeleteClicked() {
        if (receivedTaskWithMeAdapter != null) {
            // Keys are task ids and values are selection flags; a false or null value is skipped,
            // e.g. {12: true, 15: false} yields one Task with id 12.
            SparseArray<Boolean> receivedList = receivedTaskWithMeAdapter.getSelectedTaskList();
            ArrayList<Task> needDeleteList = new ArrayList<Task>();
            int count = receivedList.size();
            for (int i = 0; i < count; i++) {
                int key = receivedList.keyAt(i);
                Boolean isSelected = receivedList.get(key);
                if (isSelected != null && isSelected) {
                    // Each Task built here carries only the id taken from the key.
                    Task task = new Task();
                    task.setTaskId(key);
                    needDeleteList.add(task);
                }
            }
            // A non-empty selection makes sure the handler exists; an empty one logs and shows the
            // "delete failure, empty" toast.
            if (!needDeleteList.isEmpty()) {
                initHandlerAndTaskControllerIfNeed();
            } else {
                Log.e(TAG, "don't delete. because task list is empty.");
                ShowToast.showShort(this, getString(R.string.delete_failure_empty));
            }
        }


    }

    /**
     * 选择或者取消全部点击事件
     */
    private void onCancelOrSelectAll() {
        if (receivedTaskWithMeAdapter != null) {
            // Toggles the whole list: if everything is selected it clears all, otherwise it
            // selects all, then updates the toggle through onCheckedChecked with a null task.
            boolean isSelectedAll = receivedTaskWithMeAdapter.isAllSelected();
            receivedTaskWithMeAdapter.selectedOrCancelAll(!isSelectedAll);
            onCheckedChecked(null, !isSelectedAll ? true : false);
        }
    }


    /**
     * 任务变动监听
     */
    private void registerTaskChangedListener() {
        // The receiver checks this same action again before acting on a broadcast.
        IntentFilter filter = new IntentFilter("action.received.task.for.me.delete.task");
        mTaskChangedReceiver = new TaskChangedReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mTaskChangedReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early on the login or id check, since onDestroy still runs
        // then.
        if (mTaskChangedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mTaskChangedReceiver);
        }
    }

    @Override
    protected void initViews() {
        mListViewPublishedTask = (ListView) findViewById(R.id.listView_menu_mytask);
        tvDelete = (TextView) findViewById(R.id.tv_activity_received_task_delete);
        tvSelectAllOrCancelAll = (CheckedTextView) findViewById(R.id.tv_activity_received_task_choice_all_or_cancel_all);
        vgBottomBar = (ViewGroup) findViewById(R.id.rel_activity_recived_task_with_me_bottom_bar);
    }

    @Override
    protected void initSetting() {

    }

    /**
     * Leaves edit mode: hides cancel and the bottom bar and brings back the title's left image.
     */
    private void onCancelClicked() {
        receivedTaskWithMeAdapter.setEditMode(false);
        tvCancel.setVisibility(View.GONE);
        getLeftImageView().setVisibility(View.VISIBLE);
        vgBottomBar.setVisibility(View.GONE);
    }

    public void onBackPressed() {
        // In edit mode, back first leaves edit mode instead of closing the screen.
        if (receivedTaskWithMeAdapter != null && receivedTaskWithMeAdapter.getEditMode()) {
            onCancelClicked();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Mirror of onCancelClicked: shows cancel and the bottom bar and hides the left image.
     */
    private void onEditClicked() {
        if (receivedTaskWithMeAdapter != null) {
            receivedTaskWithMeAdapter.setEditMode(true);
        }
        tvCancel.setVisibility(View.VISIBLE);
        getLeftImageView().setVisibility(View.GONE);
        vgBottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvSelectAllOrCancelAll.setOnClickListener(this);
        receivedTaskWithMeAdapter.setOnItemClickedListener(this);
        receivedTaskWithMeAdapter.setOnCheckedChangedListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * 初始化handler
     */
    private void initHandlerAndTaskControllerIfNeed() {
        if (mHandler == null) {
            mHandler = new WeakCallBack(this);
        }
    }


    /**
     * 设置适配器
     */
    public void setAdapter() {
        // Starts with no data; onReceivedTaskGetted supplies the list later.
        receivedTaskWithMeAdapter = new ReceivedTaskWithFriendsAdapter(null, this);
        mListViewPublishedTask.setAdapter(receivedTaskWithMeAdapter);
    }

    public void initTitleLeftText() {
        // White 15sp label with 10px padding, a 10dp left margin converted to pixels, placed left
        // and vertically centred, hidden until edit mode.
        tvCancel = new TextView(this);
        tvCancel.setId(CANCEL_CANCEL_ID);
        tvCancel.setText(getString(R.string.cancel));
        tvCancel.setTextColor(Color.WHITE);
        tvCancel.setPadding(10, 10, 10, 10);
        FrameLayout.LayoutParams leftlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT
                | Gravity.CENTER_VERTICAL);
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftlp.leftMargin = ViewUtils.dp2Pix(10);
        tvCancel.setVisibility(View.GONE);
        addViewToTitleContainer(tvCancel, leftlp);

    }


    private void onReceivedTaskGetted(ArrayList<Task> tasks) {
        receivedTaskWithMeAdapter.setData(tasks);
    }

    @Override
    public void onClicked(Task task) {
        if (receivedTaskWithMeAdapter != null) {
            if (receivedTaskWithMeAdapter.getEditMode()) {
                // Only edit mode toggles a task's check; outside it a click does nothing here.
                receivedTaskWithMeAdapter.setChecked(task, !receivedTaskWithMeAdapter.isChecked(task));
            }
        } else {
            Log.e(TAG, "illegal state");
        }

    }

    @Override
    public void onCheckedChecked(Task task, boolean isAllChecked) {
        // Both the label and the checked state follow isAllChecked, so the toggle reads "cancel
        // all" exactly when every item is checked.
        tvSelectAllOrCancelAll.setText(getString(isAllChecked ? R.string.cancel_all : R.string.select_all));
        tvSelectAllOrCancelAll.setChecked(isAllChecked);

    }


    private void onDeleteSuccessful(ArrayList<Task> needDeleteLIst) {
        if (receivedTaskWithMeAdapter != null) {
            receivedTaskWithMeAdapter.delete(needDeleteLIst);
        }
    }

    @Override
    public void addLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {

    }

    @Override
    public void removeLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        ZubuApp.getmInstance().pushActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZubuApp.getmInstance().popActivity(this);
    }

    /**
     * Static, with a weak reference, so pending replies do not hold a closed activity.
     */
    private static class WeakCallBack extends Handler {
        WeakReference<ReceivedTaskWithFriendsActivity> activityRef;

        public WeakCallBack(ReceivedTaskWithFriendsActivity activity) {
            activityRef = new WeakReference<ReceivedTaskWithFriendsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ReceivedTaskWithFriendsActivity activity = activityRef.get();
            // Replies are ignored if the activity is gone or obj is not a Response.
            if (activity != null && msg.obj instanceof Response) {
                Response res = (Response) msg.obj;
                switch (msg.what) {
                    case HANDLER_WHAT_DELETE_TASK:
                        if (res.isSuccessful) {
                            // Unchecked cast: a delete reply must carry an ArrayList<Task> in
                            // res.obj.
                            activity.onDeleteSuccessful((ArrayList<Task>) res.obj);
                        } else {
                            ShowToast.showShort(activity, activity.getString(R.string.delete_failure));
                        }
                        break;

                    case HANDLER_WHAT_GET_RECEIVED_TASK:
                        if (res.isSuccessful) {
                            activity.onReceivedTaskGetted((ArrayList<Task>) res.obj);
                        } else {
                            switch (res.errorCode) {
                                // Error code 10008 gets the no-data message; every other code gets
                                // the generic failure text.
                                case 10008:
                                    activity.showToast(activity.getString(R.string.code_failure_not_data));
                                    break;
                                default:
                                    activity.showToast(activity.getString(R.string.get_failure));
                                    break;
                            }

                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 广播接收者
     */
    private class TaskChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //收到同步删除收单界面的消息
            if ("action.received.task.for.me.delete.task".equals(intent.getAction())) {
                if (receivedTaskWithMeAdapter != null) {
                    // The task arrives as the serializable "task_key" extra; the outcome of the
                    // delete is only logged.
                    Task task = (Task) intent.getSerializableExtra("task_key");
                    boolean result = receivedTaskWithMeAdapter.delete(task);
                    Log.e(TAG, "delete result" + result);
                }
            }

        }
    }

}
