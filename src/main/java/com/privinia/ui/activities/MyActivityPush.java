/*
 * Shows the screen that follows pushing a task: a ring progress view, four digit scrollers
 * counting people reached, and a hidden share panel. onCreate wires the views, then loads a cached
 * count for the task's indent number. A push listener registered with PushReceiver updates the
 * digits when a message carries the same indent number. Tapping Done can publish the task as news
 * through NewsController before leaving. The share buttons slide a panel up over a dimmed backdrop
 * and hand fixed title and link parameters to ShareSDK for QZone, WeChat Moments or Sina Weibo.
 */
package com.privinia.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.controller.NewsController;
import com.privinia.entities.Task;
import com.privinia.entities.TaskIndent;
import com.privinia.entities.TaskNews;
import com.privinia.receiver.PushReceiver;
import com.privinia.ui.customviews.MyCustomprogreesbar;
import com.privinia.ui.customviews.NumberScroller;
import com.privinia.utils.AlphaEvaluator;
import com.privinia.utils.Handler;
import com.privinia.utils.Log;
import com.privinia.utils.ViewUtils;

import java.util.HashMap;

public class MyActivityPush extends TitleActivity implements View.OnClickListener, MyCustomprogreesbar.OnRingListener {
    /**
     * Assigned to the Done view built in code, which has no layout ID, so onClick can route its
     * taps.
     */
    public static final int VIEW_ID_DONE = 0xff0002;

    private NumberScroller mNumberScrollerQian;
    private NumberScroller mNumberScrollerBai;
    private NumberScroller mNumberScrollerShi;
    private NumberScroller mNumberScrollerGe;
    private Button btnShareToThree;
    private Button btnSendToFriends;
    private TextView tvDone;

    /**
     * UI组件
     */
    private CheckedTextView cbxTvSyncToNews;
    private MyCustomprogreesbar pbRing;
    /**
     * Kept in a field so onDestroy can remove the same instance that initListener added.
     */
    private PushPerssonNumberListener mPushPersonNumberListener;
    private String currentPushNumber;
    /**
     * Read from the launching Intent; its indent number selects the cached count and filters
     * incoming push messages.
     */
    private TaskIndent mTaskIndent;
    private com.privinia.utils.Handler mHandler;
    /**
     * Passed to publishNews as the message code for the result; HandlerCallBack consumes every
     * message without checking it.
     */
    public static final int HANDLER_WHAT_SHARE_TO_SERVICE = 0x00ffdf;

    private ViewGroup shareContainer;// 分享容器
    private ViewGroup llShareTranslationArea;// shareContainer的子View

    private TextView tvCancelShare;// 取消分享的Textview
    private ImageView ivQQShare;// 分享到qq
    private ImageView ivSinaShare;// 分享到sina
    private ImageView ivWeixinShare;// 分享到微信

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is built before the views because onDoneClicked gives it to NewsController.
        mHandler = new Handler(this, new HandlerCallBack());
        setContentView(R.layout.view_activity_push);
        setTitle(R.string.push_task_done);
        mTaskIndent = (TaskIndent) getIntent().getSerializableExtra("to.task.push.number.activity.indent.key");
        // Order matters: initListener needs the views found here, and initData scrolls the digit
        // views, so both must run afterwards.
        initViews();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addPushListener in initListener so the listener is taken off the receiver
        // when the activity ends.
        PushReceiver.removePushListener(mPushPersonNumberListener);
        System.gc();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        btnShareToThree = (Button) findViewById(R.id.btn_view_activity_push_shae_to_three);
        mNumberScrollerQian = (NumberScroller) findViewById(R.id.numberscroller_push_qian);
        mNumberScrollerBai = (NumberScroller) findViewById(R.id.numberscroller_push_bai);
        mNumberScrollerShi = (NumberScroller) findViewById(R.id.numberscroller_push_shi);
        mNumberScrollerGe = (NumberScroller) findViewById(R.id.numberscroller_push_ge);
        cbxTvSyncToNews = (CheckedTextView) findViewById(R.id.tv_view_activity_push_sync_to_news);
        pbRing = (MyCustomprogreesbar) findViewById(R.id.pb_activity_push_ring);
        btnSendToFriends = (Button) findViewById(R.id.btn_activity_send_to_friends);

        ivQQShare = (ImageView) findViewById(R.id.iv_activity_push_share_to_qq);
        ivSinaShare = (ImageView) findViewById(R.id.iv_activity_push_share_to_sina);
        ivWeixinShare = (ImageView) findViewById(R.id.iv_activity_push_share_to_weixin);
        tvCancelShare = (TextView) findViewById(R.id.tv_activity_push_share_cancel);
        shareContainer = (ViewGroup) findViewById(R.id.rel_activity_push_share_container);
        llShareTranslationArea = (ViewGroup) shareContainer.findViewById(R.id.ll_activity_push_share_translation_area);
        // The ring animation starts as soon as the screen is built; its callbacks are attached
        // later in initListener.
        pbRing.start();
    }

    private void initTitleBar() {
        int padding = ViewUtils.dp2Pix(10.0F);
        // The Done view is made in code and placed at the start of the title bar where the back
        // arrow would be, and that arrow is hidden.
        tvDone = new TextView(this);
        // This ID is what onClick matches against VIEW_ID_DONE.
        tvDone.setId(VIEW_ID_DONE);
        tvDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f); // 16sp
        tvDone.setTextColor(Color.WHITE);
        tvDone.setPadding(padding, padding, padding, padding); // 10dp
        tvDone.setText(getString(R.string.done));
        ImageView ivBack = getLeftImageView();
        if (null != ivBack) {
            ivBack.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams leftLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        leftLp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        // Done is pinned to the start edge and centered vertically, with 10dp padding on every
        // side to enlarge its touch area.
        addViewToTitleContainer(tvDone, leftLp);
    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initListener() {
        btnShareToThree.setOnClickListener(this);
        btnSendToFriends.setOnClickListener(this);
        pbRing.setOnRingChangedListener(this);
        cbxTvSyncToNews.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        mPushPersonNumberListener = new PushPerssonNumberListener();
        // From here on incoming push messages call PushPerssonNumberListener until onDestroy
        // removes it.
        PushReceiver.addPushListener(mPushPersonNumberListener);

        tvCancelShare.setOnClickListener(this);
        ivQQShare.setOnClickListener(this);
        ivSinaShare.setOnClickListener(this);
        ivWeixinShare.setOnClickListener(this);
        // A tap on the dimmed backdrop around the panel closes it, the same as the cancel text.
        shareContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case VIEW_ID_DONE:
                onDoneClicked();
                break;
            case R.id.tv_view_activity_push_sync_to_news:
                // CheckedTextView does not toggle by itself, so each tap flips the checked state
                // by hand; onDoneClicked reads it.
                cbxTvSyncToNews.setChecked(!cbxTvSyncToNews.isChecked());
                break;
            case R.id.btn_view_activity_push_shae_to_three:
                showSharePlatform();
                break;
            case R.id.btn_activity_send_to_friends:
                finish();
                break;
            case R.id.rel_activity_push_share_container:
                hiddenSharePlatform();
                break;
            case R.id.tv_activity_push_share_cancel:
                hiddenSharePlatform();
                break;
            case R.id.iv_activity_push_share_to_qq:
                onShareToThree(4081);
                break;
            case R.id.iv_activity_push_share_to_sina:
                onShareToThree(4083);
                break;
            case R.id.iv_activity_push_share_to_weixin:
                onShareToThree(4082);
                break;
            default:
                break;
        }
    }

    /**
     * 显示分享界面
     */
    private void showSharePlatform() {
        if (shareContainer != null) {
            // Over 300ms the backdrop goes from fully transparent to half-alpha black while the
            // panel slides from one own-height below its place up to 0.
            ObjectAnimator backgroundViewColor = ObjectAnimator.ofObject(shareContainer, "backgroundColor", new AlphaEvaluator(), 0x00000000, 0x80000000);
            // 子view的Translation动画
            ObjectAnimator translationY = ObjectAnimator.ofFloat(llShareTranslationArea, View.TRANSLATION_Y,
                    new float[] { (float) llShareTranslationArea.getMeasuredHeight(), 0.0f });
            AnimatorSet as = new AnimatorSet();
            as.setDuration(300);
            as.playTogether(backgroundViewColor, translationY);
            as.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // The container is made visible when the animation starts so the fade and
                    // slide can be seen from their first frame.
                    shareContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            as.start();
        }
    }

    private void hiddenSharePlatform() {
        if (shareContainer != null) {
            ObjectAnimator backgroundViewColor = ObjectAnimator.ofObject(shareContainer, "backgroundColor", new AlphaEvaluator(), 0x80000000, 0x00000000);
            // 子view的Translation动画
            ObjectAnimator translationY = ObjectAnimator.ofFloat(llShareTranslationArea, View.TRANSLATION_Y,
                    new float[] { 0.0f, (float) llShareTranslationArea.getMeasuredHeight() });
            AnimatorSet as = new AnimatorSet();
            as.setDuration(300);
            as.playTogether(backgroundViewColor, translationY);
            // The listener is on the slide only; the container turns INVISIBLE when it ends or is
            // cancelled, so taps stop reaching it while its layout space stays.
            translationY.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    shareContainer.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    shareContainer.setVisibility(View.INVISIBLE);

                }
            });
            as.start();
        }
    }

    // 4081: QQ空间, 4082: 微信朋友圈, 4083: 新浪微博
    private void onShareToThree(int platform) {
        Platform.ShareParams sp = null;
        Platform sharePlatform = null;
        // Each case builds the platform object and its own ShareParams type; only QZone also gets
        // site name and site URL.
        switch (platform) {
            case 4081:
                sharePlatform = new QZone(this);
                sp = new QZone.ShareParams();
                sp.setSite("示例站点");
                sp.setSiteUrl(Constent.Urls.HOST_URL + "/runners/jsp/index.jsp");
                break;
            case 4082:
                sharePlatform = new WechatMoments(this);
                sp = new WechatMoments.ShareParams();
                break;
            case 4083:
                sharePlatform = new SinaWeibo(this);
                sp = new SinaWeibo.ShareParams();
                break;
            default:
                break;

        }

        // Title, text (the app name) and title URL are the same for every platform.
        sp.setTitle("示例企业");

        sp.text = getString(R.string.app_name);
        sp.setTitleUrl(Constent.Urls.HOST_URL + "/runners/jsp/index.jsp");
        // The Weibo account is cleared whichever platform was picked, not only for Weibo shares.
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.removeAccount(); // 移除授权状态和本地缓存
        ShareSDK.removeCookieOnAuthorize(true); // 移除授权信息中的cookie
        sharePlatform.share(sp);
    }

    private void onDoneClicked() {
        // When the sync option is checked, a Task is built from the indent's task number and user,
        // wrapped in a TaskNews for the current user stamped with the time in seconds, and
        // published.
        if (cbxTvSyncToNews.isChecked()) {
            Task task = new Task();
            task.setTaskId(mTaskIndent.getTaskNum());
            task.setUser(mTaskIndent.getUser());
            TaskNews newsTask = new TaskNews("-1", -1, ZubuApp.getUser_2(), System.currentTimeMillis() / 1000, false, false, 0,
                    0, 0, task);
            NewsController mNewsController = new NewsController(this, mHandler);
            mNewsController.publishNews(newsTask, HANDLER_WHAT_SHARE_TO_SERVICE);
            // The activity closes right after the publish call without waiting for its result,
            // which the handler consumes anyway.
            onBackPressed();
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void initData() {
        // Without an indent there is no key for the cache, so the digits keep their first values.
        if (null != mTaskIndent) {
            Integer cachePushNumber = ZubuApp.getTaskPushNumberByIndentNumber(mTaskIndent.getIndentNum());
            if (null != cachePushNumber) {
                // A cached count shows at once instead of waiting for the next push message.
                setPushNumber(cachePushNumber.toString());
                Log.e(TAG, "use cache  push number >>>>> " + cachePushNumber);
            }
        }
    }

    @Override
    public void onDone(float angle) {
        // When the ring finishes its center text changes from the pushing text set in onStart to
        // the waiting text.
        pbRing.setCenterText(getString(R.string.waiting_paoke));

    }

    @Override
    public void onStart(float angle) {
        pbRing.setCenterText(getString(R.string.pushing_task));

    }

    @Override
    public void onDoing(float angle) {
    }

    private class PushPerssonNumberListener extends PushReceiver.SimpleJPushListener {

        @Override
        public void onReceivedMessage(int msgId, String msgTitle, String msgContent, HashMap<String, String> extraPiar) {
            Log.e(TAG, msgContent);
            Log.e(TAG, extraPiar);
            Log.e(TAG, "local Indent Number >>>>>>>>>> " + mTaskIndent.getIndentNum());
            Log.e(TAG, "remote indent number >>>>>>>>>> " + extraPiar.get("indentNumber"));
            // equals is called on the local indent number, so a null remote value yields false and
            // is logged as a mismatch.
            if (mTaskIndent.getIndentNum().equals(extraPiar.get("indentNumber"))) {
                String pushPerson = extraPiar.get("pushPerson");
                // An empty or missing "pushPerson" value leaves the current digits unchanged.
                if (TextUtils.isEmpty(pushPerson)) {
                    Log.e(TAG, "推送的消息中不包含推送人数");
                } else {
                    Log.e(TAG, "设置推送人数 >>> " + pushPerson);
                    setPushNumber(pushPerson);
                }
            } else {
                Log.e(TAG, "接收到的订单号不符合本任务对象");
            }
        }
    }

    private class HandlerCallBack implements android.os.Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning true marks every message handled without looking at its what code.
            return true;
        }
    }

    /**
     * Null or empty text is ignored; other text must parse as a decimal int.
     */
    public void setPushNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            Integer.parseInt(number);
            int integerNumber = Integer.parseInt(number);
            // Four scrollers can show at most 9999, so larger counts are capped; this also keeps
            // parseNumber from writing a fifth digit before index 0.
            if (integerNumber > 9999) {
                integerNumber = 9999;
            }
            // The array holds digits from most to least significant, e.g. "356" gives [0, 3, 5,
            // 6], and each one goes to one scroller in that order.
            int[] numberArr = parseNumber(integerNumber, 4);
            mNumberScrollerQian.scrollToNumber(numberArr[0]);
            mNumberScrollerBai.scrollToNumber(numberArr[1]);
            mNumberScrollerShi.scrollToNumber(numberArr[2]);
            mNumberScrollerGe.scrollToNumber(numberArr[3]);
        }
    }

    /**
     * With fixLen -1 the array is sized to the number's digit count; otherwise it is fixLen long
     * and zero-padded on the left.
     */
    private int[] parseNumber(int number, int fixLen) {
        int[] numbers = new int[fixLen == -1 ? String.valueOf(number).length() : fixLen];
        // 从个位开始取，从数组末尾向前填充
        int digitIndex = 0;
        // Zero never enters the loop and comes back as all zeros; 57 with fixLen 4 stores 7 at
        // index 3 and 5 at index 2, giving [0, 0, 5, 7].
        while (number != 0) {
            numbers[numbers.length - 1 - digitIndex++] = number % 10;
            number = number / 10;
        }
        return numbers;
    }

}
