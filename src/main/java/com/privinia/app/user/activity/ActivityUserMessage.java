/*
 * Shows another user's profile: fan, follow and task counts, name, age and sex, avatar, a credit
 * ring, four certification pages and a strip of that user's posted images. onCreate reads the
 * viewed user's id from the intent, finds views, attaches listeners and starts two background
 * threads. One fetches the profile and one fetches the first page of images. Each thread writes
 * its results into activity fields and posts a code to the shared handler, which fills the views,
 * starts the credit animation or builds the image adapter. Follow and unfollow requests run on
 * their own threads, and the tag field decides whether a later handler message triggers one
 * profile refetch.
 */
package com.privinia.app.user.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.privinia.ui.activities.ChatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.MyViewPager;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.ZubuActivityBase;
import com.privinia.app.data.fans_edits.Activity_Dynamic_Basics_Edit;
import com.privinia.app.data.fans_edits.Activity_Dynamic_Fans;
import com.privinia.app.dynamic.Activity_Dynamic_Icon_My;
import com.privinia.app.task.OtherUserTaskActivity1;
import com.privinia.app.user.adapter.ImageViewPagerAdapter;
import com.privinia.app.user.adapter.ViewPagerAdapter;
import com.privinia.app.user.fragment.UserAttestationFour;
import com.privinia.app.user.fragment.UserAttestationOne;
import com.privinia.app.user.fragment.UserAttestationThree;
import com.privinia.app.user.fragment.UserAttestationTwo;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.tool.NetworkAddress;
import com.privinia.widget.CircleImageView;
import com.privinia.widget.CircleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 其他用户的基本信息界面
 *
 */



@SuppressLint({ "InflateParams", "ShowToast", "HandlerLeak" })
public class ActivityUserMessage extends ZubuActivityBase implements
		OnClickListener, OnPageChangeListener {

	private LinearLayout chargeback_back; // 返回上一页

	RelativeLayout textView12; // 右上角小圆点

	private LinearLayout user_fans_linear, ll_task; // 中间的好友、关注、发布任务
	TextView TextView04; // 关注数量
	TextView TextView06; // 粉丝数量
	TextView TextView03; // 我的任务数量
	TextView ID,user_name_TV; // 其他用户的ID、用户昵称

	Button attention, chat; // 关注、聊天

	ViewPagerAdapter adapter; // ViewPager的Adapter
	ImageViewPagerAdapter imageAdapter; // 动态图片ViewPager的Adapter

	MyViewPager pager; // ViewPager的控件
	ViewPager ac_userInfo_viewPager_dynamics;


	CircleImageView circleImageView;


	ArrayList<Fragment> list = new ArrayList<Fragment>(); // Fragment的集合
	UserAttestationOne one = new UserAttestationOne(); // 第一个实名认证的Fragment
	UserAttestationTwo two = new UserAttestationTwo(); // 第二个实名认证的Fragment
	UserAttestationThree three = new UserAttestationThree(); // 第三个实名认证的Fragment
	UserAttestationFour four = new UserAttestationFour(); // 第四个实名认证的Fragment

	View image_1, image_2, image_3, image_4; // 认证下面的四个小横线

	TextView text_1, text_2, text_3, text_4; // 认证下面的四个TextView，例如：技能认证、资料认证

	PopupWindow popupWindow; // PopupWindow 用于右上角的小圆点的弹出

	String userId, userName, remark, code,isCare,headPortrait; // 其他用户的user_id号、昵称、备注昵称、联系方式、标记

	RelativeLayout head_select, head_select2; // 点击展示界面

	TextView age_TV; // 年龄
	String age,sex;
	CircleView circleView;
	int credit;
	Toast toast;
	int fansNumber, careNumber, taskNumber; //粉丝数量；关注数量；任务数量

	public static final int IMAAGE_CODE = 0x00000045;
	// 请求码
	public static final int	DATA_FINISH = 0x000000125;

	// 接收返回参数
		Handler handler = new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// The handler is built while the activity is constructed on the main thread, so
				// every case here runs on the UI thread, after a worker thread has written the
				// fields it reads.
				switch (msg.what) {

				// Sent by MyThread2 only after every profile field is parsed; the credit animation
				// starts before the views are filled.
				case DATA_FINISH:
					new MyThread().start(); // 图片上升的线程
					setText();// 显示从服务器获取的数据
					break;

				// ImageThread sends this after appending to imageList and dtMiddleId, even when
				// parsing failed, so the adapter may be built from partial or empty lists.
				case IMAAGE_CODE: 
					imageAdapter = new ImageViewPagerAdapter(ActivityUserMessage.this,imageList,dtMiddleId);
					ac_userInfo_viewPager_dynamics.setAdapter(imageAdapter);
					imageAdapter.notifyDataSetChanged();
					break;
					
				case 12352: // 网络异常，请检查网络..
					Toast.makeText(ActivityUserMessage.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
					break;

				// Acts only while tag is 1, which each tap on the follow button sets. Raising tag
				// to 2 first means a repeated message starts no second refetch, and the refetched
				// data then takes the full-refresh branch of setText because tag is no longer 1.
				case 12345:
					if(tag==1){
						tag++;
						new MyThread2().start();
					}
					
					break;

				// Any other message code shows whatever text NetworkAddress.msg holds at that
				// moment.
				default:
					Toast.makeText(ActivityUserMessage.this, NetworkAddress.msg,2).show();
					break;
				}
				return true;
			}
		});

		// Tap guards for the follow button, both starting at "2". isCareStr becomes "1" after a
		// follow request and isCareStrs becomes "1" after an unfollow. Each path resets the
		// other's guard, so repeated taps on the same action send at most one request until the
		// opposite action runs.
		private String isCareStr = "2";
		private String isCareStrs="2";
		// Set to 1 by every tap on the follow button and raised to 2 once the handler has started
		// the single refetch.
		int tag=0;
		// Parallel lists: index n of imageList and of dtMiddleId describe the same posted item.
		// ImageThread appends to both, and they are never cleared here.
		ArrayList<String> imageList = new ArrayList<String>();
		ArrayList<String> dtMiddleId = new ArrayList<String>();
		
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_message);

		// 好友的id
		if (getIntent() != null && getIntent().hasExtra("userId")) {
			userId = getIntent().getStringExtra("userId");
			UserData fd = new UserData(this);
			//将得到的其他用户的id存入表里
			fd.setElseUserId(userId);
		}

		// 房间查看的跳转
		if (getIntent() != null && getIntent().hasExtra("userIdcha")) {
			userId = getIntent().getStringExtra("userIdcha");
			System.out.println("++++++++++++++++++++++++++个人信息基本信息页面userId:"+userId);
		}

		// The order matters: init must find the views before set attaches listeners and
		// addFragment registers the page listener on pager.
		init(); // 控件初始化
		set(); // 事件
		addFragment(); // 添加四个碎片fragment

		adapter = new ViewPagerAdapter(getSupportFragmentManager(), list); // 数据适配
		
		if (getIntent() != null && getIntent().hasExtra("code")) {
			getIntent().getStringExtra("code");
		}

		pager.setAdapter(adapter); // 适配器
		// Both fetch threads start only after the views and the pager adapter exist, because the
		// handler cases that apply their results touch those views. The threads run at the same
		// time, and either may finish first.
		new MyThread2().start();
		
		
		new ImageThread().start();

	}

	// 新建一个往碎片中添加Fragment的方法
	public void addFragment() {

		// Page order is three, two, one, four, so page 0 shows UserAttestationThree. onClick and
		// setSelect use the same mapping: TextView09 and image_3 belong to page 0, TextView11 and
		// image_1 to page 2.
		list.add(three);
		list.add(two);
		list.add(one);
		list.add(four);

		pager.setOnPageChangeListener(this);
	}

	// 初始化控件
	public void init() {
		chargeback_back = (LinearLayout) findViewById(R.id.chargeback_back);

		textView12 = (RelativeLayout) findViewById(R.id.TextView12);

		user_fans_linear = (LinearLayout) findViewById(R.id.user_fans_linear);

		circleView = (CircleView) findViewById(R.id.ac_userInfo_cirle);

		circleImageView = (CircleImageView) findViewById(R.id.img_personaldata_icon);

		ID = (TextView) findViewById(R.id.ac_person_tvUserrank);

		user_name_TV = (TextView) findViewById(R.id.user_name_TV);

		TextView06 = (TextView) findViewById(R.id.TextView06);
		TextView04 = (TextView) findViewById(R.id.TextView04);
		TextView03 = (TextView) findViewById(R.id.TextView03);
		age_TV = (TextView) findViewById(R.id.age_TV);

		head_select = (RelativeLayout) findViewById(R.id.head_select);
		head_select2 = (RelativeLayout) findViewById(R.id.head_select2);

		toast = new Toast(this);

		pager = (MyViewPager) findViewById(R.id.ac_userInfo_viewPager_authentication);

		image_1 = findViewById(R.id.image_1);
		image_2 = findViewById(R.id.image_2);
		image_3 = findViewById(R.id.image_3);
		image_4 = findViewById(R.id.image_4);

		text_1 = (TextView) findViewById(R.id.TextView11);
		text_2 = (TextView) findViewById(R.id.TextView10);
		text_3 = (TextView) findViewById(R.id.TextView09);
		text_4 = (TextView) findViewById(R.id.TextView08);

		attention = (Button) findViewById(R.id.attention);
		chat = (Button) findViewById(R.id.chat);
		ll_task = (LinearLayout) findViewById(R.id.ll_task);

		ac_userInfo_viewPager_dynamics = (ViewPager) findViewById(R.id.ac_userInfo_viewPager_dynamics);
	}

	// 相应的按钮和事件
	private void set() {

		textView12.setOnClickListener(this);
		chargeback_back.setOnClickListener(this);
		user_fans_linear.setOnClickListener(this);
		circleImageView.setOnClickListener(this);

		text_1.setOnClickListener(this);
		text_2.setOnClickListener(this);
		text_3.setOnClickListener(this);
		text_4.setOnClickListener(this);

		attention.setOnClickListener(this);
		chat.setOnClickListener(this);
		ll_task.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 返回上一页
		case R.id.chargeback_back:
			
			this.finish();
			break;

		// 个人页面右上角的小圆点
		case R.id.TextView12:

			showPupWindow();
			break;
			
		//动态接入页面点击事件
		case R.id.ac_userInfo_dynamicsBox:
			Intent intent =new Intent(this, Activity_Dynamic_Icon_My.class);
			startActivity(intent);
			break;

		// 图像放大
		case R.id.img_personaldata_icon:
			headDialog();
			break;
			
		//查看粉丝信息
		case R.id.user_fans_linear:
			Intent intent2 =new Intent(this, Activity_Dynamic_Fans.class);
			intent2.putExtra("else", 123);
			startActivity(intent2);
			break;

		// 关注好友
		case R.id.attention:
			tag=1;
			// isCare "1" from the server means the viewed user is already followed, so this branch
			// unfollows. A null or any other value, for example before the profile fetch finishes,
			// takes the follow branch. The button's look changes at once, without waiting for the
			// server's answer.
			if (!"".equals(isCare)&&"1".equals(isCare)) {
				if(!isCareStrs.equals("1")){
					isCareStrs="1";
					isCareStr="2";
					new CancelAttentionThread().start();
					attention.setBackgroundResource(R.drawable.buttombtn_selector);
					attention.setText("关注");
					Toast.makeText(this, "取消关注", 2).show();
				}

			} else {

				// Following first sends a contact request through the chat SDK with the prefixed
				// id, after turning off always-accept for invitations. It then asks the server to
				// add the follow on a thread. An SDK exception is caught and printed, so the
				// server request is still sent.
				if (!"1".equals(isCareStr)) {
					isCareStr = "1";
					isCareStrs = "2";
					//调用环信 添加好友
					//参数为要添加的好友的username和验证理由
					try 
					{
						//设置是否自动加为好友；false：手动加为好友
						EMChatManager.getInstance().getChatOptions().setAcceptInvitationAlways(false);
						EMContactManager.getInstance().addContact( "zubu_" + userId,"userIdmg");
						System.out.println("添加好友成功："+userId);
					} catch (Exception e) {
						System.out.println("添加好友失败");
					}
					
					//添加关注人    调用服务器接口
					new AttentionThread().start();
					 
					Toast.makeText(this, "关注成功", 2).show();

				}

			}
			break;
			//发布任务
		case R.id.ll_task:
			gotoMyTask();
			break;

		case R.id.TextView09:
			pager.setCurrentItem(0);
			break;

		case R.id.TextView10:
			pager.setCurrentItem(1);
			break;

		case R.id.TextView11:
			pager.setCurrentItem(2);
			break;

		case R.id.TextView08:
			pager.setCurrentItem(3);
			break;

		// 聊天
		case R.id.chat:
			Intent mIntent = new Intent(this, ChatActivity.class);
				//用户的环信id
				mIntent.putExtra("friends_id", "zubu_" + userId);
				System.out.println("用户的id");
				//用户昵称
				mIntent.putExtra("friendName", userName);
				String imgUrlStr = new UserData(this).getUserHead();
				mIntent.putExtra("wotouxianguri", imgUrlStr);
				mIntent.putExtra("touxianguri", headPortrait);
				startActivity(mIntent);
			
			break;
		
		default:
			break;
		}
	}

	// 自己的任务用model 2，其他用户的任务用model 3
	private void gotoMyTask() {
		int model;
		int cuserId;
		// parseInt throws NumberFormatException when userId is null or not numeric. For example,
		// userId "15" with an own id of 15 gives model 2 with id 15, and any other id gives model
		// 3 with the viewed user's id.
		if (Integer.parseInt(userId)==com.privinia.Zubu.getZubuUserId()) {
			model=2;
			cuserId=com.privinia.Zubu.getZubuUserId();
		}else{
			model=3;
			cuserId=Integer.parseInt(userId);
		}
		Intent ints=new Intent(this,OtherUserTaskActivity1.class);
		ints.putExtra("model", model);
		ints.putExtra("userId", cuserId);
		startActivity(ints);
	}

	// 显示从服务器获取的数据
	public void setText() {
		// tag 1 means the follow button was tapped and no refetch has started yet. In that case
		// only the follow button (when isCare is "1") and the fan count are refreshed, and every
		// other view keeps its value.
		if(tag==1){
        if(isCare.equals("1")){
        	chat.setClickable(true);
			chat.setBackgroundResource(R.drawable.buttombtn_selector);
			attention.setBackgroundResource(R.drawable.button_gray);
			attention.setText("取消关注");
        }
        
        TextView06.setText(fansNumber+"");
        
 	   }else{
 		ID.setText("ID:"+userId);
 		TextView06.setText(fansNumber+"");// 粉丝数量
 		TextView04.setText(careNumber+"");// 关注数量
 		TextView03.setText(taskNumber+"");// 我的任务数量
 		//定义用户昵称
 		user_name_TV.setText(userName);// 昵称
 		age_TV.setText(age); // 年龄
 		
 		// Sex "1" gets the male icon and "0" the female icon. Any other value, including null or
 		// empty, gets the unknown icon.
 		if(sex!=null&&sex.equals("1"))
 		age_TV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_man, 0, 0, 0);
 		else if(sex!=null&&sex.equals("0"))
 		age_TV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_women, 0, 0, 0);
 		else
 		age_TV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_unknow, 0, 0, 0);
 		
 		// The small avatar loads the raw headPortrait address, while the enlarged dialog loads the
 		// head() variant.
 		ImageLoader.getInstance().displayImage(headPortrait, circleImageView,ImgLoaderConfig.imageLoaderOptionsDefault());
 		System.out.println("isCare+++++++++++++"+isCare);
 		System.out.println(head(headPortrait)+"---------------------------");
 		if("1".equals(isCare)){
 			chat.setClickable(true);
 			chat.setBackgroundResource(R.drawable.buttombtn_selector);
 			attention.setBackgroundResource(R.drawable.button_gray);
 			attention.setText("取消关注");
 		}
 		System.out.println(headPortrait+",图片地址");
 		
 	   }
		
	}

	// new 类继承Thread, 实现run方法
	int i = 0;

	// The counter i is a field, not a local, and is never reset. A second run continues from where
	// the first stopped, and it exits at once if credit has not grown.
	class MyThread extends Thread {

		public void run() {
			while (i<credit) {
				circleView.setProgress(i);
				// The label follows i/250: 0–249 gives the first label, 250–499 the second,
				// 500–749 the third and 750–999 the fourth, while 1000 and above leave the text
				// unchanged. For example, credit 600 stops at i 599, showing the third label after
				// about 6 seconds of 10 ms steps.
				switch (i/250) {
				case 0:
					circleView.setText("信誉初级");
					break;
				case 1:
					circleView.setText("信誉一般");
					break;
				case 2:
					circleView.setText("信誉优良");
					break;
				case 3:
					circleView.setText("信誉极好");
					break;
				default:
					break;
				}
				i++;
				try {
					sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} 
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// This keeps the underline in step with the page for swipes as well as for taps on the
		// four labels.
		setSelect(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	// Each valid page shows exactly one of the four underlines, and positions outside 0–3 leave
	// them as they are.
	public void setSelect(int position) {
		switch (position) {
		case 0:
			
			image_3.setVisibility(View.VISIBLE);
			image_2.setVisibility(View.GONE);
			image_1.setVisibility(View.GONE);
			image_4.setVisibility(View.GONE);
			break;
		case 1:
	
			image_1.setVisibility(View.GONE);
			image_2.setVisibility(View.VISIBLE);
			image_3.setVisibility(View.GONE);
			image_4.setVisibility(View.GONE);
			break;
		case 2:
		
			image_3.setVisibility(View.GONE);
			image_2.setVisibility(View.GONE);
			image_1.setVisibility(View.VISIBLE);
			image_4.setVisibility(View.GONE);
			break;

		case 3:

			image_1.setVisibility(View.GONE);
			image_2.setVisibility(View.GONE);
			image_3.setVisibility(View.GONE);
			image_4.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public void showPupWindow() {

		View view = LayoutInflater.from(ActivityUserMessage.this).inflate(
				R.layout.pupwindow_message, null);
		
		Button user_message, user_name, report, blacklist;

		user_message = (Button) view.findViewById(R.id.user_message);
		user_name = (Button) view.findViewById(R.id.user_name);
		report = (Button) view.findViewById(R.id.report);
		blacklist = (Button) view.findViewById(R.id.blacklist);

		user_message.setOnClickListener(new MyOnClickListener());
		user_name.setOnClickListener(new MyOnClickListener());
		report.setOnClickListener(new MyOnClickListener());
		blacklist.setOnClickListener(new MyOnClickListener());

		// The last argument makes the popup focusable. Together with the background drawable set
		// below, this lets a tap outside close it.
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchable(true);

		// Returning false lets every touch reach the popup's own buttons in the normal way.
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});

		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				android.R.drawable.ic_popup_sync));

		// The popup is anchored below the dot view and shifted 20 pixels to the right.
		popupWindow.showAsDropDown(textView12, 20, 0);
		
	}

	// One listener class serves all four popup buttons. Only the profile-edit entry dismisses the
	// popup before starting its screen.
	class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.user_message:

				Intent intent = new Intent(ActivityUserMessage.this,
						Activity_Dynamic_Basics_Edit.class);
				intent.putExtra("code", "2");
				popupWindow.dismiss();
				startActivity(intent);
				break;

			case R.id.user_name:
				remarkDialog();
				break;

			case R.id.report:
				Intent intent2 = new Intent(ActivityUserMessage.this,
						ActivityUserReport.class);
				startActivity(intent2);
				break;

			case R.id.blacklist:
				blacklistDialog();
				break;

			default:
				break;
			}
		}

	} 

	class RemarkThread extends Thread {

		public void run() {
		}
	}

	// 备注姓名
	public void remarkDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.user_message_dialog);

		final EditText editText = (EditText) dialog.findViewById(R.id.edit);

		Button positiveButton = (Button) dialog
				.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) dialog
				.findViewById(R.id.negativeButton);
		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed text is kept in the remark field. The cancel button leaves remark
				// unchanged.
				remark = editText.getText().toString().trim();
				dialog.dismiss();
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();
	}

	// 加入黑名单
	public void blacklistDialog() {

		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);

		TextView text = (TextView) dialog.findViewById(R.id.text);
		// The dialog shows a confirmation text, and both of its buttons only close it.
		text.setText("是否拉黑该用户.拉黑后不再接收对方信息,好友列表将自动删除");

		Button positiveButton = (Button) dialog
				.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) dialog
				.findViewById(R.id.negativeButton);
		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();
	}

	// 在靠近末尾的扩展名的点前插入"_"
	public String head(String head){
		// Copies the string character by character and inserts "_" before any dot that lies in the
		// last five characters, where an extension would be.
		String address ="";
		Character d = '.';
		for(int i = 0; i < head.length(); i++) {
			Character s=head.charAt(i);
			if(s.equals(d)){
				System.out.println("---------------=============================");
				// The test i > length-6 holds only for the last five positions. For "a/b.jpg"
				// (length 7), the dot at index 3 is past 1, giving "a/b_.jpg". For "img.v2/a"
				// (length 8), the dot at index 3 is not past 2, so the string stays the same.
				// Empty input returns "", and null input throws NullPointerException.
				if(i>head.length()-6){
					System.out.println("---222222222222222222222------------=============================");
					address = address + "_";
				}
			}
			address = address + s;
		}
		return address;
	}

	//展示大图
	public void headDialog(){
		final Dialog dialog = new Dialog(this, R.style.SetDialog);
		dialog.setContentView(R.layout.head_magnify);
		ImageView head = (ImageView) dialog.findViewById(R.id.head);
		head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The enlarged image uses the underscored address from head(). A tap on the image or
		// outside the dialog closes it.
		ImageLoader.getInstance().displayImage(head(headPortrait), head, ImgLoaderConfig.imageLoaderOptionsDefault());
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
	}
	
	//获取其他好友的个人信息
		class MyThread2 extends Thread {
			public void run() {
				// The key and value lists are parallel: each parameter name is paired with the
				// value at the same index.
				List<String> key = new ArrayList<String>(); // 请求参数的key
				List<Object> value = new ArrayList<Object>(); // 请求参数

				key.add("userId");
				value.add(userId); // 其他用户的id
				key.add("fansId");
				UserData udf = new UserData(ActivityUserMessage.this);
				value.add(udf.getUserId()); // 自己的userId

				String result = new NetworkAddress().request(
						NetworkAddress.ADDRESS_USER_DATA, key, value);
				System.out.println(result+"返回的数据");
				// The raw result is passed with the shared handler to NetworkAddress.getValue
				// before it is parsed here.
				NetworkAddress.getValue(result,handler);

				try {
					JSONObject object = new JSONObject(result);
					// getJSONObject throws when data, number or userBasicInfo is missing, so the
					// method returns without sending DATA_FINISH and the views keep their old
					// values. Missing keys inside those objects give 0 through optInt and ""
					// through optString instead.
					JSONObject data  = object.getJSONObject("data");
					JSONObject number  = data.getJSONObject("number");
					JSONObject userBasicInfo  = data.getJSONObject("userBasicInfo");
					
					fansNumber = number.optInt("fansNumber");
					careNumber = number.optInt("careNumber");
					taskNumber = number.optInt("taskNumber");
					sex = userBasicInfo.optString("sex");
					age = userBasicInfo.optString("age");
					isCare = userBasicInfo.optString("isCare");
					userName = userBasicInfo.optString("userName");
					headPortrait = userBasicInfo.optString("headPortrait");
					credit = userBasicInfo.optInt("credit");
					System.out.println("credit="+credit);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}

				// Sent only after every field above is written, so the handler never reads a
				// half-parsed profile.
				handler.sendEmptyMessage(DATA_FINISH);
			}
		}

		// 添加关注的线程
		class AttentionThread extends Thread {

			@Override
			public void run() {

				List<String> key = new ArrayList<String>(); // 请求参数的key
				List<Object> value = new ArrayList<Object>(); // 请求参数

				key.add("userId"); // 其他用户id
				value.add(userId);// 接收的其他用户的id  作为请求参数  添加到了 参数列表
				
				
				key.add("fansId");
				UserData udf = new UserData(ActivityUserMessage.this);
				value.add(udf.getUserId());

				// The follow result is only handed to NetworkAddress.getValue with the handler. No
				// local state is parsed from it.
				String result = new NetworkAddress().request(
						NetworkAddress.ADDRESS_attention, key, value);
				NetworkAddress.getValue(result,handler);

			}
		}
		
		

		// 取消关注 的线程
		class CancelAttentionThread extends Thread {

			@Override
			public void run() {

				List<String> key = new ArrayList<String>(); // 请求参数的key
				List<Object> value = new ArrayList<Object>(); // 请求参数

				key.add("userId"); // 其他用户id
				value.add(userId);// 接收的其他用户的id  作为请求参数  添加到了 参数列表
				
				key.add("fansId");
				UserData udf = new UserData(ActivityUserMessage.this);
				value.add(udf.getUserId());	
				// This sends the same two parameters as AttentionThread, to the cancel-follow
				// address.
				String result = new NetworkAddress().request(
						NetworkAddress.ADDRESS_cancel_attention, key, value);
				
				 NetworkAddress.getValue(result,handler);
			}
		}
		
	//获取其他用户的动态图片
		class ImageThread extends Thread {
			public void run() {
				List<String> key = new ArrayList<String>(); // 请求参数的key
				List<Object> value = new ArrayList<Object>(); // 请求参数

				key.add("userId");
				value.add(userId); // 其他用户的id
				// Only the first page of images is requested, and this thread runs once per
				// activity.
				key.add("currentPage");
				value.add("1"); // 页码

				String result = new NetworkAddress().request(
						NetworkAddress.ADDRESS_USER_MESSAGE_IMAGE, key, value);
				System.out.println(result+"我获取的数据");

				try {
					JSONObject object = new JSONObject(result);
					JSONArray data  = object.getJSONArray("data");
					for(int i=0;i<data.length();i++){
						JSONObject object2  = data.getJSONObject(i);
						// Each url passes through head() before it is stored, so the image strip
						// and the enlarged avatar use the same underscored form.
						imageList.add(head(object2.optString("url")));
						dtMiddleId.add(object2.optString("dtMiddleId"));
					}
							
				   System.out.println(imageList.toString()+"图片地址");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// This is sent whether or not parsing succeeded, so the handler always builds an
				// adapter from whatever the lists hold.
				handler.sendEmptyMessage(IMAAGE_CODE);
			}
		}

}
