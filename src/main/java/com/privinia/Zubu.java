/*
 * Sets up process-wide state at startup. onCreate installs a crash handler and starts the
 * background services. It then initialises the chat SDK, image loader and JPush, and registers
 * receivers for location and unread-message broadcasts. Static fields hold the current user, the
 * work city and an activity list, so any component can reach them without a reference to the
 * application. Location broadcasts update the stored user's position and, from the second fix on,
 * upload it. Work-city changes are passed to registered listeners, and chat account and contact
 * calls go straight to the shared helper.
 */
package com.privinia;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.Analytics;
import com.privinia.entities.Latlng;
import com.privinia.amap.LocationService;
import com.privinia.amap.UploadLocationCotroller;
import com.privinia.entities.WorkCityInfo;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.push.PushReceiver;
import com.privinia.push.ZubuUser;
import com.privinia.receiver.UnMessageReceiver;
import com.privinia.service.ZubuService;
import com.privinia.app.ZubuLog;
import com.privinia.utils.L;
import com.privinia.utils.SDCardUtils;
import com.privinia.utils.T;
import com.privinia.utils.crashcatcher.CrashHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Zubu extends Application {

	private static final String TAG = "[Zubu.class]";
	
	public static String currentUserNick = "";
	/**
	 * Created at class load, but onCreate calls its onInit only after EMChat is initialised; the
	 * account and contact methods below delegate to it.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	
	/**
	 * Set through setUser; the location receiver does nothing while it is null.
	 */
	private static ZubuUser user;
	/**
	 * Replaced only through setWorkCity, so every change that setWorkCity accepts reaches the
	 * listeners.
	 */
	private static WorkCityInfo workCity;
	/**
	 * Assigned in onCreate, so getContext returns null before the application is created.
	 */
	private static Context zubuContext;
	private static Zubu mInstance;

	private LocationChangedReceiver locChangedReceiver;
	/**
	 * Listeners notified by setWorkCity; it iterates them while holding the Zubu.class lock.
	 */
	private static final ArrayList<OnCityInfoChangedListener> cityInfoChangedListener = new ArrayList<OnCityInfoChangedListener>();

	private UnMessageReceiver unMessageReceiver;
	/** 接收推送消息广播监听 */
	private PushPersonNumberListener mPushPersonNumberListener;
	/** 下层景区推送送人数 */
	private static HashMap<String, Integer> pushPerson = new HashMap<String, Integer>(
			1);
	
    /**
     * Newest activity first, because pushActivity inserts at index 0.
     */
    public static List<Activity> activityList = new ArrayList<Activity>();

	public final String PREF_USERNAME = "username";
    
	public static Context getContext() {
		return zubuContext;
	}

	public static Zubu getmInstance() {
		return mInstance;
	}

	public synchronized static void setUser(ZubuUser user) {
		L.e(TAG, "Application setUser " + user);
		Zubu.user = user;
	}

	private static Handler mHandler;

	/**
	 * Creates the handler lazily, on the first call only.
	 */
	private static void initHandlerAndUserControllerIfNeed() {
		if (mHandler == null) {
			mHandler = new HandlerCallBack(mInstance);
		}
	}

	/**
	 * Reads the stored id on every call; Integer.parseInt throws NumberFormatException if the id
	 * is null or not numeric.
	 */
	public static int getZubuUserId() {
		UserData user1 = new UserData(zubuContext);
		return Integer.parseInt(user1.getUserId());
	}

	public static WorkCityInfo getWorkCity() {
		return workCity;
	}

	public static synchronized void setWorkCity(WorkCityInfo addr) {
		// A change from no city to a city, or from a city back to null, counts as a change.
		boolean isChanged = false;
		if ((workCity == null && addr != null)
				|| (addr == null && workCity != null))
			isChanged = true;

		// When both sides carry a city name, the name alone decides: A then A is no change even if
		// other fields differ, A then B is. If both are non-null but either lacks a name,
		// isChanged stays false and addr is dropped.
		if (workCity != null && workCity.city != null
				&& workCity.city.getName() != null && addr != null
				&& addr.city != null && addr.city.getName() != null) {

			if (workCity.city.getName().equals(addr.city.getName())) {
				isChanged = false;
			} else {
				isChanged = true;
			}

		}
		if (isChanged) {

			// Assigned before notifying, so listeners calling getWorkCity see the new city.
			workCity = addr;
			// Re-entrant, since the synchronized static method already holds this lock.
			synchronized (Zubu.class) {
				for (OnCityInfoChangedListener occl : cityInfoChangedListener) {
					// Null entries in the listener list are skipped.
					if (occl != null)
						occl.onCityInfochanged(workCity);
				}
			}
		}
	}

	

	/**
	 * Holds the application through a weak reference, so a queued message cannot keep it from
	 * being collected.
	 */
	private static class HandlerCallBack extends Handler {
		WeakReference<Zubu> application;

		public HandlerCallBack(Zubu application) {
			this.application = new WeakReference<Zubu>(application);
		}

		@Override
		public void handleMessage(Message msg) {

			Zubu zubu = application.get();
		}
	}

	/**
	 * Registered on LocalBroadcastManager, so only location broadcasts sent through the same
	 * in-process manager arrive here.
	 */
	private void registerLocationChangedBroadcastReceiver() {
		locChangedReceiver = new LocationChangedReceiver();
		LocalBroadcastManager
				.getInstance(this)
				.registerReceiver(locChangedReceiver,
						new IntentFilter(
								"com.privinia.loctionservice.action.location.changed"));

	}

	/**
	 * Pairs with registerLocationChangedBroadcastReceiver, the only place locChangedReceiver is
	 * assigned.
	 */
	public void unregisterLocationChangedBroadcastReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				locChangedReceiver);
	}

	public UnMessageReceiver getUnMessageReceiver() {
		return unMessageReceiver;
	}

	// 注册未读消息广播接收
	private void registorUnMeassageReceiver() {
		unMessageReceiver = new UnMessageReceiver();
		// This action string must match the one sendUnMessageBroadcast uses, or the receiver never
		// fires.
		IntentFilter filter = new IntentFilter("com.privinia.receiver\u3002UnMessageReceiver.Action.Receiver");
		registerReceiver(unMessageReceiver, filter);
	}
	
	//信销未读消息广播接收
	private void unRegisterUnMeassageReceiver(){
		unregisterReceiver(unMessageReceiver);
	}
	
	

	// 发送未读广播
	public void sendUnMessageBroadcast(boolean b) {
		// Sent through the context rather than LocalBroadcastManager, to match how
		// registorUnMeassageReceiver registers; the flag travels under the Intent.Data extra.
		Intent intent = new Intent("com.privinia.receiver\u3002UnMessageReceiver.Action.Receiver");
		intent.putExtra("com.privinia.receiver\u3002UnMessageReceiver.Intent.Data", b);
		sendBroadcast(intent);
	}

	
	/**
	 * 初始化极光推送
	 */
	private void initJPush() {
		JPushInterface.init(this);
		// 开启推送服务
		JPushInterface.resumePush(this);
	}
	
	private void initPushListener() {
		mPushPersonNumberListener = new PushPersonNumberListener();
		// Lets PushReceiver hand incoming JPush messages to PushPersonNumberListener.
		PushReceiver.addPushListener(mPushPersonNumberListener);
	}
	/**
	 * 更新消息通知
	 */
	public void updateNotificationSetting()  {
		// 通知栏视图
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				this);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		boolean openSound = notifySoundIsOpenSound();
		// With sound enabled, notifications get lights, sound and vibration; otherwise only
		// lights.
		if (openSound) {
			builder.notificationDefaults = Notification.DEFAULT_LIGHTS
					| Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE;
		} else {
			builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
		}
		// Installs the builder under id 1, so calling this again after the sound preference
		// changes replaces the earlier builder.
		JPushInterface.setPushNotificationBuilder(1, builder);
	}

	/**
	 * 是否开通音效
	 */
	public boolean notifySoundIsOpenSound() {
		// Defaults to false, so sound stays off until open_sound is written to notify_setting.
		return this.getSharedPreferences("notify_setting",
				Context.MODE_PRIVATE)
				.getBoolean("open_sound", false);
	}

	public void exit() {
		JPushInterface.stopPush(this);
        android.os.Process.killProcess(android.os.Process.myPid());
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        System.exit(0);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ZubuLog.i(TAG, "=====足布应用入口=====");
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        Intent serviceManager = new Intent(this, ZubuService.class);
        startService(serviceManager);
		// The SDK calls below use zubuContext, so it is set before them.
		zubuContext = getApplicationContext();
		mInstance = (Zubu) getApplicationContext();

		// 初始化环信SDK,一定要先调用init（）
		Log.d("DemoApplication", "Initialize EMChat SDK");
		EMChat.getInstance().init(zubuContext);

		// 统计
		Analytics.zusendUMC(zubuContext);
		hxSDKHelper.onInit(zubuContext);
		
		LocationService.startService(this);
		registerLocationChangedBroadcastReceiver();
		
		registorUnMeassageReceiver();

		L.isDebug = true;
		// 初始化ImageLoader
		ImageLoader.getInstance().init(
				ImgLoaderConfig.imageLoaderConfigDefault(this));

		// 初始化SD卡路径
		SDCardUtils.instance();

		JPushInterface.setDebugMode(true);
		// Runs before updateNotificationSetting, so the builder is installed on an initialised
		// SDK.
		initJPush();
		
		this.updateNotificationSetting();
		initPushListener();
	}

	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	public void logout(EMCallBack emCallBack) {
		hxSDKHelper.logout(emCallBack);
	}
	
	/**
	 * Falls back to the Version_number_is_wrong string resource if the package lookup throws.
	 */
	private String getVersion() {  
        String st = getResources().getString(R.string.Version_number_is_wrong);  
        PackageManager pm = getPackageManager();  
        try {  
            PackageInfo packinfo = pm.getPackageInfo(getPackageName(), 0);  
            st = packinfo.versionName;  
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }  
        return st;  
    }  
	
    // 添加Activity到容器中  
    public void pushActivity(Activity activity) {  
        // An activity already present is not added again, so each appears once.
        if (activityList.contains(activity) == false) {  
            activityList.add(0, activity);  
        }  
    }  
            
    public void popActivity(Activity activity) {  
        // Removing an activity that is not in the list leaves the list unchanged.
        activityList.remove(activity);  
    }   

	private class LocationChangedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Checks the action again even though the filter already restricts it to this one.
			if ("com.privinia.loctionservice.action.location.changed".equals(intent
					.getAction())) {

				Location loc = intent
						.getParcelableExtra("location.key");
				Log.e(TAG, "in application received location   " + loc);

				if (user != null) {
					// The first fix only records the position; uploads start with the second fix,
					// once an earlier location exists.
					if (user.getLocation() == null) {
						user.setLocation(new Latlng(loc.getLatitude(), loc
								.getLongitude(), null));
					} else {
						Latlng oldLoc = user.getLocation();
						user.setLocation(new Latlng(loc.getLatitude(), loc
								.getLongitude(), null));
						// Uploads the user object, which now carries the new coordinates.
						UploadLocationCotroller up = new UploadLocationCotroller(
								user);
						up.upload();
					}
				}
			}
		}

	}

	public interface OnCityInfoChangedListener {
		public void onCityInfochanged(WorkCityInfo city);
	}

	public interface OnUserChangedListener {
		public void onUserChanged(User user);
	}

	/**
	 * 接收推送消息，获取下层景点推送人数
	 */
	private class PushPersonNumberListener extends PushReceiver.SimpleJPushListener {

		/**
		 * Records a count only when both indentNumber and pushPerson extras are present; for
		 * example, indentNumber "12" with pushPerson "3" stores 12 → 3.
		 */
		@Override
		public void onReceivedMessage(int msgId, String msgTitle,
				String msgContent, HashMap<String, String> extraPiar) {
			T.iu(mInstance, String.format("Title:%s,content:%s", msgTitle, msgContent));
			String indentNumber = extraPiar.get("indentNumber");
			if (indentNumber != null) {
				String pushNumber = extraPiar.get("pushPerson");
				if (pushNumber != null) {
					ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
					if (!am.getRunningTasks(1).isEmpty()) {
				    am.getRunningTasks(1).get(0).topActivity
				            .getClassName();
					}
					// Integer.parseInt throws NumberFormatException if pushPerson is not a decimal
					// integer.
					pushPerson.put(indentNumber, Integer.parseInt(pushNumber));
					Log.e(TAG, "push number activity is running!");
				}
			}
		}
	}
}
