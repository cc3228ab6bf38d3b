/*
 * Forwards one news item, optionally with a comment. onCreate reads the News from the intent and
 * adds a title-bar text button. It inflates the item layout that matches the news type and fills
 * it from the News. Tapping the button checks login, shows progress and calls
 * NewsController.forwardNews. HandlerCallBack then reports the result and closes the screen on
 * success.
 */
package com.privinia.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.controller.NewsController;
import com.privinia.entities.News;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.TaskNews;
import com.privinia.entities.TextAndImgNews;
import com.privinia.entities.TextNews;
import com.privinia.utils.FuzzyDateTimeFormatter;
import com.privinia.utils.Handler;
import com.privinia.utils.Log;
import com.privinia.utils.ViewUtils;

import java.util.ArrayList;

public class ForwardActivity extends TitleActivity implements View.OnClickListener{

	/**
	 * Fixed id given to the runtime-built title TextView so onClick can match it in its switch.
	 */
	private static final int TV_ACTIVITY_FORWRAD_ID = 0xff12eedc;
	
	/**
	 * Tags forward replies so HandlerCallBack can tell them apart from other messages.
	 */
	private static final int HANDLER_WHAT_FORWARD_NEWS = 204;
	
	private News mNews;
	
	/**title container*/
	private TextView tvForward;
	
	/**news item content*/
	private TextView tvTime,tvName,tvBrowserNumber,tvNewsContent
	,tvTaskMoney,tvTaskTitle,tvTaskStartAddress,tvTaskTargetAddress;
	private ImageView ivUserHeader;
	private LinearLayout llContainer,llImgsContainer;
	
	/**forward content*/
	private EditText editForwardCommentContent;
	
	private ImageLoader mImageLoader;
	
	private NewsController mNewsController;
	
	private Handler mHandler;

	private int currentTaskType;
	
	@Override
	protected void onCreate(Bundle savedInstacne) {
		super.onCreate(savedInstacne);
		// Must be non-null and of type 1, 2 or 3, because addNewsView and initData cast and
		// dereference it without checks.
		mNews = (News) getIntent().getSerializableExtra("to.forward.activity.news.key");
		mImageLoader = ImageLoader.getInstance();
		setContentView(R.layout.activity_forward);
		initTitleRightText();
		setTitle(R.string.forward);
		initViews();
		initListener();
		initData();
	}
	
	/**
	 * The TextView sits right-aligned and vertically centred in the title container with a 10 dp
	 * right margin, and serves as the forward button.
	 */
	private void initTitleRightText(){
		tvForward = new TextView(this);
		tvForward.setId(TV_ACTIVITY_FORWRAD_ID);
		tvForward.setText(getString(R.string.forward));
		tvForward.setTextColor(Color.WHITE);
		tvForward.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT
				| Gravity.CENTER);
		lp.rightMargin = ViewUtils.dp2Pix(10);
		addViewToTitleContainer(tvForward, lp);
	}
	
	/**
	 * dynamic add news view to the layout
	 */
	private void addNewsView(){
		// Which views get assigned depends on the type: tvNewsContent for types 1 and 3,
		// llImgsContainer only for 3, the four task views only for 2; initData touches only the
		// views of the same type.
		View v = null;
		switch(mNews.getType()){
		case 1:
			v = getLayoutInflater().inflate(R.layout.view_text_news_item, llContainer,false);
			tvNewsContent = (TextView)v.findViewById(R.id.tv_view_text_news_item_content);
			break;
		case 3:
			v = getLayoutInflater().inflate(R.layout.view_text_and_img_news_item, llContainer,false);
			tvNewsContent = (TextView)v.findViewById(R.id.tv_view_text_and_img_news_item_content);
			llImgsContainer = (LinearLayout)v.findViewById(R.id.ll_view_text_and_img_news_item_imgs_container);
			break;
		case 2:
			v = getLayoutInflater().inflate(R.layout.view_task_news_item, llContainer,false);
			tvTaskTitle = (TextView)v.findViewById(R.id.tv_view_task_news_item_theme);
			tvTaskMoney = (TextView)v.findViewById(R.id.tv_view_task_news_item_money);
			tvTaskStartAddress = (TextView)v.findViewById(R.id.tv_view_task_news_item_start_point);
			tvTaskTargetAddress = (TextView)v.findViewById(R.id.tv_view_task_news_item_end_point);
			break;
		}
		// Index 1 places the item after the container's first child, not at the end.
		llContainer.addView(v,1);
		// These header views are looked up after the switch because all three item layouts contain
		// them.
		ivUserHeader = (ImageView)v.findViewById(R.id.iv_view_news_item_user_header_icon);
		tvTime = (TextView)v.findViewById(R.id.tv_view_news_item_time);
		tvName = (TextView)v.findViewById(R.id.tv_view_news_item_user_name);
		tvBrowserNumber = (TextView)v.findViewById(R.id.tv_view_news_item_browser_num);
		
		/**this line of codes are used to change the color of root background*/
		v.setBackgroundColor(0xffF2F2F2);
		
		/**hide what we don't need*/
		v.findViewById(R.id.ll_view_news_opration_bar).setVisibility(View.GONE);
		v.findViewById(R.id.view_news_last_separator).setVisibility(View.GONE);
	}
	
	@Override
	protected void initViews() {
		llContainer = (LinearLayout)findViewById(R.id.ll_activity_forward_container);
		editForwardCommentContent = (EditText) findViewById(R.id.edit_activity_forward_content);
		addNewsView();
	}

	@Override
	protected void initSetting() {
		
	}

	@Override
	protected void initListener() {
		tvForward.setOnClickListener(this);
	}
	
	/**
	 * Runs after initViews in onCreate, since it fills the views that addNewsView created.
	 */
	@Override
	protected void initData() {
		mImageLoader.displayImage(mNews.getUser().getUserIcon(), ivUserHeader);
		tvName.setText(mNews.getUser().getUserName());
		tvBrowserNumber.setText(String.valueOf(mNews.getBrowserRecord()));
		tvTime.setText(FuzzyDateTimeFormatter.getTimeAgo(this, mNews.getPublishTime()));
		switch(mNews.getType()){
		case 1:
			tvNewsContent.setText(((TextNews)mNews).getText());
			break;
		case 2:
			Task task = ((TaskNews)mNews).getTask();
			// The money value is divided by 100 and shown with two decimals, so 1250 displays as
			// ¥12.50.
			tvTaskMoney.setText(String.format("¥%.2f", task.getMoney()/100.0f));
			tvTaskTitle.setText(task.getTaskName());
			tvTaskStartAddress.setText(task.getTaskStartAddress().location);
			tvTaskTargetAddress.setText(task.getTaskDestinationAddress().location);
			break;
		case 3:
			TextAndImgNews tai = (TextAndImgNews)mNews;
			tvNewsContent.setText(tai.getText());
			showImgs(tai.getImgs());
			break;
		}
	}

	/**
	 * shows the given images in the image container and hides the unused image views
	 * @param address image addresses
	 */
	private void showImgs(ArrayList<String> address){
		// With no addresses, every image view in the container is hidden.
		if(address == null || address.isEmpty()){
			for(int i = llImgsContainer.getChildCount() - 1;i >= 0;i--){
				ImageView iv = (ImageView)llImgsContainer.getChildAt(i);
				iv.setVisibility(View.GONE);
			}
			return;
		}
		int childCount = llImgsContainer.getChildCount();
		// maxAddr is the smaller of address count and child count; with 9 children and 3
		// addresses, the loop below runs i from 6 to 1 and hides children 3 through 8, while with
		// 12 addresses only the first 9 are shown.
		int maxAddr = address.size() > llImgsContainer.getChildCount() ? llImgsContainer.getChildCount() : address.size();
		/** make sure the child size equals with the address*/
		for(int i = childCount - maxAddr;i > 0;i--){
			ImageView iv = (ImageView)llImgsContainer.getChildAt(childCount - i);
			iv.setVisibility(View.GONE);
		}
		View.OnClickListener imgClcikedListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag set in the loop below holds each view's position, so showPictures opens
				// at the tapped image.
				showPictures(address, ((Integer)v.getTag()).intValue());
			}
		};
		for(int i = 0;i < maxAddr;i++){
			ImageView iv = (ImageView)llImgsContainer.getChildAt(i);
			iv.setVisibility(View.VISIBLE);
			iv.setTag(i);
			iv.setOnClickListener(imgClcikedListener);
			mImageLoader.displayImage(address.get(i), iv);
		}
	}
	
	private void onForwardClicked(){
		// Without a login only a toast is shown and nothing is sent; the comment text is sent as
		// typed and may be empty.
		if(ZubuApp.isLogind()){
			showProgressCircle();
			initHandlerAndNewsControllerIfNeed();
			/** request server to forward the News*/
			mNewsController.forwardNews(ZubuApp.getUser_2().getUserId(), mNews, editForwardCommentContent.getText().toString() ,HANDLER_WHAT_FORWARD_NEWS);
		}else{
			showToast(getString(R.string.not_login));
			Log.e(TAG, "invalidate action,don't login!");
		}
	}
	
	/**
	 * Builds the handler and controller on the first forward, so repeat taps reuse them.
	 */
	private void initHandlerAndNewsControllerIfNeed(){
		if(mHandler == null){
			mHandler = new Handler(this, new HandlerCallBack());
		}
		if(mNewsController == null){
			mNewsController = new NewsController(this, mHandler);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case TV_ACTIVITY_FORWRAD_ID:
			onForwardClicked();
			break;
		}
	}
	
    /**
     * Every Response for HANDLER_WHAT_FORWARD_NEWS dismisses the progress circle; success shows a
     * toast and finishes the activity, failure shows a toast and keeps it open for a retry.
     * Returning true marks every message as handled.
     */
    private class HandlerCallBack implements android.os.Handler.Callback{

		@Override
		public boolean handleMessage(Message msg) {
			if(msg.obj instanceof Response){
				Response res = (Response)msg.obj;
				switch(msg.what){
				case HANDLER_WHAT_FORWARD_NEWS:
					dismissProgressCircle();
					if(res.isSuccessful){
						showToast(getString(R.string.forward_successful));
						finish();
					}else{
						Log.e(TAG, "forward news failure");
						showToast(getString(R.string.forward_failure));
					}
					break;
				}
			}
			return true;
		}
    	
    }
}
