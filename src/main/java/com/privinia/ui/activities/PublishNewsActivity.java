/*
 * Composes a news post made of text and optional pictures. The publish button is a TextView added
 * to the title bar in code. Chosen pictures arrive through the superclass callback onImgChoiced
 * and are kept in the inherited imgs list, each shown as a thumbnail the user can delete.
 * Publishing checks login and non-blank text. Text-only posts are published directly. With
 * pictures, the images are uploaded first, and the returned address list feeds onImagesUploaded,
 * which builds the post and publishes it. HandlerCallBack routes both server replies, and the
 * progress circle stays up from the first request until the publish reply or an upload failure.
 */
package com.privinia.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.controller.BaseController;
import com.privinia.controller.NewsController;
import com.privinia.entities.News;
import com.privinia.entities.Response;
import com.privinia.entities.TextAndImgNews;
import com.privinia.entities.TextNews;
import com.privinia.utils.Handler;
import com.privinia.utils.ViewUtils;

import java.util.ArrayList;

public class PublishNewsActivity extends TitleActivity implements View.OnClickListener {

    public static final int HANDLER_WHAT_UPLOAD_IMG = 16711917;
    /**
     * An id assigned in code to the publish TextView so onClick can switch on it; it must not
     * equal any layout id handled there.
     */
    private static final int PUBLOSH_ID = 268365265;
    private static final int HANDLER_WHAT_PUBLISH_NEWS_CONTENT = 16711906;

    private EditText editContent;
    private ImageView ivAddImg;
    private TextView tvAddImgIndicator;
    private LinearLayout llImgContainer;
    private TextView tvPublish;

    private NewsController mNewsController;

    /**
     * The project's own Handler type, not android.os.Handler. It is built from this activity and a
     * HandlerCallBack, and NewsController posts its replies to it.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Created before any NewsController, because both controller creation paths pass mHandler
        // in.
        mHandler = new Handler(this, new HandlerCallBack());
        setContentView(R.layout.view_activity_dynamic_publish);
        setTitle(R.string.publish);
        initViews();
        initListener();
    }

    /**
     * Builds the publish button in code: white 15sp text, 10dp padding on every side, placed at
     * the end of the title container and centred vertically.
     */
    private void initRightTitle() {
        tvPublish = new TextView(this);
        tvPublish.setTextColor(getResources().getColor(R.color.white_color));
        tvPublish.setId(PUBLOSH_ID);
        tvPublish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvPublish.setText(R.string.publish);
        int padding = ViewUtils.dp2Pix(10);
        tvPublish.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        addViewToTitleContainer(tvPublish, lp);
    }

    @Override
    protected void initViews() {
        editContent = (EditText) findViewById(R.id.edit_view_activity_dynamic_publish_content);
        ivAddImg = (ImageView) findViewById(R.id.iv_activity_dynamic_publish_add_img);
        tvAddImgIndicator = (TextView) findViewById(R.id.tv_view_activity_dynamic_publish_add_img_indicator);
        llImgContainer = (LinearLayout) findViewById(R.id.ll_view_activity_dynamic_publish_img_container);
        // Runs inside initViews so tvPublish exists before initListener attaches the click
        // listener.
        initRightTitle();
    }

    @Override
    protected void initSetting() {
    }

    @Override
    protected void initListener() {
        ivAddImg.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activity_dynamic_publish_add_img:
                choicePicture();
                break;
            case PUBLOSH_ID:
                onPublishClicked();
                break;
        }
    }

    /**
     * Three outcomes. Logged out shows a toast and goes to login. Blank text, trimmed so "   "
     * counts as blank, shows a toast. Otherwise the publish starts.
     */
    private void onPublishClicked() {
        if (!ZubuApp.isLogind()) {
            showToast(getString(R.string.not_login));
            ZubuApp.returnToLogin(this, null, false, true);
        } else if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            showToast(getString(R.string.not_input_content));
        } else {
            showProgressCircle();
            // With no pictures the upload is skipped, and passing null makes onImagesUploaded
            // build a text-only post.
            if (imgs.isEmpty()) {
                onImagesUploaded(null);
            } else {
                uploadImgs(imgs);
            }
        }
    }

    @Override
    protected void onImgChoiced(ArrayList<Bitmap> bms, Bitmap bm) {
        tvAddImgIndicator.setVisibility(View.GONE);
        if (bms.size() >= MAX_IMGS)
            ivAddImg.setVisibility(View.GONE);
        if (bms.size() > MAX_IMGS) {
            bms.remove(bm);
        } else
            createView(bm);
    }

    /**
     * Lazily creates the controller. The reply comes back to HandlerCallBack under
     * HANDLER_WHAT_UPLOAD_IMG with the uploaded addresses.
     */
    private void uploadImgs(ArrayList<Bitmap> bms) {
        if (mNewsController == null)
            mNewsController = new NewsController(this, mHandler);
        mNewsController.upload("dynamic", bms, HANDLER_WHAT_UPLOAD_IMG);
    }

    /**
     * Called with null for a text-only post, or with the upload result. A null address list or an
     * empty imgs list gives a TextNews; otherwise a TextAndImgNews carrying the addresses. Both
     * carry id "-1" and -1, false flags, zero counts and the current time in seconds, since
     * currentTimeMillis is divided by 1000.
     */
    private void onImagesUploaded(ArrayList<String> imgsAddress) {
        if (mNewsController == null)
            mNewsController = new NewsController(this, mHandler);
        News news;
        if (imgsAddress == null || imgs.isEmpty())
            news = new TextNews(String.valueOf(-1), -1, ZubuApp.getUser_2(),
                    System.currentTimeMillis() / 1000, false, false, 0, 0, 0,
                    editContent.getText().toString());
        else
            news = new TextAndImgNews(String.valueOf(-1), -1, ZubuApp.getUser_2(),
                    System.currentTimeMillis() / 1000, false, false, 0, 0, 0,
                    imgsAddress, editContent.getText().toString());

        mNewsController.publishNews(news, HANDLER_WHAT_PUBLISH_NEWS_CONTENT);
    }

    /**
     * Adds one 100dp square thumbnail with 5dp rounded corners and a 10dp left margin. Tapping the
     * image calls showPicture. Tapping its delete icon asks for confirmation, then removes both
     * the bitmap from imgs and this view, so the two stay in step.
     */
    private void createView(final Bitmap bm) {
        Bitmap newsBitmap = ViewUtils.getRoundedCornerBitmap(bm, 0xffffff,
                ViewUtils.dp2Pix(5), 0);
        final View deleteImgView = getLayoutInflater().inflate(R.layout.view_deletable_img,
                llImgContainer, false);
        final ImageView iv = (ImageView) deleteImgView.findViewById(R.id.iv_view_deletable_img);
        ImageView ivDel = (ImageView) deleteImgView
                .findViewById(R.id.iv_view_deletable_img_del);
        ivDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // activity is a superclass field; it is used here because inside the listener
                // "this" is the anonymous class.
                new AlertDialog.Builder(activity).setTitle(R.string.alert)
                        .setMessage(R.string.delete_img_are_you_sure)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                imgs.remove(bm);
                                llImgContainer.removeView(deleteImgView);
                            }
                        }).setNegativeButton(R.string.cancel, null).create().show();

            }
        });
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPicture(bm);
            }
        });
        int width = ViewUtils.dp2Pix(100);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        // 垂直居中
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = ViewUtils.dp2Pix(10);
        llImgContainer.addView(deleteImgView, lp);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageBitmap(newsBitmap);
    }

    private void onNewsPublishSuccessful(News news) {
        showToast(getString(R.string.publish_news_sucessful));
        finish();
    }

    /**
     * Turns the server error code into user text through BaseController.codeToString.
     */
    private void showErrorMsg(int code) {
        showToast(BaseController.codeToString(this, code));
    }

    /**
     * A non-static inner class, so it calls the activity's methods directly. Returning true marks
     * every message as consumed by this callback.
     */
    private class HandlerCallBack implements android.os.Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj instanceof Response) {
                Response res = (Response) msg.obj;
                switch (msg.what) {
                    case HANDLER_WHAT_PUBLISH_NEWS_CONTENT:
                        dismissProgressCircle();
                        // A successful reply carries the published News in res.obj.
                        if (res.isSuccessful)
                            onNewsPublishSuccessful((News) res.obj);
                        else
                            showErrorMsg(res.errorCode);
                        break;
                    case HANDLER_WHAT_UPLOAD_IMG:
                        // A successful upload keeps the progress circle up, because publishing
                        // follows. res.obj is cast unchecked to the list of image addresses.
                        if (res.isSuccessful)
                            onImagesUploaded((ArrayList<String>) res.obj);
                        else {
                            dismissProgressCircle();
                            showErrorMsg(res.errorCode);
                        }
                        break;
                }
            }
            return true;
        }
    }
}
