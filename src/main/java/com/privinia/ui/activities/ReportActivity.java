/*
 * Reports the task passed in through the intent, with one reason chosen from a fixed list of five.
 * The ListView is in single-choice mode and owns the checked position. ReportAdapter redraws all
 * rows on each click, so every row's checkbox mirrors that position. Commit requires login and a
 * selection. It then lazily creates a WeakHandler and TaskController and sends the report. The
 * reply either returns RESULT_OK with the task id and the response code, or shows an error toast
 * chosen by the code. The SHOW_TOAST extra, default true, switches off every toast this class
 * shows.
 */
package com.privinia.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.adapter.ListAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.controller.TaskController;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.utils.Log;
import com.privinia.utils.ShowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ReportActivity extends TitleActivity implements View.OnClickListener {

    private ListView lvReportItems;
    private ReportAdapter mAdapter;

    private TextView tvCommit;

    private static final int HANDLER_WHAT_REPORT_TASK = 4082;
    private WeakHandler mHandler;
    private TaskController mTaskController;
    private Task mTask;

    /**
     * Result extra keys: the reported task's id and the successful response's errorCode.
     */
    public static final String TASK_ID = "task.id";
    public static final String ERROR_CODE = "error.code";

    public static final String SHOW_TOAST = "show.toast";

    /**
     * Read from SHOW_TOAST in onCreate. When false, validation, success and failure messages are
     * all silent.
     */
    private boolean showToast;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_report);
        mTask = (Task) getIntent()
                .getSerializableExtra("to.report.activity.task.key");
        showToast = getIntent().getBooleanExtra(SHOW_TOAST, true);
        // Without a task the screen logs and closes before any view is bound or listener set.
        if (mTask == null) {
            Log.e(TAG, "report task can be not null.");
            finish();
        } else {
            setTitle(R.string.report);
            initViews();
            initSetting();
            initListener();
            initData();
        }
    }

    @Override
    protected void initViews() {
        tvCommit = (TextView) findViewById(R.id.tv_activity_report_commit);
        lvReportItems = (ListView) findViewById(R.id.lv_activity_report_content_items);
        // Single-choice mode is what makes getCheckedItemPosition in onClick return the chosen
        // reason.
        lvReportItems.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    protected void initSetting() {
        // The reason list: the item at the checked position is what reportTask receives, so this
        // order sets which row sends which reason.
        ArrayList<String> datas = new ArrayList<String>();
        datas.add(getString(R.string.sex_info));
        datas.add(getString(R.string.ad_info));
        datas.add(getString(R.string.violence_info));
        datas.add(getString(R.string.reactionary_info));
        datas.add(getString(R.string.other_info));
        mAdapter = new ReportAdapter(datas, this, lvReportItems);
        lvReportItems.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        tvCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * errorCode here comes from a successful response and is passed back to the caller unchanged.
     */
    private void onReportSuccessful(int errorCode) {
        if (showToast) {
            ShowToast.showShort(this, getString(R.string.report_successful));
        }
        Intent intent = new Intent();
        intent.putExtra(TASK_ID, mTask.getTaskId());
        intent.putExtra(ERROR_CODE, errorCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activity_report_commit:
                if (ZubuApp.isLogind()) {
                    // INVALID_POSITION means no reason is checked yet.
                    if (lvReportItems.getCheckedItemPosition() != ListView.INVALID_POSITION) {
                        // The progress circle is dismissed in WeakHandler when the reply arrives.
                        showProgressCircle();
                        initHandlerAndController();
                        mTaskController.reportTask(ZubuApp.getUser_2().getUserId(),
                                mAdapter.getItem(lvReportItems
                                        .getCheckedItemPosition()), mTask
                                        .getTaskId(), HANDLER_WHAT_REPORT_TASK);
                    } else {
                        if (showToast) {
                            ShowToast
                                    .showShort(this,
                                            getString(R.string.noting_choice_method));
                        }
                    }
                } else {
                    if (showToast) {
                        ShowToast.showShort(this, getString(R.string.not_login));
                    }
                }
                break;
        }
    }

    private void initHandlerAndController() {
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        if (mTaskController == null) {
            mTaskController = new TaskController(this, mHandler);
        }
    }

    /**
     * Registers itself as the list's item click listener in its constructor, so it must be built
     * with the same ListView it is set on.
     */
    private static final class ReportAdapter extends ListAdapter<String>
            implements AdapterView.OnItemClickListener {

        private final ListView mListView;

        public ReportAdapter(ArrayList<String> datas, Context context,
                             ListView listView) {
            super(datas, context);
            mListView = listView;
            mListView.setOnItemClickListener(this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder tag, so both the text and the check state
            // are rewritten on every call; otherwise a reused row would keep its old state.
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = getLayoutinfInflater().inflate(
                        R.layout.view_report_item, parent, false);
                vh = new ViewHolder();
                vh.cbx = (CheckedTextView) convertView
                        .findViewById(R.id.tv_view_report_item_checkbox);
                vh.tvContent = (TextView) convertView
                        .findViewById(R.id.tv_view_report_item_content);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tvContent.setText(datas.get(position));
            updateSelector(position, vh);
            return convertView;
        }

        private void updateSelector(int position, ViewHolder viewHolder) {
            // The row's checkbox is a display copy of the ListView's checked state and is never
            // the source of truth.
            viewHolder.cbx.setChecked(mListView.isItemChecked(position));
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The ListView has already updated its checked position when this runs, so redrawing
            // lets getView move the check mark. For example, tapping row 2 after row 0 unchecks
            // row 0 and checks row 2.
            notifyDataSetChanged();
        }

        private static class ViewHolder {
            public CheckedTextView cbx;
            public TextView tvContent;
        }

    }

    /**
     * Holds the activity weakly, so a late reply after the activity is collected does nothing.
     */
    private static class WeakHandler extends Handler {
        WeakReference<ReportActivity> outClassRef;

        public WeakHandler(ReportActivity outClassObj) {
            outClassRef = new WeakReference<ReportActivity>(outClassObj);
        }

        @Override
        public void handleMessage(Message msg) {
            ReportActivity outClass;
            if ((outClass = outClassRef.get()) != null) {
                if (msg.obj instanceof Response) {
                    switch (msg.what) {
                        case HANDLER_WHAT_REPORT_TASK:
                            Response res = (Response) msg.obj;
                            // The circle is dismissed before either branch. With showToast false,
                            // a failure is silent and the screen stays open for another try.
                            outClass.dismissProgressCircle();
                            if (res.isSuccessful) {
                                outClass.onReportSuccessful(res.errorCode);
                            } else {
                                if (outClass.showToast) {
                                    // Code 10008 shows the task-not-exists message and 10003 the
                                    // cannot-report-own-task message; any other code shows the
                                    // generic failure text.
                                    switch (res.errorCode) {
                                        case 10008:
                                            ShowToast
                                                    .showShort(
                                                            outClass,
                                                            outClass.getString(R.string.tasK_not_exists));
                                            break;
                                        case 10003:
                                            ShowToast
                                                    .showShort(
                                                            outClass,
                                                            outClass.getString(R.string.cant_report_self_task));
                                            break;
                                        default:
                                            ShowToast
                                                    .showShort(
                                                            outClass,
                                                            outClass.getString(R.string.handle_failure));
                                            break;
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        }
    }
}
