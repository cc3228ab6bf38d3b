/*
 * Runs the splash screen. It logs any stored crash-log preferences, starts LocationService, then
 * starts a background thread that waits before navigating. The thread posts back through the
 * handler: on a first run it opens the welcome screen. Otherwise it loads the saved login fields
 * into Constent and opens the home screen or the login flow. The splash then finishes itself, and
 * Back is ignored while it shows.
 */
package com.privinia.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.jpush.android.api.JPushInterface;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.app.ZubuLog;
import com.privinia.constent.Constent;
import com.privinia.entities.Response;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.util.AbSharedUtil;
import com.privinia.interfaces.ListenLocation;
import com.privinia.amap.LocationService;
import com.privinia.app.home.ZubuActivity;

import java.lang.ref.WeakReference;

/**
 * 欢迎页面
 * 
 */
public class GuideActivity extends BaseActivity {
	private static String TAG = "["+String.valueOf(GuideActivity.class)+"]";
	private SharedPreferences mPreferences;
	/** 是否第一次登陆 */
	private boolean flag;

	/**
	 * Static; set when the wait thread starts and cleared by whichever navigation method runs.
	 */
	private static Thread mThread;// 启动等待线程
	/**
	 * The wait thread posts its final navigation through this handler.
	 */
	private WeakHandler mHandler;// 绑定Activity，获得信息通知Activity刷新。
	/**
	 * Splash wait in milliseconds.
	 */
	public static final long DELAY = 3000;
	private AbHttpUtil abHttpUtil = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		fullScreen();
		super.onCreate(savedInstanceState);
                
		setContentView(R.layout.activity_guide);
		initHttp();
		// Must be created before initData starts the thread that posts to it.
		mHandler = new WeakHandler(this);
		initViews();
		initData();
		
		try {//获取 闪退信息
			// Reads every entry of the "crash_log.db" preferences only to log it; any failure is
			// just logged.
			SharedPreferences aprefs=GuideActivity.this.getSharedPreferences("crash_log.db", Context.MODE_WORLD_WRITEABLE);

			ZubuLog.e(TAG, "[\u83b7\u53d6 \u95ea\u9000 \u4fe1\u606f]"+aprefs.getAll());//获取闪退数据
		} catch (Exception e) {
			ZubuLog.e(TAG, "[\u83b7\u53d6 \u95ea\u9000 \u4fe1\u606f][\u9519\u8bef]"+e);
		}
		
		// Location tracking starts no matter which screen comes next.
		Intent locationService = new Intent(GuideActivity.this, LocationService.class);//获取位置
		startService(locationService);
	}

	private void initHttp() {//初始化HTTP工具
		abHttpUtil = AbHttpUtil.getInstance(this);
		abHttpUtil.setTimeout(10000);
	}

	/**
	 * Back does nothing while the splash shows.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		mPreferences = getSharedPreferences("weclcome", Context.MODE_PRIVATE);
		// Defaults to true, so with no stored value the welcome screen is shown.
		flag = mPreferences.getBoolean("frist", true);
		mThread = new Thread() {
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				try {
					process();
				} catch (Exception e) {
					// Returning from catch does not skip finally, so navigation is still posted if
					// process throws.
					return;
				} finally {
					long costTime = System.currentTimeMillis() - start;
					// Sleeps the full DELAY, not the remainder: if costTime is 1000, the sleep is
					// 3000 more, about 4000 ms in all.
					if (costTime < DELAY) {
						SystemClock.sleep(DELAY);
					}
					// The handler was created on the main thread, so navigation and finish run on
					// the UI thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (flag) { // 第一次运行
								startWeclcome();
							} else {
								processed();
							}
						}
					});
				}
			}
		};
		mThread.start();
	}

	private void processed() {
		mThread =null;
		// Constent holds global login state that other screens read.
		Constent.Login_State = AbSharedUtil.getInt(activity, "Login_State");// 0、User未登录
																			// 1、服务器未登录
		Constent.login_userid = AbSharedUtil.getInt(this, "userid");
		Constent.login_phone = AbSharedUtil.getString(this, "userphone");

		ZubuLog.e(TAG, "\n\n\n\n[\u81ea\u52a8\u767b\u5f55 id  phone  ]:"+Constent.login_userid+","+Constent.login_phone+
		" \u652f\u4ed8\u5bc6\u7801\u72b6\u6001:"+AbSharedUtil.getString(this,"pwdState"));
		// Auto-login needs userid of at least 1 and a phone of at least 2 characters. For example,
		// userid 5 with a phone number goes home with state 2, while userid 0 shows a toast and
		// returns to login.
		if (!(Constent.login_userid < 1)&&!(Constent.login_phone.length()<2)) {
			Constent.Login_State = 2;
			Intent mIntentLogin = new Intent(this, ZubuActivity.class);
			mIntentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);// 清空任务栈
			mIntentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 退出后只剩自己。
			startActivity(mIntentLogin);
		} else {
			showToast("\u5f53\u524d\u5c1a\u672a\u767b\u9646");
			ZubuApp.returnToLogin(this, null, false,true);
		}
		System.gc();
		// Finishing removes the splash from the back stack.
		GuideActivity.this.finish();
	}

	private void startWeclcome() {
		mThread = null;
		System.gc();
		Intent mIntent = new Intent(this, MyActivityWeclcome.class);
		startActivity(mIntent);
		GuideActivity.this.finish();
	}

	private void process() {

	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(activity);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(activity);
		super.onPause();
	}

	/**
	 * Static and holding only a weak reference, so queued messages don't keep the activity alive;
	 * it only logs Response messages that failed.
	 */
	private static final class WeakHandler extends Handler {
		private final WeakReference<GuideActivity> weakActivity;

		public WeakHandler(GuideActivity activity) {
			weakActivity = new WeakReference<GuideActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			GuideActivity mainActivity = weakActivity.get();
			// Once the activity has been collected, messages are ignored.
			if (mainActivity != null) {
				if (msg.obj instanceof Response) {
					Response res = (Response) msg.obj;
					if (!res.isSuccessful) {
						ZubuLog.e(TAG, "\u5931\u8d25");
					}
				}
			}
		}
	}

	/**
	 * Required by the base class; these do nothing here.
	 */
	@Override
	public void addLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	public void removeLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}
}
