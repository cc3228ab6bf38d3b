/*
 * Shows a task passed in through the intent and collects a comment on it: free text, one of three
 * level choices and four star ratings. Submitting takes two server requests in a fixed order. The
 * comment button first confirms the task through TaskController. WeakHandler reacts to that reply
 * by calling onConfrimTaskSuccessful, which publishes the comment under a second message code. The
 * second reply ends the screen with RESULT_OK on success. A failure at either step dismisses the
 * progress circle and shows a generic failure toast.
 */
package com.privinia.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.controller.TaskController;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.User;
import com.privinia.utils.CheckableViewManager;
import com.privinia.utils.ShowToast;
import com.privinia.utils.TimeFormat;

import java.lang.ref.WeakReference;

public class PublishCommentTaskActivity extends TitleActivity implements
        View.OnClickListener {

    private Button btnComment;

    private TextView tvTaskTitle;
    private TextView tvTaskPublishUserName;

    private TextView tvTaskStartAddress;
    private TextView tvTaskTargetAddress;
    private TextView tvPublishTaskTime;
    private TextView tvTaskPublishUserAgeAndSex;
    private TextView tvTaskMoney;

    private EditText editCommentContent;

    private ImageView ivPublishUserHeader;
    private ImageView ivPublishUserLevel;

    private CheckedTextView cbxLevelGood;
    private CheckedTextView cbxLevelMid;
    private CheckedTextView cbxLevelLow;

    /**
     * Holds the three level views; they are registered with it in initViews right after they are
     * looked up.
     */
    private CheckableViewManager<CheckedTextView> mCheckableManager;

    private TaskController mTaskController;

    /**
     * The two message codes let WeakHandler tell the confirm reply from the comment reply, so they
     * must stay distinct.
     */
    private static final int HANDLER_WHAT_CONFRIM_TASK = 2;
    private static final int HANDLER_WHAT_COMMENT = 52;
    /**
     * Created lazily on the first valid submit rather than in onCreate, together with
     * mTaskController, which posts its replies to it.
     */
    private WeakHandler mHandler;

    private Task mTask;

    // 4项评分
    private RatingBar rb_fogy;
    private RatingBar rb_manner;
    private RatingBar rb_accomplishmen;
    private RatingBar rb_major;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Callers must put a Task under this key: initData dereferences it and its start and
        // destination addresses with no null check.
        mTask = (Task) getIntent()
                .getSerializableExtra("to.publish.comment.task.task.key");
        // The layout must be set before initViews looks up views, and initData runs after
        // initViews because it writes into those views.
        setContentView(R.layout.activity_publish_task_comment);
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initViews() {
        // The manager must exist before the three add calls below.
        mCheckableManager = new CheckableViewManager<CheckedTextView>();
        tvTaskPublishUserName = (TextView) findViewById(R.id.tv_activity_publish_task_comment_user_name);
        tvTaskPublishUserAgeAndSex = (TextView) findViewById(R.id.tv_activity_publish_task_comment_user_age_and_age);
        ivPublishUserHeader = (ImageView) findViewById(R.id.iv_activity_publish_task_comment_user_header);
        ivPublishUserLevel = (ImageView) findViewById(R.id.iv_activity_publish_task_comment_user_grade);
        tvTaskTitle = (TextView) findViewById(R.id.tv_activity_publish_task_comment_task_title);
        tvTaskStartAddress = (TextView) findViewById(R.id.tv_activity_publish_task_comment_task_start_address);
        tvTaskTargetAddress = (TextView) findViewById(R.id.tv_activity_publish_task_comment_start_task_target_address);
        tvTaskMoney = (TextView) findViewById(R.id.tv_activity_publish_task_comment_start_task_money);
        tvPublishTaskTime = (TextView) findViewById(R.id.tv_activity_publish_task_comment_task_time);
        editCommentContent = (EditText) findViewById(R.id.edit_activity_publish_task_comment_comment_content);
        btnComment = (Button) findViewById(R.id.btn_activity_publish_task_comment_comment);
        cbxLevelGood = (CheckedTextView) findViewById(R.id.tv_activity_publish_task_comment_level_good);
        cbxLevelMid = (CheckedTextView) findViewById(R.id.tv_activity_publish_task_comment_level_mid);
        cbxLevelLow = (CheckedTextView) findViewById(R.id.tv_activity_publish_task_comment_level_low);
        mCheckableManager.add(cbxLevelGood);
        mCheckableManager.add(cbxLevelMid);
        mCheckableManager.add(cbxLevelLow);

        // 4项评分的
        rb_fogy = (RatingBar) findViewById(R.id.rb_fogy);
        rb_fogy.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                rb_fogy.setRating(rating);
            }
        });
        rb_manner = (RatingBar) findViewById(R.id.rb_manner);
        rb_manner.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                rb_manner.setRating(rating);
            }
        });
        rb_accomplishmen = (RatingBar) findViewById(R.id.rb_accomplishmen);
        rb_accomplishmen.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                rb_accomplishmen.setRating(rating);
            }
        });
        rb_major = (RatingBar) findViewById(R.id.rb_major);
        rb_major.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                rb_major.setRating(rating);
            }
        });

    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initListener() {
        btnComment.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTaskTitle.setText(mTask.getTaskName());
        tvTaskMoney.setText(mTask.getDisplayMoney());
        tvTaskStartAddress.setText(mTask.getTaskStartAddress().location);
        tvTaskTargetAddress.setText(mTask.getTaskDestinationAddress().location);
        User user = mTask.getUser();
        if (user != null) {
            // With no user, the header image, name and age fields keep whatever the layout gives
            // them.
            ImageLoader.getInstance().displayImage(user.getUserIcon(),
                    ivPublishUserHeader);
            tvTaskPublishUserName.setText(user.getUserName());
            tvTaskPublishUserAgeAndSex.setText(String.valueOf(user.getAge()));
            // The enabled flag here carries the sex rather than interactivity: true when isMan()
            // is true, false otherwise.
            tvTaskPublishUserAgeAndSex.setEnabled(user.isMan());
        }
        tvPublishTaskTime.setText(TimeFormat.formatToMinute(mTask
                .getPublishTaskTime()));
    }

    @Override
    public void onClick(View v) {
        // Only the comment button is registered with this listener, so every other id falls
        // through.
        switch (v.getId()) {
            case R.id.btn_activity_publish_task_comment_comment:
                onCommentClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Empty text only shows a toast. Whitespace-only text passes, because the check does not trim.
     * The level and ratings are not read here; they are read when the confirm reply arrives.
     */
    private void onCommentClicked() {
        String comment = editCommentContent.getText().toString();
        if (!TextUtils.isEmpty(comment)) {
            // Must run before mTaskController is used below, since both fields start out null.
            initHandlerAndController();
            showProgressCircle();
            mTaskController.confirmTask(mTask.getTaskNum(),
                    HANDLER_WHAT_CONFRIM_TASK);
        } else {
            ShowToast.showShort(this,
                    getString(R.string.comment_content_can_be_null));
        }
    }

    /**
     * RESULT_OK tells the launching screen that the comment was stored before this screen closes.
     */
    public void onCommentSuccessful() {
        showToast(getString(R.string.comment_successful));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Repeated submits reuse the same handler and controller, so all replies go to one WeakHandler
     * bound to this activity.
     */
    private void initHandlerAndController() {
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        if (mTaskController == null) {
            mTaskController = new TaskController(this, mHandler);
        }
    }

    /**
     * Second step, reached only from WeakHandler after a successful confirm. The progress circle
     * is still showing, and the text is read again from the edit box. The level maps to Mid → 2,
     * Low → 3, otherwise 1, so Good or no choice at all both send 1. The four ratings go in the
     * order fogy, manner, accomplishmen, major.
     */
    public void onConfrimTaskSuccessful() {
        String comment = editCommentContent.getText().toString();
        mTaskController.publishTaskComment(mTask.getTaskNum(),
                cbxLevelMid.isChecked() ? 2 : cbxLevelLow.isChecked() ? 3 : 1, comment,
                rb_fogy.getRating(), rb_manner.getRating(),
                rb_accomplishmen.getRating(), rb_major.getRating(),
                HANDLER_WHAT_COMMENT);
    }

    /**
     * Static, and it reaches the activity only through a WeakReference, so a queued reply does not
     * keep a closed activity reachable. Once the activity has been collected, replies are dropped.
     */
    private static final class WeakHandler extends Handler {
        private WeakReference<PublishCommentTaskActivity> outClassRef;

        public WeakHandler(PublishCommentTaskActivity outClassObj) {
            outClassRef = new WeakReference<PublishCommentTaskActivity>(
                    outClassObj);
        }

        @Override
        public void handleMessage(Message msg) {
            PublishCommentTaskActivity outClassObj;
            if ((outClassObj = outClassRef.get()) != null) {
                // A message whose obj is not a Response is ignored, and then the progress circle
                // stays up.
                if (msg.obj instanceof Response) {
                    Response res = (Response) msg.obj;
                    switch (msg.what) {
                        // A successful confirm leaves the progress circle visible because the
                        // comment request follows. Only a failure dismisses it here.
                        case HANDLER_WHAT_CONFRIM_TASK:
                            if (res.isSuccessful) {
                                outClassObj.onConfrimTaskSuccessful();
                            } else {
                                outClassObj.dismissProgressCircle();
                                outClassObj
                                        .showToast(outClassObj
                                                .getString(R.string.handle_failure));
                            }
                            break;
                        case HANDLER_WHAT_COMMENT:
                            // The comment reply ends the sequence, so the circle is dismissed
                            // before either outcome.
                            outClassObj.dismissProgressCircle();
                            if (res.isSuccessful) {
                                outClassObj.onCommentSuccessful();
                            } else {
                                outClassObj
                                        .showToast(outClassObj
                                                .getString(R.string.handle_failure));
                            }
                            break;
                    }
                }
            }
        }
    }
}
