/*
 * Shows a list of tasks, with an edit mode for multi-select and deletion. onCreate toasts and
 * finishes when the user is not logged in. Otherwise it registers a local broadcast receiver,
 * builds the views and title buttons, creates the adapter and wires listeners in that order,
 * because initListener dereferences the title TextViews and the adapter built before it. The Edit
 * and Cancel title views switch the adapter's edit mode together with the bottom bar and
 * back-arrow visibility. Broadcasts remove or update single tasks, and a weakly referenced Handler
 * applies Response results for deletions and list loads.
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
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.adapter.ListAdapter;
import com.privinia.adapter.PublishedTaskWithMeAdapter;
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
 * 别人对我发储的单子
 *
 */
public class ReceivedTaskWithMeActivity extends TitleActivity implements View.OnClickListener, ListAdapter.OnItemClickedListener<Task>, PublishedTaskWithMeAdapter.OnCheckChangedListener, ReceivedTaskWithMeAdapter.OnCheckChangedListener {

    /**
     * 处理删除任务的消息Handler 常量
     */
    private static final int HANDLER_WHAT_DELETE_TASK = 65432;
    /**
     * 处理获取我接收的任务列表 的消息Handler 常量
     */
    public static final int HANDLER_WHAT_GET_RECEIVED_TASK = 65537;

    /**
     * Created lazily by initHandlerAndTaskControllerIfNeed; it receives Response messages tagged
     * HANDLER_WHAT_DELETE_TASK or HANDLER_WHAT_GET_RECEIVED_TASK.
     */
    private Handler mHandler;

    private LinearLayout mLinSendtaskisNO;
	private ListView mListViewPublishedTask;

	private TaskChangedReceiver mTaskChangedReceiver;

	private ReceivedTaskWithMeAdapter receivedTaskWithMeAdapter;

    private CheckedTextView tvSelectAllOrCancelAll;
    private TextView tvDelete;
    /**
     * This ID and HANDLER_EDIT_MODE_ID are assigned to the title TextViews built in code, so
     * onClick can switch on them alongside the layout resource IDs.
     */
    private static final int CANCEL_CANCEL_ID = 267387716;
    private static final int HANDLER_EDIT_MODE_ID = 16711732;
    private ViewGroup vgBottomBar;

    private TextView tvEdit;
    private TextView tvCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // On this path finish() runs before any receiver is registered, so onDestroy later finds
        // mTaskChangedReceiver still null.
        if (!ZubuApp.isLogind()) {
            ShowToast.showShort(this, getString(R.string.not_login));
            finish();
        } else {
            setContentView(R.layout.activity_received_task_with_me);
            setTitle(R.string.activity_received_task_with_me);

            // The receiver is registered before the adapter exists, so onReceive checks the
            // adapter for null.
            registerTaskChangedListener();

            initViews();
            initTitleRightText();
            initTitleLeftText();
            setAdapter();
            // Must stay after initTitleRightText, initTitleLeftText and setAdapter, since it calls
            // methods on tvCancel, tvEdit and the adapter without null checks.
            initListener();

            initData();
        }
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
     * Walks the adapter's selection map, keyed by task ID, and keeps only IDs mapped to true that
     * still resolve to a task; e.g. {3:true, 5:false, 8:true} with no task for 8 yields task 3
     * alone. An empty result logs and shows the delete_failure_empty toast, while a non-empty one
     * ensures the handler exists.
     */
    private void onDeleteClicked() {
        if (receivedTaskWithMeAdapter != null) {
            SparseArray<Boolean> receivedList = receivedTaskWithMeAdapter.getSelectedTaskList();
            ArrayList<Task> needDeleteList = new ArrayList<Task>();
            final int count = receivedList.size();
            for (int i = 0; i < count; i++) {
                int key = receivedList.keyAt(i);
                Boolean isSelected = receivedList.get(key);
                if (isSelected != null && isSelected) {
                    Task task = receivedTaskWithMeAdapter.queryTaskByTaskId(key);
                    if (task != null) {
                        needDeleteList.add(task);
                    }
                }
            }

            if (!needDeleteList.isEmpty()) {
                initHandlerAndTaskControllerIfNeed();
            } else {
                Log.e(TAG, "don't delete. because task list is empty.");
                ShowToast.showShort(this, getString(R.string.delete_failure_empty));

            }
        }

    }

    /**
     * Flips the whole selection: if every row is checked all are cleared, otherwise all are
     * checked; onCheckedChecked, given a null task, then updates the button label.
     */
    private void onCancelOrSelectAll() {
        if (receivedTaskWithMeAdapter != null) {
            boolean isSelectedAll = receivedTaskWithMeAdapter.isAllSelected();
            receivedTaskWithMeAdapter.selectedOrCancelAll(!isSelectedAll);
            onCheckedChecked(null, !isSelectedAll);
        }
    }

    private void registerTaskChangedListener() {
        IntentFilter filter = new IntentFilter("action.received.task.for.me.delete.task");
        filter.addAction("action.task.state.changed");
        mTaskChangedReceiver = new TaskChangedReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mTaskChangedReceiver, filter);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stays null when onCreate took the logged-out branch.
		if (mTaskChangedReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mTaskChangedReceiver);
		}
	}

	@Override
	protected void initViews() {
		mListViewPublishedTask = (ListView) this.findViewById(R.id.listView_menu_mytask);
        tvDelete = (TextView) findViewById(R.id.tv_activity_received_task_delete);
        tvSelectAllOrCancelAll = (CheckedTextView) findViewById(R.id.tv_activity_received_task_choice_all_or_cancel_all);
        vgBottomBar = (ViewGroup) findViewById(R.id.rel_activity_recived_task_with_me_bottom_bar);
	}

	@Override
	protected void initSetting() {

	}
	
    /**
     * Reverses onEditClicked; it dereferences the adapter directly, which is set once onCreate's
     * logged-in branch has run.
     */
    private void onCancelClicked() {
        receivedTaskWithMeAdapter.setEditMode(false);
        tvCancel.setVisibility(View.GONE);
        tvEdit.setVisibility(View.VISIBLE);
        getLeftImageView().setVisibility(View.VISIBLE);
        vgBottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // While editing, back only leaves edit mode instead of closing the screen.
        if (receivedTaskWithMeAdapter != null && receivedTaskWithMeAdapter.getEditMode()) {
            onCancelClicked();
        } else {
            super.onBackPressed();
        }
    }

    private void onEditClicked() {
        if (receivedTaskWithMeAdapter != null) {
            receivedTaskWithMeAdapter.setEditMode(true);
        }
        tvEdit.setVisibility(View.GONE);
        tvCancel.setVisibility(View.VISIBLE);
        getLeftImageView().setVisibility(View.GONE);
        vgBottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvSelectAllOrCancelAll.setOnClickListener(this);
        receivedTaskWithMeAdapter.setOnItemClickedListener(this);
        receivedTaskWithMeAdapter.setOnCheckedChangedListener(this);
    }

	@Override
	protected void initData() {

	}

    private void initHandlerAndTaskControllerIfNeed() {
        if (mHandler == null) {
            // Built once and reused by later delete attempts.
            mHandler = new WeakCallBack(this);
        }
    }

    /**
     * 设置列表适配器
     */
    public void setAdapter() {
        // Starts with null data; rows arrive later through onReceivedTaskGetted.
        receivedTaskWithMeAdapter = new ReceivedTaskWithMeAdapter(null, this);
        mListViewPublishedTask.setAdapter(receivedTaskWithMeAdapter);
    }

    public void initTitleLeftText() {
        // Starts hidden and is shown only in edit mode, in place of the left image view.
        tvCancel = new TextView(this);
        tvCancel.setId(CANCEL_CANCEL_ID);
        tvCancel.setText(getString(R.string.cancel));
        tvCancel.setTextColor(Color.WHITE);
        tvCancel.setPadding(10, 10, 10, 10);
        LayoutParams leftlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        /** 文字尺寸与按钮 **/
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The margin is converted from dp so it scales with density, while the padding above stays
        // in raw pixels.
        leftlp.leftMargin = ViewUtils.dp2Pix(10);
        tvCancel.setVisibility(View.GONE);
        addViewToTitleContainer(tvCancel, leftlp);
    }

    public void initTitleRightText() {
        tvEdit = new TextView(this);
        tvEdit.setId(HANDLER_EDIT_MODE_ID);
        tvEdit.setText("编辑");
        tvEdit.setTextColor(Color.WHITE);
        tvEdit.setPadding(10, 10, 10, 10);
        LayoutParams rightlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        /** 文字尺寸与按钮 **/
        tvEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightlp.rightMargin = ViewUtils.dp2Pix(10);
        addViewToTitleContainer(tvEdit, rightlp);
    }

    private void onReceivedTaskGetted(ArrayList<Task> tasks) {
        receivedTaskWithMeAdapter.setData(tasks);
    }

    /**
     * Outside edit mode a row tap does nothing; in edit mode it toggles that task's checked state.
     */
    @Override
    public void onClicked(Task task) {
        if (receivedTaskWithMeAdapter != null) {
            if (receivedTaskWithMeAdapter.getEditMode()) {
                receivedTaskWithMeAdapter.setChecked(task, !receivedTaskWithMeAdapter.isChecked(task));
            }
        } else {
            Log.e(TAG, "illegal state");
        }

    }

    /**
     * Called by the adapter when checks change and by onCancelOrSelectAll; the button reads
     * cancel_all and is checked only while every row is checked, otherwise it reads select_all.
     */
    @Override
    public void onCheckedChecked(Task task, boolean isAllChecked) {
        tvSelectAllOrCancelAll.setText(getString(isAllChecked ? R.string.cancel_all : R.string.select_all));
        tvSelectAllOrCancelAll.setChecked(isAllChecked);
    }

    private class TaskChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions carry a Task as a Serializable extra under "task_key"; the delete
            // action removes it from the adapter, the state action replaces it through update, and
            // either result is only logged.
            if ("action.received.task.for.me.delete.task".equals(intent.getAction())) {
                if (receivedTaskWithMeAdapter != null) {
                    Task task = (Task) intent.getSerializableExtra("task_key");
                    boolean result = receivedTaskWithMeAdapter.delete(task);
                    Log.e(TAG, "delete result" + result);
                }

            } else if ("action.task.state.changed".equals(intent.getAction())) {
                Task task = (Task) intent.getSerializableExtra("task_key");
                if (task != null && receivedTaskWithMeAdapter != null) {
                    boolean result = receivedTaskWithMeAdapter.update(task);
                    Log.e(TAG, "changed task state result >>> " + result);
                }
            }

        }
    }
    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a finished
     * activity alive; messages arriving after collection, or whose obj is not a Response, are
     * dropped.
     */
    private static class WeakCallBack extends Handler {

        WeakReference<ReceivedTaskWithMeActivity> outerClassRef;

        public WeakCallBack(ReceivedTaskWithMeActivity outClassObj) {
            outerClassRef = new WeakReference<ReceivedTaskWithMeActivity>(outClassObj);
        }

        @Override
        public void handleMessage(Message msg) {
            ReceivedTaskWithMeActivity outClassObj = outerClassRef.get();
            if (outClassObj == null) {
                return;
            }
            if (msg.obj instanceof Response) {
                Response res = (Response) msg.obj;
                switch (msg.what) {
                    case HANDLER_WHAT_DELETE_TASK:
                        if (res.isSuccessful) {
                            // On success res.obj is cast to the list of deleted tasks and removed
                            // from the adapter.
                            outClassObj.onDeleteSuccessful((ArrayList<Task>)res.obj);
                        } else {
                            ShowToast.showShort(outClassObj, outClassObj.getString(R.string.delete_failure));
                        }
                        break;
                    case HANDLER_WHAT_GET_RECEIVED_TASK:
                        if (res.isSuccessful) {
                            outClassObj.onReceivedTaskGetted((ArrayList<Task>) res.obj);
                        } else {
                        	// Error code 10008 shows code_failure_not_data, while any other code
                        	// shows the generic get_failure message.
                        	switch(res.errorCode){
                        	case 10008:
                        		outClassObj.showToast(outClassObj.getString(R.string.code_failure_not_data));
                        		break;
                        	default:
                        		outClassObj.showToast(outClassObj.getString(R.string.get_failure));
                        		break;
                        	}
                        }
                    default:
                        break;
                }
            }
        }
    }

    private void onDeleteSuccessful(ArrayList<Task> tasks) {
        if (receivedTaskWithMeAdapter != null) {
            receivedTaskWithMeAdapter.delete(tasks);
        }
    }

    /**
     * Both location listener hooks are overridden as no-ops, so this screen never tracks location.
     */
    @Override
    public void addLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {

    }

    @Override
    public void removeLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is pushed on every resume and popped on every stop, so it stays on the
        // app's stack only while visible.
        ZubuApp.getmInstance().pushActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZubuApp.getmInstance().popActivity(this);
    }
}
