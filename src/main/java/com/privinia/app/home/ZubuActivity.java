/*
 * Main home screen after login. It shows four list fragments in a swipeable pager under a tab
 * strip, and it can swap that pager for a map fragment. A side drawer shows the user's head image,
 * name and presence state. onCreate runs in a fixed order: it sets the static instance and
 * registers the page-switch receiver, attaches the layouts, binds views in init, and only then
 * calls update, userState, Pagers and getMessageNum, because each of those uses the bound view
 * fields. onResume refreshes the badge counts and drawer data, and onDestroy unregisters the
 * receiver that onCreate registered.
 */
package com.privinia.app.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.model.LatLng;
import com.easemob.chatuidemo.activity.HuanXinXiaoXiMainActivity;
import com.nineteen.interest.networkbitmap.BitmapUtil;
import com.umeng.analytics.Analytics;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateConfig;
import com.umeng.update.UpdateResponse;
import com.privinia.MyViewPager;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.Zubu;
import com.privinia.ZubuBaseFragment;
import com.privinia.ZubuBaseFragmentActivity;
import com.privinia.ui.activities.GuideActivity;
import com.privinia.amap.Constent;
import com.privinia.amap.Fujinpaoke;
import com.privinia.app.auction.AuctionActivity;
import com.privinia.app.auction.AuctionInTaskFragment;
import com.privinia.app.cooperativeextension.CooperativeExtensionActivity;
import com.privinia.app.dynamic_fragment.Dynamic_Fragment_Listing;
import com.privinia.app.mymission.MyMissionActivity;
import com.privinia.app.task.JSON;
import com.privinia.app.task.RequestURLUtils;
import com.privinia.app.task.TaskFragment;
import com.privinia.ui.activities.MyActivityUserAccountXiangqing;
import com.zxing.GenerateQrActivity;
import com.privinia.app.user.activity.UserInfoActivity;
import com.privinia.app.user.activity.UserSet;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbAppUtil;
import com.privinia.receiver.UnMessageReceiver;
import com.privinia.receiver.UnMessageTask;
import com.privinia.tool.NetworkAddress;
import com.privinia.tool.SystemBarTintManager;
import com.privinia.app.ZubuLog;
import com.privinia.tool.toast.ZubuToast;
import com.privinia.widget.CircleImageView;
import com.privinia.widget.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose single onClick handles the drawer toggle, the map/list switch, the four tabs, the
 * publish-type buttons and the side menu items. Other classes can reach it through the static
 * instance field or through the ACTION broadcast, which moves the pager to the page index carried
 * in DATA.
 */
@SuppressLint({ "ResourceAsColor", "InlinedApi" }) 
public class ZubuActivity extends ZubuBaseFragmentActivity implements View.OnClickListener {
	// Log tag used by onClick and by the nearby-people request and its callbacks.
	private static final String TAG = "[ZubuActivity.class]";
	/** 广播事件名称 */
	public static final String ACTION = "com.privinia.app.home.ZubuActivity.Action.ChangeFrragment";
	/** 广播数据 */
	public static final String DATA = "com.privinia.app.home.ZubuActivity.Intent.Data";

	/** 首页 实例 ,从外部调用切换fragment */
	public static ZubuActivity instance;

	/** 专订首页4个个Fragment的ViewPager */
	private MyViewPager pager;
	/** Fragment适配器 */
	AdapterZubuFragment adapterFragment;

	/** 地图显示fragment要求 */
	MapFragmentPager fragmentPager = null;

	/** 个性需求 消息数 */
	Button task_num;
	/** 拍卖 消息数 */
	Button au_num;
	/** 动态 消息数 */
	Button message_num;

	/*************************************** 左滑菜单 侧边栏内容 ******************************************/
	/**
	 * 用户头像，点击后跳转到个人信息
	 */
	CircleImageView view_zubu_menu_userHead;
	/**
	 * 用户专订状态
	 */
	TextView view_zubu_menu_userState;
	/**
	 * 用户名
	 */
	TextView view_zubu_menu_userName;

	/**
	 * 初始话组件
	 */
	LinearLayout ac_zubu_viewPagerHeader;
	// Container holding the tab pager; it is shown while fragment_2, which hosts the map fragment,
	// is hidden, and the reverse.
	FrameLayout fragment;
	FrameLayout fragment_2;
	// Exactly one of these two buttons is visible at a time: ac_zubu_mapOrTaskList switches to the
	// map, and zubu_task_list switches back to the lists.
	ImageView ac_zubu_mapOrTaskList, zubu_task_list;

	/******************************************************************************/
	/** 任务列表 */
	public static String flag = "7";
	/**
	 * 当前选中的任务类型
	 */
	public int taskTypeId;

	/** 切换Fragment的广播接收者 */
	public ChangeFragment receiver;

	/** 用户数据 */
	UserData data;
	
	/** 后台更新 */
	public void update() {
		// Starts an update check, then configures the listener, popup and notification options and
		// starts a second check with those settings.
		UmengUpdateAgent.update(this);
		PackageManager manager;
		PackageInfo info = null;
		try {
			manager = getPackageManager();
			// If package lookup throws, the empty catch below swallows it, and none of the
			// listener setup after this line runs.
			info = manager.getPackageInfo(getPackageName(), 0);
			String version = info.versionName;
			System.out.println("获得当前的版本" + "：" + version);
			UmengUpdateAgent.setUpdateAutoPopup(false);
			// Status 0 opens the update dialog with the returned response and status 3 shows a
			// short toast; any other status is ignored.
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
					switch (updateStatus) {
						case 0: // has update
							UmengUpdateAgent.showUpdateDialog(ZubuActivity.this, updateInfo);
							break;
						case 3: // time out
							Toast.makeText(ZubuActivity.this, "超时", Toast.LENGTH_SHORT).show();
							break;
						}
					}
			});
			// Auto popup is off while the listener is installed and turned back on before the
			// second update call.
			UmengUpdateAgent.setUpdateAutoPopup(true);
			UmengUpdateAgent.setRichNotification(true);
			UmengUpdateAgent.update(this);
			UpdateConfig.setDebug(true);

			// Download start records an analytics count keyed by the current user id; download end
			// installs the file at the path the agent reports.
			UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
				public void OnDownloadStart() {

	                HashMap<String, String> map = new HashMap<String, String>();
	            	map.put("userId",new UserData(ZubuActivity.this).getUserId());
					Analytics.zbUpdateCount(ZubuActivity.this,map);
				}
				
				@Override
				public void OnDownloadUpdate(int arg0) {
				}
	
				@Override
				public void OnDownloadEnd(int result, String file) {
					System.out.println("获得下载的文件地址：" + file);
					// startInstall takes a File, so the reported path string is wrapped here.
					File f = new File(file);
					System.out.println("获得下载的文件地址：" + f.getPath());
					UmengUpdateAgent.startInstall(ZubuActivity.this, f);
				}
			});
		} catch (Exception e) {
		}
	}

	/** 修复样式 */
	@SuppressLint("InlinedApi")
	private void applyKitKatTranslucency() {
	}

	/**
	 * 设置状体栏 透明
	 * 
	 * @param on
	 *            是否设置透明
	 */
	private void setTranslucentStatus(boolean on) {
		// Sets or clears only the translucent-status bit. OR-ing with bits adds it and AND-ing
		// with ~bits removes it, leaving every other window flag as it was before setAttributes
		// applies the result.
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UserData must exist before init, which reads the head URL and user name from it.
		data = new UserData(this);
		// Must run before registorChangeFragmentReceiver, which calls instance.getReceiver(); on a
		// first launch instance would otherwise still be null.
		instance = this;

        //透明状体栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            Window win = getWindow();
            // The translucent status flag exists only from KitKat (API 19), so older devices skip
            // both the flag and the tint manager.
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            //启用状态栏着色
            tintManager.setStatusBarTintResource(0);//状态栏无背景
        }
        
        // Paired with the unregister call in onDestroy; the receiver object is kept in the
        // receiver field for that purpose.
        registorChangeFragmentReceiver();

		// Both layouts must be attached before init, whose findViewById calls look up views from
		// the menu and from the content.
		addLeftMenuView(R.layout.view_zubu_menu);
		addContentView(R.layout.activity_zubu);
		
		// Created once and reused each time the map button replaces fragment_2's contents.
		fragmentPager = new MapFragmentPager();

		/** 加载view */
		init();
		/**更新*/
		update();
		/**修改当前状体*/
		userState();
		
		/** 初始化 ViewPager */
		Pagers();
		/** 获取消息数目 */
		getMessageNum();
		
	}
	
	/**
     * 
     * @Title: getMessageNum
     * @Description: 更新个人信息消息数目
     */
    public void getMessageNum(){
    	// Posts the user id and reads data.auctionCount and data.taskMsgCount from the reply. This
    	// also sets the shared abHttpUtil field, which peopleNearby later replaces.
    	abHttpUtil= AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("userId", data.getUserId());
        abHttpUtil.post(NetworkAddress.ADDRSES_MESSAGE_NUM, params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                    	try {
							JSONObject json = new JSONObject(content);
							JSONObject dataNum= json.getJSONObject("data");
							// optInt returns 0 when the key is missing, so an absent count hides
							// its badge.
							int auNum = dataNum.optInt("auctionCount");
							int taskNum = dataNum.optInt("taskMsgCount");
							
							// For example, auctionCount 5 shows the badge with text "5" and a
							// count of 0 hides it. A negative count matches neither branch and
							// leaves the badge as it was.
							if(auNum > 0 ){
								au_num.setVisibility(View.VISIBLE);
								au_num.setText(auNum + "");
							}else if(auNum == 0){
								au_num.setVisibility(View.GONE);
							}
							
							
							if(taskNum > 0 ){
								task_num.setVisibility(View.VISIBLE);
								task_num.setText(taskNum+"");
							}else if(taskNum == 0){
								task_num.setVisibility(View.GONE);
							}
		                	
							} catch (JSONException e) {
								e.printStackTrace();
							}
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                            Throwable error) {
                    }
                });
    	
    }

	// False until the first onResume, so the message count fetched in onCreate is not requested
	// twice on launch.
	boolean tag =false;
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume after the first one fetches the badge counts again.
		if( tag ){
			System.out.println("数据重新请求了------------------------------------");
			getMessageNum();
		}
		tag = true;
		// State, head image and name are reloaded from UserData so that values saved while another
		// screen was in front appear on return.
		userState();
		/** 更新头像 */
		FinalBitmap.create(this).display(view_zubu_menu_userHead, data.getUserHead());
		view_zubu_menu_userName.setText(data.getUserName());
		// Push SDK resume, paired with JPushInterface.onPause in onPause.
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	/** 初始化控件 */
	public void init() {
		view_zubu_menu_userHead = (CircleImageView) findViewById(R.id.view_zubu_menu_userHead);
		view_zubu_menu_userState = (TextView) findViewById(R.id.view_zubu_menu_userState);
		view_zubu_menu_userName = (TextView) findViewById(R.id.view_zubu_menu_userName);
		// Loads the head image at startup; onResume displays it again through FinalBitmap.
		BitmapUtil.getInstance().download(data.getUserHead(), "", view_zubu_menu_userHead);
		view_zubu_menu_userName.setText(data.getUserName());
		// getData is requested when either the stored head URL or the stored name is an empty
		// string.
		if( data.getUserHead().equals("") || data.getUserName().equals("")){
			getData();
		}
		zubu_task_list = (ImageView) findViewById(R.id.zubu_task_list);
		ac_zubu_viewPagerHeader = (LinearLayout) findViewById(R.id.ac_zubu_viewPagerHeader);
		ac_zubu_mapOrTaskList = (ImageView) findViewById(R.id.ac_zubu_mapOrTaskList);
		fragment = (FrameLayout) findViewById(R.id.fragment);
		fragment_2 = (FrameLayout) findViewById(R.id.fragment_2);
		task_num = (Button) findViewById(R.id.task_num);
		au_num = (Button) findViewById(R.id.au_num);		
		message_num = (Button) findViewById(R.id.message_num);

	}
	
	public void getData(){
		
	}
	
	/**
	 * 
	 * @Title: userState
	 * @Description:更改当前用户状体
	 */
	public void userState() {
		// Maps the stored state to a left icon: "0" visible, "-1" busy, "-2" invisible. Any other
		// value leaves the current icons unchanged. The drop_down icon on the right marks the
		// label as opening the state popup.
		String userState = data.getUserState();
		if (userState.equals("0")) {
			view_zubu_menu_userState.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.user_state_visible, 0, R.drawable.drop_down, 0);
		} else if (userState.equals("-1")) {
			view_zubu_menu_userState.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.user_state_busy, 0, R.drawable.drop_down, 0);
		} else if (userState.equals("-2")) {
			view_zubu_menu_userState.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.user_state_invisible, 0, R.drawable.drop_down, 0);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the drawer so it is not still open when the user comes back to this screen.
		mDrawerLayout.closeDrawers();
		JPushInterface.onPause(this);
	}

	// ###########################################################################
	// ###########################################################################
	// ###################<<单声明： 个性需求，全新雇佣，拍卖
	// 雇佣，动态>>#####################
	/**
	 * 设置显示的Fragment
	 */
	public void Pagers() {
		// Runs from onCreate and again each time the user returns from the map, building a new
		// adapter and a new set of fragments every time.
		pager = (MyViewPager) findViewById(R.id.ac_zubu_viewPager);
		adapterFragment = new AdapterZubuFragment(getSupportFragmentManager());
		pager.setAdapter(adapterFragment);
		// Must follow setAdapter, because setFragments fills the adapter and calls setCurrentItem
		// on this pager.
		setFragments();
		// ###################<<命名：滑动改变Fragment产生的事件监听>>###################
		ViewPager.OnPageChangeListener oListener = new ViewPager.OnPageChangeListener() {
			// 滑动完成
			@Override
			public void onPageSelected(int postion) {
				// A page change updates both the tab highlight and the prompt icon, keeping the
				// strip in step with swipes and tab clicks.
				changeFragment(postion);
				updateFragmentState(postion);
			}

			// 滑动中
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
		// The listener is attached after setFragments, so the initial setCurrentItem there does
		// not reach it; that is why setFragments calls changeFragment itself.
		pager.setOnPageChangeListener(oListener);
	}

	/**
	 * 设置多个Fragment的——创建
	 */
	@SuppressWarnings("unchecked")
	protected void setFragments() {

		// The list index decides the tab: index 0 is fragment1 with type 1, index 1 is fragment
		// with type 0, then the auction list at 2 and the dynamic list at 3, matching navigation
		// items 0 to 3.
		TaskFragment fragment = TaskFragment.newInstance();
		fragment.GET_TASK_LIST_TYPE = 0;
		fragment.setTitle("个性需求");

		TaskFragment fragment1 = TaskFragment.newInstance();
		fragment1.GET_TASK_LIST_TYPE = 1;
		fragment1.setTitle("全新雇佣");

		AuctionInTaskFragment auction = new AuctionInTaskFragment();
		auction.setTitle("拍卖");

		Dynamic_Fragment_Listing dynamic = new Dynamic_Fragment_Listing();
		dynamic.setTitle("动态");

		ArrayList<ZubuBaseFragment> fragments = new ArrayList<ZubuBaseFragment>();
		fragments.add(fragment1);
		fragments.add(fragment);
		fragments.add(auction);
		fragments.add(dynamic);

		adapterFragment.setFragments(fragments);

		// Page 3 opens only when the launch intent carries extra "7" equal to flag ("7"). A
		// missing extra gives null, flag.equals(null) is false, and page 0 opens.
		String str1 = getIntent().getStringExtra("7");
		if (ZubuActivity.flag.equals(str1)) {
			pager.setCurrentItem(3);
			changeFragment(3);
		} else {
			pager.setCurrentItem(0);
			changeFragment(0);
		}

		pager.setScrollble(true);
		// -1 matches none of the branches, so all four tabs get the "no message" icon.
		updateFragmentState(-1);

	}

	/**
	 * 根据菜单切换位置切换内容
	 * 
	 * @param postion
	 */
	protected void changeFragment(int postion) {
		// Resets all four tabs and then highlights one; a position outside 0–3 leaves every tab
		// unselected.
		findViewById(R.id.ac_zubu_navigationItem0).setBackgroundResource(R.drawable.selecter_navigation_unselect);
		findViewById(R.id.ac_zubu_navigationItem1).setBackgroundResource(R.drawable.selecter_navigation_unselect);
		findViewById(R.id.ac_zubu_navigationItem2).setBackgroundResource(R.drawable.selecter_navigation_unselect);
		findViewById(R.id.ac_zubu_navigationItem3).setBackgroundResource(R.drawable.selecter_navigation_unselect);
		if (postion == 0) {
			findViewById(R.id.ac_zubu_navigationItem0).setBackgroundResource(R.drawable.selecter_navigation_selected);
		} else if (postion == 1) {
			// taskTypeId becomes 0 on position 1 and 1 on position 2; positions 0 and 3 keep the
			// previous value.
			taskTypeId = 0;
			findViewById(R.id.ac_zubu_navigationItem1).setBackgroundResource(R.drawable.selecter_navigation_selected);
			findViewById(R.id.ac_zubu_navigationItem1).setBackgroundResource(R.drawable.selecter_navigation_selected);
		} else if (postion == 2) {
			taskTypeId = 1;
			findViewById(R.id.ac_zubu_navigationItem2).setBackgroundResource(R.drawable.selecter_navigation_selected);
			findViewById(R.id.ac_zubu_navigationItem2).setBackgroundResource(R.drawable.selecter_navigation_selected);
		} else if (postion == 3) {
			findViewById(R.id.ac_zubu_navigationItem3).setBackgroundResource(R.drawable.selecter_navigation_selected);
		}
	}

	/**
	 * 更新导航提示状态
	 * 
	 * @param postion
	 */
	protected void updateFragmentState(int postion) {
		Drawable drawable = getResources().getDrawable(R.drawable.zubu_prompt_message);
		// setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to the
		// minimum size; with empty bounds the icon would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		
		Drawable drawableno = getResources().getDrawable(R.drawable.zubu_prompt_message_no);
		drawableno.setBounds(0, 0, drawableno.getMinimumWidth(),drawableno.getMinimumHeight());
		
		
		((TextView) findViewById(R.id.ac_zubu_navigationItemText0)).setCompoundDrawables(null, null, drawableno, null);
		((TextView) findViewById(R.id.ac_zubu_navigationItemText1)).setCompoundDrawables(null, null, drawableno, null);
		((TextView) findViewById(R.id.ac_zubu_navigationItemText2)).setCompoundDrawables(null, null, drawableno, null);
		((TextView) findViewById(R.id.ac_zubu_navigationItemText3)).setCompoundDrawables(null, null, drawableno, null);
		if (postion == 0) {
			((TextView) findViewById(R.id.ac_zubu_navigationItemText0)).setCompoundDrawables(null, null, drawable, null);
		} else if (postion == 1) {
			((TextView) findViewById(R.id.ac_zubu_navigationItemText1)).setCompoundDrawables(null, null, drawable, null);
		} else if (postion == 2) {
			((TextView) findViewById(R.id.ac_zubu_navigationItemText2)).setCompoundDrawables(null, null, drawable, null);
		} else if (postion == 3) {
			((TextView) findViewById(R.id.ac_zubu_navigationItemText3)).setCompoundDrawables(null, null, drawable, null);
		}
	}

	// ###################<<单声明结束>>#################
	// ###########################################################################

	final static public int REQUEST_CODE_DTS = 4;
	final static public int RESULT_CODEs = 3;

	/****************************** 侧滑按钮的监听 ***************************/
	@Override
	public void onClick(View view) {
		ZubuLog.i(TAG, "侧栏点击监听" + view);
		Intent intent;
		switch (view.getId()) {
			case R.id.ac_zubu_menu:
				// Toggles the drawer anchored at the start edge.
				if (mDrawerLayout.isDrawerOpen(Gravity.START))
					mDrawerLayout.closeDrawers();
				else
					mDrawerLayout.openDrawer(Gravity.START);
				break;
			case R.id.ac_zubu_near:
				peopleNearby();
				break;
			case R.id.ac_zubu_mapOrTaskList:
				// Shows the single map fragment in fragment_2, hides the pager container and tab
				// header, and shows the back-to-list button.
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment_2, fragmentPager).commit();
				zubu_task_list.setVisibility(View.VISIBLE);
				fragment.setVisibility(View.GONE);
				fragment_2.setVisibility(View.VISIBLE);
				ac_zubu_mapOrTaskList.setVisibility(View.GONE);
				ac_zubu_viewPagerHeader.setVisibility(View.GONE);
				break;
			case R.id.zubu_task_list:
				// Reverses the map switch; the rebuilt pager starts again on page 0, or on page 3
				// when the launch extra matches flag.
				Pagers();
				fragment_2.setVisibility(View.GONE);
				zubu_task_list.setVisibility(View.GONE);
				fragment.setVisibility(View.VISIBLE);
				ac_zubu_mapOrTaskList.setVisibility(View.VISIBLE);
				ac_zubu_viewPagerHeader.setVisibility(View.VISIBLE);
				break;
			case R.id.ac_zubu_navigationItem0:
				// Tab clicks only move the pager; highlighting happens in onPageSelected when the
				// page actually changes.
				pager.setCurrentItem(0);
				break;
			case R.id.ac_zubu_navigationItem1:
				pager.setCurrentItem(1);
				break;
			case R.id.ac_zubu_navigationItem2:
				pager.setCurrentItem(2);
				break;
			case R.id.ac_zubu_navigationItem3:
				pager.setCurrentItem(3);
				break;

			case R.id.dialog_publishType_auction:
				// 拍卖
				intent = new Intent(ZubuActivity.this, GuideActivity.class);
				startActivity(intent);
				break;
			case R.id.dialog_publishType_wonderfuDemand:
				// 个性需求
				intent = new Intent(ZubuActivity.this, GuideActivity.class);
				startActivity(intent);
				break;
			case R.id.dialog_publishType_newEmployment:
				// 雇佣
				intent = new Intent(ZubuActivity.this, GuideActivity.class);
				startActivity(intent);
				break;
			case R.id.dialog_publishType_dynamics:
				// 动态
				intent = new Intent(ZubuActivity.this, GuideActivity.class);
				startActivity(intent);
				break;
			/***************************  左滑菜单 侧边 ************************/
			case R.id.view_zubu_menu_userHead:
				intent = new Intent(ZubuActivity.this, UserInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.view_zubu_menu_userState:
				ChangeUserState(view);
				break;
			case R.id.view_zubu_menu_userQrecode:
				intent = new Intent(ZubuActivity.this, GenerateQrActivity.class);
				startActivity(intent);
				break;
			case R.id.view_zubu_menu_myAssets:
				intent = new Intent(ZubuActivity.this, MyActivityUserAccountXiangqing.class);
				startActivity(intent);
				break;
			case R.id.view_zubu_menu_myTask:
				// Starts the unread-message fetch, whose callback saves the result, and opens the
				// mission screen without waiting for it.
				getUNReadMsg();
				intent = new Intent(ZubuActivity.this, MyMissionActivity.class);
				startActivity(intent);
				break;
			case R.id.view_zubu_menu_myAuction:
				intent = new Intent(ZubuActivity.this, AuctionActivity.class);
				startActivity(intent);
				break;
			case R.id.view_zubu_menu_messages:
				intent = new Intent(ZubuActivity.this, HuanXinXiaoXiMainActivity.class);
				startActivity(intent);
				break;
			case R.id.view_zubu_menu_promoteCooperation:
				intent = new Intent(ZubuActivity.this, CooperativeExtensionActivity.class);
				startActivity(intent);
				break;
			case R.id.view_zubu_menu_set:
				intent = new Intent(ZubuActivity.this, UserSet.class);
				startActivity(intent);
				break;
		}
	}

	/**
	 * 修改用户状态
	 * 
	 * @param anchor
	 */
	private void ChangeUserState(View anchor) {
		// Popup with two choices. Busy stores "-1" and visible stores "0", and each updates the
		// label icon immediately before dismissing. The 100×400 size passed to the constructor is
		// replaced by WRAP_CONTENT before showing.
		View contentView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.view_change_user_state, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, 100, 400,
				true);

		Button busy = (Button) contentView.findViewById(R.id.view_changeUserState_busy);
		Button visible = (Button) contentView.findViewById(R.id.view_changeUserState_visible);
		busy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view_zubu_menu_userState
						.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_state_busy, 0,
								R.drawable.drop_down, 0);
                new UserData(ZubuActivity.this).setUserState("-1");
				popupWindow.dismiss();
			}
		});
		visible.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view_zubu_menu_userState
						.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_state_visible, 0,
								R.drawable.drop_down, 0);
                new UserData(ZubuActivity.this).setUserState("0");
				popupWindow.dismiss();
			}
		});

		// A non-null background together with focusable lets a touch outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(anchor);
		
	}
	
	
	/*******************  双击返回键退出 *************************/
	long keyBackClickTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Exit needs two back presses within 2000 ms. keyBackClickTime starts at 0, so the
			// first press always shows the toast. For example, a press at 10000 ms stores that
			// time, and a second press at 11500 ms gives 1500 ≤ 2000 and sends the home intent.
			// The activity is moved behind the launcher rather than finished.
			if( System.currentTimeMillis() - keyBackClickTime > 2000){
				ZubuToast.toastS(ZubuActivity.this, "再按一次退出足布", Toast.LENGTH_SHORT);
				Analytics.zbQuitCount(this);
				keyBackClickTime = System.currentTimeMillis();
			}else{
				Intent home = new Intent(Intent.ACTION_MAIN);
	            home.addCategory(Intent.CATEGORY_HOME);
	            startActivity(home);
			}
	        // Consuming the key stops the default back handling from finishing the activity.
	        return true;
		}else {
	         return super.onKeyDown(keyCode, event);
		 }
	}
	
	/****************************** 查找身边的人 ***************************/ 
	private ArrayList<Fujinpaoke> listfujinpaoke = null;
	// Scratch fields overwritten for each JSON item in the nearby-people loop before being copied
	// into a new Fujinpaoke.
	private String pushId ;
	private String user_name;
	private long user_id;
	private String addr ;
	private String addrState;
	private String school ;
	private String schoolState;
	private String hometown;
	private String hometownState;
	private String authentication;
	private String emotional;
	private String emotionalState;
	private String age;
	private String sex;
	private String head_portrait ;
	private String signature;
	private String lnt1;
	private String lat1;
	private String rzState;
	private String isCare;
	private double distance;
	private String phoneCode;
	private String mobilePhone;
	private LatLng centerLatLng;
	private AbHttpUtil abHttpUtil = null;
	/** 加载对话对话框 */
	private CustomProgressDialog dialog;
    private void peopleNearby() {
    	// The dialog is shown after the request is queued and is stopped in either the success or
    	// the failure callback.
    	dialog = CustomProgressDialog.createDialog(this, "数据获取中...");
		listfujinpaoke = new ArrayList<Fujinpaoke>();
		// Uses the location held in Constent.CurrentLocation as the search centre; search type 1
		// is passed on.
		centerLatLng = new LatLng(Constent.CurrentLocation.getLatitude(), Constent.CurrentLocation.getLongitude());
		abHttpUtil = AbHttpUtil.getInstanceNew(ZubuActivity.this);
		fujinpaoke1(centerLatLng, 1);
		dialog.show();
   }
    
    private void fujinpaoke1(LatLng latlng, int search) {
		int userId = Zubu.getZubuUserId();
		String lon = String.valueOf(latlng.longitude);
		String lat = String.valueOf(latlng.latitude);

		AbRequestParams params = new AbRequestParams();
		// Builds the JSON text by concatenation, with id and search as numbers and lon and lat as
		// strings. For example, userId 12, lon 116.3, lat 39.9 and search 1 give
		// {"id":12,"lon":"116.3","lat":"39.9","search":1}, sent as the single DATA parameter of a
		// GET.
		String data = "{\"id\":" + userId + ",\"lon\":\"" + lon + "\",\"lat\":\"" + lat + "\",\"search\":" + search + "}";
		Log.e(TAG, data);
		params.put("DATA", data);

		String url = RequestURLUtils.URL.QUERYPEOPLE;
		// No request is made when the network is unavailable.
		if (AbAppUtil.isNetworkAvailable(this)) {
			abHttpUtil.get(url, params, new AbStringHttpResponseListener() {

				@Override
				public void onStart() {

				}

				@Override
				public void onFinish() {

				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					Log.e(TAG, error.toString());

					dialog.stop();
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					dialog.stop();
					Log.e(TAG, content.toString());
					try {
						// Only response code 100 is handled; any other code just stops the dialog.
						JSONObject jo = JSON.j().baseparse(content);
						int code = JSON.j().getResponseCode(content);
						JSON.j().getResponseMsg(content);
						switch (code) {
						case 100: {
							JSONArray array = jo.getJSONArray("data");
							listfujinpaoke.clear();
							// getString and getDouble throw when a field is missing, so one
							// incomplete item discards the whole list through the catch below and
							// no screen opens.
							for (int j = 0; j < array.length(); j++) {
								JSONObject item = array.getJSONObject(j);
								addr = item.getString("addr");
								addrState = item.getString("addrState");
								age = item.getString("age");
								emotional = item.getString("emotional");
								emotionalState = item.getString("emotionalState");
								head_portrait = item.getString("headPortrait");
								hometown = item.getString("hometown");
								hometownState = item.getString("hometownState");
								lat1 = item.getString("lat");
								lnt1 = item.getString("lnt");
								mobilePhone = item.getString("mobilePhone");
								pushId = item.getString("pushId");
								rzState = item.getString("rzState");
								school = item.getString("school");
								authentication = item.getString("authentication");
								distance = item.getDouble("distance");
								schoolState = item.getString("schoolState");
								sex = item.getString("sex");
								signature = item.getString("signature");
								user_id = item.getLong("userId");
								user_name = item.getString("userName");
								isCare = item.getString("isCare");
								listfujinpaoke.add(new Fujinpaoke(addr, addrState, age, emotional, emotionalState, head_portrait, hometown, 
														hometownState, lat1, lnt1, mobilePhone, phoneCode, pushId, rzState, school, 
														schoolState, sex, signature, user_id, user_name, isCare, authentication, 
														distance));
							}
							Intent intent = new Intent(ZubuActivity.this, MapNearByPeopleActivity.class);
							// The list goes to the map screen as an extra, with FLAG set to true.
							intent.putExtra("data", listfujinpaoke);
							intent.putExtra("FLAG", true);
							startActivity(intent);
							break;
						}
						}
					} catch (JSONException e) {
						Log.e("", "[首页 获取跑客列表][错误]:" + e);
					}
				}
			});
		}
	}
	
	/********************** 获取本地广播 ***************************/
	public ChangeFragment getReceiver() {
		// Each call returns a new receiver; registorChangeFragmentReceiver keeps the one it
		// registers so the same object can be unregistered.
		ChangeFragment cf = new ChangeFragment();
		return cf;
	}
	
    public class ChangeFragment extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restores the list view like the zubu_task_list click, but without rebuilding the
            // pager, then jumps to the DATA page (default 0). For example, DATA 2 selects the
            // auction list.
            if (intent.getAction().equals(ACTION)) {
            	int i = intent.getIntExtra(DATA, 0);
                fragment_2.setVisibility(View.GONE);
    			zubu_task_list.setVisibility(View.GONE);
    			fragment.setVisibility(View.VISIBLE);
    			ac_zubu_mapOrTaskList.setVisibility(View.VISIBLE);
    			ac_zubu_viewPagerHeader.setVisibility(View.VISIBLE);
    			pager.setCurrentItem(i);
            }
        }
    }
	
	/** 注册广播 */
	public void registorChangeFragmentReceiver() {
		// Relies on instance having been set in onCreate just before this call.
		receiver = instance.getReceiver();
        IntentFilter filter = new IntentFilter(ACTION);
        registerReceiver(receiver, filter);
    }
	
	/** 注销广播 */
    private void unRegistorChangeFragmentReceiver() {
        // unregisterReceiver throws IllegalArgumentException for an object that was not
        // registered, so this must be the same receiver registered in onCreate.
        unregisterReceiver(receiver);
    }
    
    /** 销毁广播 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegistorChangeFragmentReceiver();
	}
	
	
	/**
	 * 获取未读消息
	 */
	private void getUNReadMsg(){
		UnMessageTask.Icallback c = new UnMessageTask.Icallback() {
			@Override
			public void success(String result) {
				// Saves the unread data only when the reply contains a "data" object; failures are
				// ignored.
				JSONObject data = JSON.j().baseparse(result).optJSONObject("data");
				if (data != null) UnMessageTask.doSave(data);
			}
			
			@Override
			public void failed(String result) {
			}
		};
		UnMessageReceiver.doGetMsg(c);
	}
 
}
