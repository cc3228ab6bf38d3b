/*
 * Application subclass that sets up process-wide services at start and holds shared login state:
 * the current user, the work city, listener lists for both, a three-thread pool and a per-order
 * push count. onCreate stores the instance, builds the Handler and UserController, starts location
 * tracking and asks the controller to restore the last user. It then wires the push and location
 * receivers and sets up the chat library only in the main process. Controller results come back as
 * Messages to HandlerCallBack, which passes a restored user to setUser; setUser saves the user and
 * notifies user listeners through the Handler. Location broadcasts update the stored user's
 * position and report moves of 500 metres or more.
 */
package com.privinia.app;

import android.app.Activity;
import android.app.ActivityManager;
import com.privinia.Zubu;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.huanxin.model.HXNotifier;
import com.easemob.huanxin.receiver.CallReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.constent.Constent;
import com.privinia.controller.LoginController;
import com.privinia.controller.UserController;
import com.privinia.entities.Latlng;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.entities.WorkCityInfo;
import com.privinia.utils.LocationService;
import com.privinia.app.home.ZubuActivity;
import com.privinia.receiver.PushReceiver;
import com.privinia.ui.activities.HX_alertDialog;
import com.privinia.app.user.activity.UserLogin;
import com.privinia.utils.LocationUtils;
import com.privinia.utils.Log;
import com.privinia.utils.MyActivityManager;
import com.privinia.utils.NetUtils;
import com.privinia.utils.SystemPrompt;
import com.privinia.utils.ViewUtils;
import com.privinia.utils.crashcatcher.CrashHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 功能：Application 功能 <br/>
 */
public class ZubuApp extends Zubu {
	public final static String TAG = "[ZubuApp.class]";
	/**
	 * Set when the class loads, before onCreate runs, so onCreate's first log gives the
	 * milliseconds from class load to onCreate.
	 */
	public static long launTime = System.currentTimeMillis();
	SystemPrompt systemPrompt = new SystemPrompt();

	public static final int POOL_THREAD_NNUMBER = 3;
	private static final ThreadPoolExecutor pool;
	private static final ArrayList<OnUserChangedListener> userChangedListeners = new ArrayList<OnUserChangedListener>();
	private static final ArrayList<OnCityInfoChangedListener> cityInfoChangedListener = new ArrayList<OnCityInfoChangedListener>();
	/**
	 * One-shot store filled by PushPersonNumberListener from push extras and keyed by order
	 * number; getTaskPushNumberByIndentNumber empties it on every read.
	 */
	private static HashMap<String, Integer> pushPerson = new HashMap<String, Integer>(1);

	/** 将要序列号的用户对象 */
	private static User user;
	/** 将要序列号的工作城市对象 */
	private static WorkCityInfo workCity;

	private PushPersonNumberListener mPushPersonNumberListener; // Push监听类
	private LocationChangedReceiver locChangedReceiver; // 定位更新广播接收器

	/** 应用级别Instance */
	private static ZubuApp mInstance;

	public static Handler CHAT_MSG_CHAT_ACTIVITY_Handler;// 聊天界面信息Handler
	public static Handler CHAT_MAP_ACTIVITY_MSG_Handler;// 地图界面信息Handler
	public static Handler CHAT_HOME_FRAGEMNET_MSG_Handler;// 主界面信息Handler

	public static final ZubuApp getmInstance() {
		return mInstance;
	}

	private static final int HANDLER_WHAT_UPDATE_USER_LOCATION = 2183;
	private static final int HANDLER_WHAT_SERIALIZEATION_USER = 204; // 序列化用户
	private static final int HANDLER_WHAT_READ_USER = 206; // 读取用户

	/**
	 * Created lazily by initHandlerAndUserControllerIfNeed, and always before the controller,
	 * because the controller posts its async results to this Handler.
	 */
	private static Handler mHandler;
	private static UserController mUserController;

	/** 尝试恢复上次保存的用户，结果异步回调到 Handler。 */
	private static void triedToRestoreUserIfNeed() {
		// Does nothing if the controller isn't built yet; onCreate builds it just before calling
		// this. The result arrives as HANDLER_WHAT_READ_USER.
		if (mUserController != null) {
			mUserController.queryLastUserByStateAsync(2, HANDLER_WHAT_READ_USER); // 查询最后用户，然后异步回调接口
		}
	}

	/** 保证 Handler与UserController被正常初始化。 */
	private static void initHandlerAndUserControllerIfNeed() {
		if (mHandler == null) {
			// Relies on mInstance, which onCreate sets before its first call here; the Handler
			// binds to the looper of the calling thread, which for onCreate is the main thread.
			mHandler = new HandlerCallBack(mInstance);
		}

		if (mUserController == null) {
			mUserController = new UserController(mInstance, mHandler);
		}
	}

	private static class HandlerCallBack extends Handler {
		/**
		 * Held weakly, so the static Handler does not keep the Application reachable by itself;
		 * messages that arrive after it is gone are dropped.
		 */
		WeakReference<ZubuApp> application;

		public HandlerCallBack(ZubuApp application) {
			this.application = new WeakReference<ZubuApp>(application);
		}

		@Override
		public void handleMessage(Message msg) {
			ZubuApp app = application.get();
			// Messages whose obj isn't a Response are ignored, and so are what codes not listed
			// below.
			if (app != null && msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {
				case HANDLER_WHAT_SERIALIZEATION_USER: {
					Log.e(TAG, "user sereialization result >>>>> " + res.isSuccessful);
					break;
				}
				case HANDLER_WHAT_UPDATE_USER_LOCATION: {
					boolean isSuccessful = res.isSuccessful;
					break;
				}
				case HANDLER_WHAT_READ_USER:
					// 这里是对配置文件中的lastUser做处理
					if (res.isSuccessful) {
						// Goes through setUser, so a restored user is serialized again and every
						// user listener is notified.
						setUser((User) res.obj);
					} else {
						Log.e(TAG, "read user failure,because >>> " + res.errorMsg);
					}
					break;
				}
			}

		}
	}

	/**
	 * Synchronized on the class like setUser and setWorkCity, so it sees the last user that was
	 * stored.
	 */
	public static synchronized User getUser_2() {
		return user;
	}

	/**
	 * Stores the user and, when it is non-null, starts async serialization whose result returns as
	 * HANDLER_WHAT_SERIALIZEATION_USER. Listeners are notified for null as well, but only when the
	 * Handler exists, and that happens later on the Handler's thread rather than inside this call.
	 */
	public static synchronized void setUser(User user) {
		Log.e(TAG, "Application setUser " + user);
		ZubuApp.user = user;

		// 保存用户
		if (user != null) {
			initHandlerAndUserControllerIfNeed();
			if (mUserController != null) {
				mUserController.serializationUserAsync(user, HANDLER_WHAT_SERIALIZEATION_USER);
			} else {
				Log.e(TAG, " When serialization user occur error,userController is null.");
			}
		}

		// 通知监听者
		if (mHandler != null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// Listeners get the user passed to this call, even if setUser has run again
					// before this posted task runs.
					int count = userChangedListeners.size();
					for (int i = 0; i < count; i++) {
						OnUserChangedListener listener = userChangedListeners.get(i);
						if (listener != null)
							listener.onUserChanged(user);
					}
				}
			});
		}
	}

	public static WorkCityInfo getWorkCity() {
		return workCity;
	}

	/**
	 * Replaces the city and notifies listeners only on a change. Example: null to a city is a
	 * change; a city named A to another city named A is not; if both are non-null but either has
	 * no city name, the old value is kept and nobody is told.
	 */
	public static final synchronized void setWorkCity(WorkCityInfo addr) {
		boolean isChanged = false;

		if ((workCity == null && addr != null) || (addr == null && workCity != null)) {
			isChanged = true;
		}

		if (workCity != null && workCity.city != null && workCity.city.getName() != null && addr != null
				&& addr.city != null && addr.city.getName() != null) {

			if (workCity.city.getName().equals(addr.city.getName())) {
				isChanged = false;
			} else {
				isChanged = true;
			}
		}

		if (isChanged) {
			workCity = addr;
			// The lock is already held through the synchronized static method; listeners run on
			// the caller's thread while it is held.
			synchronized (ZubuApp.class) {
				for (OnCityInfoChangedListener occl : cityInfoChangedListener) {
					if (occl != null) {
						occl.onCityInfochanged(workCity);
					}
				}
			}
		}
	}

	/**
	 * Returns the count stored for that order number, or null, and clears every entry, so a second
	 * call returns null.
	 */
	public static Integer getTaskPushNumberByIndentNumber(String indentNumber) {
		Integer value = pushPerson.get(indentNumber);
		pushPerson.clear();
		return value;
	}

	/**
	 * 登录状态：1未登录，2已登录
	 * */
	public static boolean isLogind() {
		// Returns false only when Login_State is 1; state 2 and any other value count as logged
		// in.
		boolean result = false;
		if (Constent.Login_State == 1) {
			// 未登录
		} else if (Constent.Login_State == 2) {
			// 已登录
			result = true;
		}
		else if(Constent.Login_State != 1){
			result = true;
		}
		return result;
	}

	/**
	 * Logs out of chat, stops push, resets the login globals (state 1, balances 0, user id -1) and
	 * opens UserLogin. The optional bundle is passed on, and holdHere adds a flag extra for the
	 * login screen; any exception is caught and only logged.
	 */
	public static void returnToLogin(final Activity activity, Bundle bundle, boolean clearAll,
			boolean holdHere) {
		try {
			Log.e(TAG, "returnToLogin 登录完成后是否返回跳转前的界面");
			// 登出环信
			EMChatManager.getInstance().logout();

			// 退出时候，将推送停止。
			JPushInterface.stopPush(activity);

			Intent intent = new Intent();
			intent.setClass(activity, UserLogin.class);

			if (bundle != null) {
				intent.putExtras(bundle);
			}
			if (holdHere == true) {
				intent.putExtra("to.login.activity.hold.here.key", holdHere); // 设置标志，登录完成是否返回跳转前的页面
			}
			Constent.Login_State = 1;// 改变登录状态：1未登录
			Constent.Account = 0.0;
			Constent.Diyongjuan = 0.0;

			Constent.login_userid = -1;

			// FLAG_ACTIVITY_CLEAR_TOP:如果设置，这个任务已经运行的实体，在新的之上活动将被关闭。
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "returnToLogin()[返回登录] [错误]" + e);
		}
	}

	public static ThreadPoolExecutor getThreadPool() {
		return pool;
	}

	static {
		// Fixed pool of POOL_THREAD_NNUMBER threads, made once at class load; the cast holds
		// because a fixed pool is a ThreadPoolExecutor.
		pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(POOL_THREAD_NNUMBER);
	}

	/**
	 * A listener already in the list is not added twice. When logged in, the listener is called at
	 * once on the caller's thread with the current user, which can still be null if the restore
	 * hasn't finished.
	 */
	public static final void addUserChangedListener(OnUserChangedListener userChangedListener) {
		if (!userChangedListeners.contains(userChangedListener)) {
			userChangedListeners.add(userChangedListener);
		}

		if (isLogind()) {
			if (userChangedListener != null)
				userChangedListener.onUserChanged(getUser_2());
		}
	}

	public static final void removeUserChangedListener(OnUserChangedListener userChangedListener) {
		userChangedListeners.remove(userChangedListener);
	}

	/**
	 * Unlike user listeners, a city listener isn't called when it registers; it hears only later
	 * changes.
	 */
	public static final void addCityInfoChangedListener(OnCityInfoChangedListener cityinfoListener) {
		if (cityInfoChangedListener.contains(cityinfoListener)) {
			Log.d(TAG, "already contain the listener,don't repeat add.");
		} else {
			cityInfoChangedListener.add(cityinfoListener);
		}
	}

	public static final void removeCityInfoChangedListener(OnCityInfoChangedListener cityinfoListener) {
		cityInfoChangedListener.remove(cityinfoListener);
	}

	public interface OnUserChangedListener {

		void onUserChanged(User user);

	}

	public interface OnCityInfoChangedListener {

		void onCityInfochanged(WorkCityInfo workCityInfo);

	}

	/**
	 * 收到Push报警后，计算推送人数并保存到内存 <br/>
	 * 
	 * 说明：一次性操作，读取后清空。
	 */
	private class PushPersonNumberListener extends PushReceiver.SimpleJPushListener {
		@Override
		public void onReceivedMessage(int msgId, String msgTitle, String msgContent, HashMap<String, String> extraPiar) {
			// Example: extras indentNumber=X and pushPerson=3 store X→3. A non-numeric pushPerson
			// makes parseInt throw NumberFormatException out of this method.
			String indentNumber = extraPiar.get("indentNumber");
			if (indentNumber != null) {
				String pushNumber = extraPiar.get("pushPerson");
				if (pushNumber != null) {
					// 获取当前Activity的类名
					ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
					if (!list.isEmpty()) {
						ComponentName cpn = list.get(0).topActivity;
						String topActivityName = cpn.getClassName();
					}
					pushPerson.put(indentNumber, Integer.parseInt(pushNumber));
				}
			}
		}
	}

	/**
	 * 功能说明：通过判断类名，来判断该页面是否在前台 <br/>
	 * 
	 * @param context
	 *            上下文
	 * @param className
	 *            ：类名
	 * @return
	 */
	private boolean isActivityForeground(Context context, String className) {
		// Compares the given fully qualified class name with the top activity of the most recent
		// task; returns false for a null context or an empty name.
		boolean result = false;

		if (context != null && className.length() > 0) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			
			// 只取当前活动的任务，它是列表中的第一个任务
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
			
			if (list != null && list.size() > 0) {
				ComponentName cpn = list.get(0).topActivity;
				String topActivityName = cpn.getClassName();
				if (className.equals(topActivityName)) {
					result = true;
				}
			}
		}

		return result;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		/** 程序启动时间统计 */
		long whenOnCreateTime = System.currentTimeMillis();
		Log.e(TAG, "whenOnCreateTime >>>> " + (whenOnCreateTime - launTime));  // 获取程序启动时间

		// Installed before the rest of the setup below.
		CrashHandler.getInstance().init(this);

		// Must be stored before initHandlerAndUserControllerIfNeed, which passes mInstance to both
		// the Handler and the controller.
		mInstance = (ZubuApp) getApplicationContext(); // 保存当前application实例

		initHandlerAndUserControllerIfNeed();

		NetUtils.init(mInstance); // 初始化网络管理
		ViewUtils.init(mInstance); // 初始化弹框和Toast管理类

		LocationService.startService(this); // 开启定位服务，监听用户位置

		// Needs the controller built above; the restored user reaches setUser later through
		// HandlerCallBack.
		triedToRestoreUserIfNeed(); // 恢复用户

		initPushListener(); // 初始化JPushReceiver监听
		initJPush(); // 初始化JPush
		registerLocationChangedBroadcastReceiver(); // 开启定位更新广播接收器

		initImageLoader(); // 初始化UIL加载器
		
		// 删除临时的图片缓存。
		removeTempFromPref();
		
		// Sent 200 ms later through mHandler rather than now; skipped if the Handler is missing.
		sendAutoLoginBroadcast(); // 发送自动登录广播
		updateNotificationSetting();
		Log.e(TAG, "init data consume time" + (System.currentTimeMillis() - whenOnCreateTime));

		// 将聊天SDK初始化代码加入到这里，防止与service进程冲突
		int pid = android.os.Process.myPid();
		// getAppName returns null when the name can't be resolved, and that case is handled like a
		// secondary process, so the chat library is set up only in the process named com.privinia.
		String processAppName = getAppName(pid);
		// 如果是service进程
		if (processAppName == null || !processAppName.equalsIgnoreCase("com.privinia")) {
			Log.e(TAG, "enter the service process!");
		} else {
			EMChat.getInstance().init(this); // 初始化环信
			EMChat.getInstance().setDebugMode(true); // 开启调试模式
			Log.e(TAG, "初始化环信 完成!");
			initListener();// 初始化监听
		}
	}

	/**
	 * 方便在onTrimMemory进行内存释放策略
	 * **/
	@Override
	public void onTrimMemory(int level) {
	}

	/** 连接监听listener */
	private MyConnectionListener connectionListener = null;
	/** 消息通知类 */
	protected HXNotifier notifier = null;
	/** 通话广播接收者 */
	private CallReceiver callReceiver;

	/** 初始化 创建通知消息 */
	private HXNotifier createNotifier() {
		return new HXNotifier();
	}

	/** 通话状态 */
	public boolean isVoiceCalling;
	public boolean isVideoCalling;
	/**
	 * 初始化监听
	 */
	protected void initListener() {
		// 注册一个新消息广播接收者
		NewMessageBroadcastReceiver msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		registerReceiver(msgReceiver, intentFilter);

		IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
		if (callReceiver == null) {
			callReceiver = new CallReceiver();
		}

		// 注册连接监听
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		// 注册通话广播接收者
		mInstance.registerReceiver(callReceiver, callFilter);

		EMChat.getInstance().setAppInited();// 标记应用初始化完成
	}

	/**
	 * 移除临时图片缓存。
	 */
	private void removeTempFromPref() {
		// 获取sharedPreference
		SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);

		// Removes only the yunpao_xiangce_images key from the myApp preferences; commit writes
		// synchronously during startup.
		sp.edit().remove("yunpao_xiangce_images").commit();
	}

	/**
	 * 初始化极光
	 */
	private void initJPush() {
		JPushInterface.init(getApplicationContext());
		JPushInterface.resumePush(getApplicationContext());
	}

	public void updateNotificationSetting() {
		// 极光通知 设置
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  // 点击通知后自动清除
		// The open_sound preference defaults to false, so with no stored choice, notifications
		// only flash the light.
		boolean openSound = notifySoundIsOpenSound();
		if(openSound){
			builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
					| Notification.DEFAULT_LIGHTS; // 声音、震动、呼吸灯
		}else{
			builder.notificationDefaults = Notification.DEFAULT_LIGHTS; // 设置为呼吸灯闪烁
		}
		
		// Builder id 1; chat notification sound below follows the same preference.
		JPushInterface.setPushNotificationBuilder(1, builder); // 按照一定规则，设定builder

		/** 聊天实时通知 */
		// 环信 通知 设置
		EMChatOptions ops = EMChatManager.getInstance().getChatOptions();
		ops.setUseRoster(false);// 设置是否需要使用roster【花名册】
		ops.setAcceptInvitationAlways(true);
		ops.setShowNotificationInBackgroud(true);
		ops.setNotificationEnable(true); // 设置是否需要显示在消息时候，状态栏显示消息
		ops.setOnNotificationClickListener(new OnNotificationClickListener() { // 点击通知状态栏时候跳转页面

			@Override
			public Intent onNotificationClick(EMMessage arg0) {

				Intent intent = new Intent(mInstance, ZubuActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				return intent;
			}
		});

		// 在消息未读数上显示，“云友发来了消息”。
		ops.setNotifyText(new OnMessageNotifyListener() {

			@Override
			public String onNewMessageNotify(EMMessage arg0) {
				return "有云友发来了一条消息";
			}

			@Override
			public String onLatestMessageNotify(EMMessage arg0, int arg1, int arg2) {
				// The third argument is inserted into the text as the number.
				return "云友发来了"+arg2+"条消息";
			}

			@Override
			public String onSetNotificationTitle(EMMessage arg0) {
				return "通知";
			}

			@Override
			public int onSetSmallIcon(EMMessage arg0) {
				return R.drawable.ic_launcher;
			}
		});
		
		ops.setNotifyBySoundAndVibrate(openSound);
		
		// Options are written back after all setters, so calling this again, as updateNotifySound
		// does, applies a changed sound setting.
		EMChatManager.getInstance().setChatOptions(ops);

	}

	/** 发送自动登录广播 */
	private void sendAutoLoginBroadcast() {
		if (mHandler != null) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent("action.auto.login");
					sendBroadcast(intent);
				}
			}, 200);
		}
	}

	/** 获取指定进程的进程名 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Scans running processes for this pid; the name is kept only if the package manager
		// resolves it as an application, otherwise the loop moves on and the result can stay null.
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();
		PackageManager pm = getPackageManager();
		while (iterator.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = iterator.next();
			try {
				if (info.pid != pID) {
					continue;
				}
				pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
				processName = info.processName;
			} catch (Exception e) {
				continue;
			}
			// Stops at the first resolved match.
			break;
		}
		return processName;
	}

	/** 连接监听listener */
	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(int error) {
			// Only -1014 opens HX_alertDialog; -1023 and every other code only log.
			if (error == -1023) {
				// 显示帐号已经被移除
				Log.e("连接监听listener", "显示帐号已经被移除");
			} else if (error == -1014) {
				// 显示帐号在其他设备登陆
				Log.e("连接监听listener", "显示帐号在其他设备登陆");
				
				try {
					Log.e("", "开始跳转");
					
					Intent intent = new Intent(mInstance, HX_alertDialog.class);
					// Needed because the activity is started from the Application context, not
					// from an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					ZubuApp.mInstance.startActivity(intent);
				} catch (Exception e) {
					Log.e("", ">>>>>>>>>>" + e);
				}
			} else {
				Log.e("连接监听listener", "当前网络不可用，请检查网络设置");
			}
		}

	}
	
	/**新消息广播接收者*/
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("PaokeApplication接收到新消息", "============");
			String msgId = intent.getStringExtra("msgid");
			String msgFrom = intent.getStringExtra("from");
			int msgType = intent.getIntExtra("type", 0);
			Log.e("application新消息", "new message id:" + msgId + " from:" + msgFrom + " type:" + msgType);
			//收到这个广播的时候，message已经在db和内存里了，可以通过id获取mesage对象
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			
			// Runs for every new-message broadcast, whatever its type or sender.
			systemPrompt.newMsgPrompt(mInstance);
		}
		
	}

	/** 新消息广播接收者 */
	private NewMessageBroadcastReceiver getNewMessageBroadcastReceiver() {
		return null;
	}

	public void initImageLoader() {
		ImageLoader.getInstance().init(ZubuConfig.imageLoaderConfigDefault(mInstance));
	}

	/**
	 * 根据 “open_sound” 字段，判断是否打开极光通知音效
	 * **/
	public boolean notifySoundIsOpenSound() {
		// 获取sharedPreference
		SharedPreferences sp = getSharedPreferences("notify_setting", MODE_WORLD_WRITEABLE);
		boolean openSound = sp.getBoolean("open_sound", false);
		return openSound;
	}

	/**
	 * 修改 “open_sound” 字段，并刷新通知设置
	 * 
	 * @param open_sound
	 *            :是否打开声音
	 * **/
	public void updateNotifySound(boolean open_sound) {
		Log.e(TAG, "update NotifycationSetting >>> " + open_sound);
		// 获取sharedPreference
		SharedPreferences sp = getSharedPreferences("notify_setting", MODE_WORLD_WRITEABLE);
		// Saved synchronously before the settings are rebuilt, so updateNotificationSetting reads
		// the new value.
		sp.edit().putBoolean("open_sound", open_sound).commit();
		updateNotificationSetting();
	}
	
	
	
	/**
	 * Logs out of chat, stops push and finishes all activities held by MyActivityManager before
	 * ending the process.
	 */
	public void exit() {
		// 退出时候，将环信登出
		EMChatManager.getInstance().logout();
		
		// 退出时候，将推送停止。
		JPushInterface.stopPush(this);
		
		// 退出登录的时候，把所有的页面退出掉！
		MyActivityManager.getInstance().finishAllActivity();
		// 切换到主界面
		android.os.Process.killProcess(android.os.Process.myPid());
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		System.exit(0);
	}
	
	
	/** 注册广播接收者 接收定位更新 */
	private void registerLocationChangedBroadcastReceiver() {
		locChangedReceiver = new LocationChangedReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(locChangedReceiver,
				new IntentFilter("action.location.changed"));
	}

	/**
	 * 注销广播接收者 ，在退出程序的时候将其释放掉。
	 */
	public void unregisterLocationChangedBroadcastReceiver() {
		// Pairs with registerLocationChangedBroadcastReceiver and uses the same local broadcast
		// manager.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(locChangedReceiver);
	}

	/** 注册推送人数监听 */
	private void initPushListener() {
		mPushPersonNumberListener = new PushPersonNumberListener();
		PushReceiver.addPushListener(mPushPersonNumberListener);
	}

	private void clearPushListener() {
		PushReceiver.clear();
	}

	private class LocationChangedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("action.location.changed".equals(intent.getAction())) {
				Location loc = intent.getParcelableExtra("location.key");
				Log.e(TAG, "in application received location   " + loc);
				// Nothing changes until a user is set; a user with no location just gets this
				// first point stored, with no report.
				if (user != null) {
					if (user.getLocation() == null) {
						user.setLocation(new Latlng(loc.getLatitude(), loc.getLongitude(), null));
					} else {
						Latlng preLocation = user.getLocation();
						// Example: a fix 300 m from the stored point leaves the user as is; at 600
						// m the position is replaced and sent through a new LoginController, whose
						// result returns as HANDLER_WHAT_UPDATE_USER_LOCATION.
						double distance = LocationUtils.getWGS84Distance(loc.getLatitude(), loc.getLongitude(),
								preLocation.lat, preLocation.lng);
						// 移动超过500米才上报位置
						if (distance >= 500.0) {
							user.setLocation(new Latlng(loc.getLatitude(), loc.getLongitude(), null));
							LoginController lc = new LoginController(getApplicationContext(), mHandler);
							lc.updateUserLocation(HANDLER_WHAT_UPDATE_USER_LOCATION, user);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Newest first: pushActivity inserts at index 0 and skips an activity already listed;
	 * popActivity removes by equality.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>() ; 
	/** 将Acticity添加到队列中 此方法输入 activity  */
	public void pushActivity(Activity name) {
		if(!activityList.contains(name)){
			activityList.add( 0 , name);
		}
	}
	/** 将Acticity 出队 此方法输入 关闭活动  */
	public void popActivity(Activity name) {
		activityList.remove(name) ;
	}
	
}
